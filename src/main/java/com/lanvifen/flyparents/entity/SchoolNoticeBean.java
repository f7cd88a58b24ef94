/*
 * Carries one school notice with sender, title, content, time, read flag and attachments. String
 * getters turn null into "" and store it back, except is_read, whose default is "0". notice_files
 * is kept as raw JSON and parsed into a fresh list of strings on every read.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Des: 学校通知 常用语实体
 */

public class SchoolNoticeBean implements Serializable {
    /**
     * id
     */
    private String id;
    /**
     * 发件人uid
     */
    private String from_uid;

    /**
     * 发件人姓名
     */
    private String from_name;

    /**
     * 通知简介
     */
    private String notice_title;

    /**
     * 通知内容
     */
    private String notice_content;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 通知附件-json
     */
    private String notice_files;

    // 0未读  1已读
    private String is_read;

    public String getIs_read() {
        // A missing read flag is treated as "0", unread, and stored back.
        if (is_read == null) {
            is_read = "0";
        }
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getId() {
        if (id == null)
            id = "";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_uid() {
        if (from_uid == null)
            from_uid = "";
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_name() {
        if (from_name == null)
            from_name = "";
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getNotice_title() {
        if (notice_title == null)
            notice_title = "";
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice_content() {
        if (notice_content == null)
            notice_content = "";
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getCreate_time() {
        if (create_time == null)
            create_time = "";
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Builds a new list on every call by parsing the stored JSON text. If parsing throws, the
     * error is logged and the empty list created first is returned.
     */
    public List<String> getNotice_files() {
        List<String> mList = new ArrayList<>();
        try {
            mList = JsonBuilder.toObjectArray(notice_files, String.class);
        } catch (Exception e) {
            Logger.e("noticefiles", "解析异常" + e.toString());
        }
        return mList;
    }

    /**
     * Stores the raw JSON text without checking it; errors only show up in getNotice_files.
     */
    public void setNotice_files(String notice_files) {
        this.notice_files = notice_files;
    }
}
