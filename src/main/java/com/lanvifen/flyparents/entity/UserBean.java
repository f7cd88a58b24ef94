/*
 * Holds the logged-in parent as it comes from the login reply, with a getter and setter for each
 * field; any key the reply lacks stays null, or false for the two booleans. The class is
 * Serializable, so it can be kept or passed whole, and each setter replaces one value as given.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * 登录的家长: the login reply and what SharePrenceUtil keeps of it.
 */
public class UserBean implements Serializable {
    /**
     * Fixed at 1 so a stored copy can still be read after compatible field changes; a computed id
     * would change with the fields and make reading an older stored copy fail.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String token;
    /**
     * Kept as the reply sends it, as text; this class neither parses nor checks it.
     */
    private String now;
    private String userName;
    private String passWord;
    private String avatar;
    private String name;
    private String sex;
    private String city;
    private String relationship;
    private String lastestversion;
    /**
     * Text, not a number, so a caller parses it and must allow for null.
     */
    private String count;
    /**
     * A boolean, so a missing key reads as false.
     */
    private boolean hasReport;
    /**
     * The field name matches the reply key, and the getter and setter names follow it; renaming
     * the field changes the key a name-based JSON mapper reads.
     */
    private boolean is_vip;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getLastestversion() {
        return lastestversion;
    }

    public void setLastestversion(String lastestversion) {
        this.lastestversion = lastestversion;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isHasReport() {
        return hasReport;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
