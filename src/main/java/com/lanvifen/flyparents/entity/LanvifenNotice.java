/*
 * Holds one notice as seven string fields with plain getters and setters. Each field starts as an
 * empty string. Nothing replaces a null passed to a setter, so the getter returns that null.
 */
package com.lanvifen.flyparents.entity;

/**
 * Has the same fields as LanviFenMsg.LanvifenMsgbean, but needs no enclosing instance.
 */
public class LanvifenNotice {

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
