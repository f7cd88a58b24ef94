/*
 * Carries one notice as it appears in the expanded notice list: sender, recipients, title,
 * content, time, delete flag, an extension field and attachments. Plain string getters turn null
 * into "" and store it back. Attachments come two ways: notice_files is kept as raw JSON text and
 * parsed into a fresh list of strings on every call to getNotice_files, while pic_files holds
 * NoticeFilesBean objects that are created lazily.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Des: 通知 列表展开的 常用语实体
 */

public class NoticeInfoDataBean implements Serializable {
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
     * 接收对象
     */
    private String to_uids;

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

    /**
     * 是否已删除：0：否
     */
    private String is_del;
    /**
     * 兼容新的文件模型的扩展字段
     */
    private String ext;

    /**
     * 附件信息集合
     */
    private List<NoticeFilesBean> pic_files;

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

    public String getTo_uids() {
        if (to_uids == null)
            to_uids = "";
        return to_uids;
    }

    public void setTo_uids(String to_uids) {
        this.to_uids = to_uids;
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

    /**
     * Parses the JSON text again on every call, so the returned list is a new object and changes
     * to it are not written back into notice_files.
     */
    public List<String> getNotice_files() {
        List<String> mList = new ArrayList<>();
        try {
            mList = JsonBuilder.toObjectArray(notice_files, String.class);
        } catch (Exception e) {
            // On any exception the error is logged and the empty list made above is returned, so
            // malformed JSON never reaches the caller as an exception.
            Logger.e("noticefiles", "解析异常" + e.toString());
        }
        return mList;
    }

    /**
     * Stores the raw JSON text; it is not checked until getNotice_files parses it.
     */
    public void setNotice_files(String notice_files) {
        this.notice_files = notice_files;
    }

    public String getCreate_time() {
        if (create_time == null)
            create_time = "";
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_del() {
        if (is_del == null)
            is_del = "";
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getExt() {
        if (ext == null)
            ext = "";
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<NoticeFilesBean> getPic_files() {
        // The new list is stored in the field, so attachments added to the returned list are kept
        // in the bean.
        if (pic_files == null)
            pic_files = new ArrayList<>();
        return pic_files;
    }

    /**
     * Passing null is allowed; the next getPic_files call replaces it with an empty list.
     */
    public void setPic_files(List<NoticeFilesBean> pic_files) {
        this.pic_files = pic_files;
    }
}
