/*
 * Holds a response status and a list of message entries of the inner type. The status and the list
 * are returned as stored, so the list can be null. Each entry carries id, add_times, stu_id, hid,
 * send_name, send_logo and content_html, all strings that start empty.
 */
package com.lanvifen.flyparents.entity;

import java.util.List;

public class LanviFenMsg {

    private int status;
    private List<LanvifenMsgbean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LanvifenMsgbean> getData() {
        return data;
    }

    public void setData(List<LanvifenMsgbean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance holds a reference to an enclosing LanviFenMsg and
     * needs one to be created.
     */
    public class LanvifenMsgbean {

        /**
         * Starting as empty strings means the getters return "" for fields never set. A setter can
         * still store null, and the getter then returns it.
         */
        private String id = "";
        private String add_times = "";
        private String stu_id = "";
        private String hid = "";
        private String send_name = "";
        private String send_logo = "";
        private String content_html = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdd_times() {
            return add_times;
        }

        public void setAdd_times(String add_times) {
            this.add_times = add_times;
        }

        public String getStu_id() {
            return stu_id;
        }

        public void setStu_id(String stu_id) {
            this.stu_id = stu_id;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getSend_name() {
            return send_name;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public String getSend_logo() {
            return send_logo;
        }

        public void setSend_logo(String send_logo) {
            this.send_logo = send_logo;
        }

        public String getContent_html() {
            return content_html;
        }

        public void setContent_html(String content_html) {
            this.content_html = content_html;
        }
    }


}
