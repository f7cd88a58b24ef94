/*
 * Models a matching result made of an integer status, one PKUserInfo with session counts and a
 * list of PKFindInfo candidates, each of which may point to a PKBookChose. The nested types are
 * inner (non-static) classes, so each instance is tied to an enclosing PKFindEntity and must be
 * created through one, for example outer.new PKFindInfo(). Getters here return fields unchanged.
 * The outer reference fields start null, while every string field of the nested types starts as an
 * empty string.
 */
package com.lanvifen.flyparents.entity;

import java.util.List;

public class PKFindEntity {

    private int status;
    private PKUserInfo pk_userinfo;
    /**
     * The list is public as well as exposed through a getter and setter, so code can read or
     * replace it directly. It stays null until set.
     */
    public List<PKFindInfo> random_match;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when nothing has been set, because there is no lazy default here as in the
     * other beans of this package.
     */
    public PKUserInfo getPk_userinfo() {
        return pk_userinfo;
    }

    public void setPk_userinfo(PKUserInfo pk_userinfo) {
        this.pk_userinfo = pk_userinfo;
    }

    public List<PKFindInfo> getRandom_match() {
        return random_match;
    }

    public void setRandom_match(List<PKFindInfo> random_match) {
        this.random_match = random_match;
    }

    public class PKUserInfo {

        /**
         * Session totals are kept as text and start empty, so any arithmetic needs parsing and
         * must handle the empty case.
         */
        private String sessions = "";
        private String win_sessions = "";

        public String getSessions() {
            return sessions;
        }

        public void setSessions(String sessions) {
            this.sessions = sessions;
        }

        public String getWin_sessions() {
            return win_sessions;
        }

        public void setWin_sessions(String win_sessions) {
            this.win_sessions = win_sessions;
        }
    }


    public class PKFindInfo {

        private String uid = "";
        private String name = "";
        private String vip_type = "";
        private String pic = "";
        /**
         * This is the only field of this class without an initializer, so getBook_chose returns
         * null until a value is set.
         */
        private PKBookChose book_chose;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVip_type() {
            return vip_type;
        }

        public void setVip_type(String vip_type) {
            this.vip_type = vip_type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public PKBookChose getBook_chose() {
            return book_chose;
        }

        public void setBook_chose(PKBookChose book_chose) {
            this.book_chose = book_chose;
        }
    }

    public class PKBookChose {

        private String id = "";
        private String unit_id = "";
        private String article_id = "";
        private String biz = "";
        private String title = "";
        private String tk_path = "";
        /**
         * The score is text and empty by default, so a caller comparing scores must parse it and
         * decide what empty means.
         */
        private String score = "";
        private String msg_id = "";

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getBiz() {
            return biz;
        }

        public void setBiz(String biz) {
            this.biz = biz;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTk_path() {
            return tk_path;
        }

        public void setTk_path(String tk_path) {
            this.tk_path = tk_path;
        }
    }
}
