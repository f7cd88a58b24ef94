/*
 * Holds one contact or user record that the xUtils annotations map to the chat_contract table,
 * keyed by uid. Many getters replace a missing value and write the replacement back. Most identity
 * fields turn null into "", isOpen and create_time turn null or empty into "0", and role turns
 * null or empty into "3". header, url, nick, targetId, unreadMsgCount and username have no default
 * and can return null.
 */
package com.lanvifen.flyparents.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "chat_contract")
public class User implements Serializable {
    /**
     * Fixed serialVersionUID for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String header, id, url, nick;
    private String real_name;

    private String username;
    /**
     * Only null becomes "", and that "" is stored, so after one call the field is no longer null;
     * an existing empty string is left alone.
     */
    public String getStuid() {
        if (stuid == null) {
            stuid = "";
        }
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    private String stuid;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Null or empty reads as "0" and is kept; any other value, such as "1", is returned unchanged.
     */
    public String getIsOpen() {
        if (isOpen == null || "".equals(isOpen)) {
            isOpen = "0";
        }
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    private String isOpen;

    public String getKeys() {
        if (keys == null) {
            keys = "";
        }
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    private String keys;


    /**
     * Primary key for the table. getUid writes "" into this field when it is null, so calling it
     * before saving turns a null key into an empty one.
     */
    @Id
    private String uid;

    /**
     * An unset or empty role reads as "3" and that value is stored, so callers never see null or
     * "" here.
     */
    public String getRole() {
        if (role == null || "".equals(role)) {
            role = "3";
        }
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private String role;

    private String class_id;


    private String token;

    private String is_del;

    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClass_id() {
        if (class_id == null) {
            class_id = "";
        }
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getReal_name() {
        if (real_name == null) {
            real_name = "";
        }
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPic() {
        if (pic == null) {
            pic = "";
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    private String pic;

    public String getToken() {
        if (token == null) {
            token = "";
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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
     * Defaults to "0" rather than "", so Long.parseLong on the result works even when it was never
     * set; non-numeric text is still returned as is.
     */
    public String getCreate_time() {
        if (create_time == null || "".equals(create_time)) {
            create_time = "0";
        }

        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;

    private String class_name;

    public String getClass_name() {
        if (class_name == null) {
            class_name = "";
        }
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Held as a string, not a number; nothing here parses or defaults it, so callers converting it
     * must handle null.
     */
    private String unreadMsgCount;

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
