/*
 * Holds one funny-dubbing record as three nested parts: info wraps a Text with audio, video, title
 * and sentence data, ans carries the submitted work's ids, score, timing, vip flag, likes and
 * detail sentences, and stu carries the student's profile and vip flags. All three parts are
 * created when the outer object is built and have no setters, so callers fill them in place
 * through the getters. Nearly every string field starts as "" rather than null, so reads of unset
 * values give empty text; Stu.v_type and Ans.uploadtime are the exceptions.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有声绘-趣味配音V1-->info-->文字src获取实体类
 */
public class FunnyDubbingBean implements Serializable {

    /**
     * Created eagerly and never replaced, so getInfo, getAns and getStu never return null and
     * always return the same object for this bean.
     */
    private Info info = new Info();
    private Ans ans = new Ans();
    private Stu stu = new Stu();

    public Ans getAns() {
        return ans;
    }


    public Info getInfo() {
        return info;
    }

    public Stu getStu() {
        return stu;
    }

    /**
     * A non-static inner class, like Text, Info and Ans, so each instance holds an implicit
     * reference to its enclosing FunnyDubbingBean and can only be constructed through one.
     */
    public class Stu implements Serializable {
        /**
         * Unlike the other strings here it has no "" default, so getV_type returns null until
         * setV_type is called.
         */
        private String v_type;
        private String uid = "";
        private String username = "";
        private String nicename = "";
        private String school_name = "";
        private String logo_40 = "";
        /**
         * Both vip flags default to false; vip_status backs isVip_status and vip backs isVip, and
         * they are set independently.
         */
        private boolean vip_status;
        private boolean vip;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNicename() {
            return nicename;
        }

        public void setNicename(String nicename) {
            this.nicename = nicename;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getLogo_40() {
            return logo_40;
        }

        public void setLogo_40(String logo_40) {
            this.logo_40 = logo_40;
        }

        //会员标识
        public boolean isVip_status() {
            return vip_status;
        }

        public void setVip_status(boolean vip_status) {
            this.vip_status = vip_status;
        }

        /**
         * 成绩榜右侧图片显示1：缩略图-倍速, 2：缩略图-AR, 3：缩略图-vip
         */
        public String getV_type() {
            return v_type;
        }

        public void setV_type(String v_type) {
            this.v_type = v_type;
        }

        /**
         * 成绩榜-校本-中的vip话筒状态
         */
        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    /**
     * Read-only from outside: it has getters but no setters, so its package-private fields are
     * filled directly or by reflection-based deserialization.
     */
    public class Text implements Serializable {
        String audio = "";

        public String getAudio() {
            return audio;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_audio() {
            return video_audio;
        }

        public String getVideo_img() {
            return video_img;
        }

        public List<VideoVoiceSentenceBean> getSentence() {
            return sentence;
        }

        /**
         * Public unlike its siblings, so it can also be assigned directly; getTitle returns
         * whatever was last stored, including null.
         */
        public String title = "";
        String video_audio = "";
        String video_img = "";
        /**
         * Starts as an empty list, and getSentence returns this same list, so changes made through
         * the getter stay in the bean.
         */
        List<VideoVoiceSentenceBean> sentence = new ArrayList<>();

    }

    public class Info implements Serializable {
        /**
         * Public and non-final, so it can be replaced from outside; getText returns the current
         * reference, which is null if null was assigned.
         */
        public Text text = new Text();


        public Text getText() {
            return text;
        }
    }

    /**
     * Each id and text field defaults to "", except uploadtime, which stays null until set.
     */
    public class Ans implements Serializable {

        private String id = "";
        private String biz = "";
        private String path = "";
        private String book_id = "";
        private String unit_id = "";
        private String article_id = "";
        private String pk_id = "";

        private String score = "";
        private String times = "";
        private String nowTime = "";
        /**
         * No default, so getUploadtime returns null when the value was never supplied.
         */
        private String uploadtime;
        private String displaytimes = "";
        private String name = "";
        /**
         * A String flag that defaults to "0", separate from the boolean vip flags on Stu.
         */
        private String isVip = "0";
        private String topic_name = "";
        private String shareUrl = "";

        private String users_uid="";//用户id
        private String supportNum="";//有声絵排行榜，点赞数
        /**
         * Defaults to false until setSupportStatus is called.
         */
        private boolean supportStatus;//有声絵排行榜，点赞成功
        private String topic_id="";

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getAcpf_id() {
            return acpf_id;
        }

        public void setAcpf_id(String acpf_id) {
            this.acpf_id = acpf_id;
        }

        /**
         * Declared among the accessors but is an ordinary instance field with a "" default like
         * the others.
         */
        private String acpf_id="";
        //详情
        public List<VideoVoiceSentenceBean> getList() {
            return list;
        }

        /**
         * Replaces the list wholesale; passing null makes getList return null instead of the
         * initial empty list.
         */
        public void setList(List<VideoVoiceSentenceBean> list) {
            this.list = list;
        }

        /**
         * The initial empty list is returned by getList itself, so items added through the getter
         * are kept.
         */
        private List<VideoVoiceSentenceBean> list = new ArrayList<>();


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBiz() {
            return biz;
        }

        public void setBiz(String biz) {
            this.biz = biz;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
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

        public String getPk_id() {
            return pk_id;
        }

        public void setPk_id(String pk_id) {
            this.pk_id = pk_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public String getDisplaytimes() {
            return displaytimes;
        }

        public void setDisplaytimes(String displaytimes) {
            this.displaytimes = displaytimes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUsers_uid() {
            return users_uid;
        }

        public void setUsers_uid(String users_uid) {
            this.users_uid = users_uid;
        }

        public String getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(String supportNum) {
            this.supportNum = supportNum;
        }

        public boolean isSupportStatus() {
            return supportStatus;
        }

        public void setSupportStatus(boolean supportStatus) {
            this.supportStatus = supportStatus;
        }
    }

}
