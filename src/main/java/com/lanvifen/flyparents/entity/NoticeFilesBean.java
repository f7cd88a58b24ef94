/*
 * Describes one notice attachment: id, name, path, extension, type, size, creator and creation
 * time. Every getter turns a null field into "" and writes that back, so once a getter has been
 * called that field stays non-null until a setter stores null again. Values are kept as the
 * strings they arrive as, with no parsing or validation.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * Des: 附件信息实体
 */

public class NoticeFilesBean implements Serializable {

    private String id;         // id
    private String file_name;  // 名称
    private String file_path;  // 文件地址
    private String ext_name;   // jpg 扩展名
    private String file_type;  // label_download
    private String file_size;  // 字节
    private String create_uid; // 创建者uid
    private String create_time;// 创建时间
    private String is_del;
    private String format_size; //格式化好的文件大小描述

    public String getId() {
        // The "" is stored, not just returned, so later direct reads of the field see the same
        // value as the getter.
        if (id == null) {
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile_name() {
        if (file_name == null) {
            file_name = "";
        }
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        if (file_path == null) {
            file_path = "";
        }
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getExt_name() {
        if (ext_name == null) {
            ext_name = "";
        }
        return ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public String getFile_type() {
        if (file_type == null) {
            file_type = "";
        }
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    /**
     * Stays a string and is not converted to a number, so a non-numeric size passes through
     * unchanged.
     */
    public String getFile_size() {
        if (file_size == null) {
            file_size = "";
        }
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getCreate_uid() {
        if (create_uid == null) {
            create_uid = "";
        }
        return create_uid;
    }

    public void setCreate_uid(String create_uid) {
        this.create_uid = create_uid;
    }

    public String getCreate_time() {
        if (create_time == null) {
            create_time = "";
        }
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_del() {
        if (is_del == null) {
            is_del = "";
        }
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    /**
     * Returned as stored, with nothing formatted here; null becomes "" as in the other getters.
     */
    public String getFormat_size() {
        if (format_size == null) {
            format_size = "";
        }
        return format_size;
    }

    public void setFormat_size(String format_size) {
        this.format_size = format_size;
    }
}
