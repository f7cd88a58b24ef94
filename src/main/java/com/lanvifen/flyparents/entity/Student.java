/*
 * Holds one student's profile, parent contact and VIP details as a serializable bean. Every String
 * getter except getIsSelected and getBubbleNum turns a null field into an empty string and writes
 * that back, so after a read the field itself is no longer null. getIsSelected and getBubbleNum
 * return numeric text instead. getSystem_time fills an unset timestamp with the current time in
 * seconds on first read. VIP state is split between the vipPower entity and the is_vip and is_bind
 * flags, and each is set on its own.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * desc 学生信息实体类
 */
public class Student implements Serializable {
    private String name;
    private String ek_number;   //教育号
    private String logo;
    private String ptel;
    private String ptype;
    private String pname;
    private String tel;  //手机号码
    private String tags;
    private String gender;
    private String dob;
    private String email;
    private String uid;
    private String users_uid;
    private String nicename;
    private String isSelected;
    private String teacheruid;
    private String classname;
    private String grade;
    private String times;
    private String aa;
    private String actor;
    private String bubbleNum;
    private boolean protect;
    private long system_time;
    private UserInfoVipPowerEntity vipPower;
    /**
     * Kept as a primitive, so getIs_vip returns false rather than null until a value is set.
     */
    private boolean is_vip;
    private boolean is_bind;

    public long getSystem_time() {
        // A value of 0 counts as unset and is replaced by the current Unix time in seconds, which
        // is then stored so later reads return the same value. For example, 12,345,678 ms gives
        // 12,345.
        return system_time == 0 ? system_time = System.currentTimeMillis() / 1000L : system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public UserInfoVipPowerEntity getVipPower() {
        return vipPower;
    }

    public void setVipPower(UserInfoVipPowerEntity vipPower) {
        this.vipPower = vipPower;
    }

    public Boolean getIs_vip() {
        return is_vip;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIs_vip(Boolean is_vip) {
        this.is_vip = is_vip;
    }

    public boolean isIs_bind() {
        return is_bind;
    }

    public void setIs_bind(boolean is_bind) {
        this.is_bind = is_bind;
    }

    public String getEk_number() {
        // Null becomes an empty string and is written back to the field; the plain String getters
        // below follow the same pattern.
        return ek_number == null ? ek_number = "" : ek_number;
    }

    public void setEk_number(String ek_number) {
        this.ek_number = ek_number;
    }

    public String getIsSelected() {
        // Null or empty text is normalized to "0" and stored; any other text, even non-numeric, is
        // returned unchanged.
        return isSelected == null || "".equals(isSelected) ? isSelected = 0 + "" : isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Parses the stored text as a float and truncates toward zero, so "3.7" gives "3" and "-2.5"
     * gives "-2". Null or unparseable text makes parseFloat throw, the catch leaves num at 0, and
     * "0" is returned. The field itself is never rewritten with the parsed value.
     */
    public String getBubbleNum() {
        if (bubbleNum == null && "".equals(bubbleNum)) bubbleNum = 0 + "";
        int num = 0;
        try {
            num = (int) Float.parseFloat(bubbleNum);
        } catch (Exception e) {
        }
        return num + "";
    }

    public void setBubbleNum(String bubbleNum) {
        this.bubbleNum = bubbleNum;
    }

    public String getName() {
        return name == null ? name = "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAa() {
        return aa == null ? aa = "" : aa;
    }

    public void setAa(String aa) {
        this.aa = aa;
    }

    public String getTags() {
        return tags == null ? tags = "" : tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getClassname() {
        return classname == null ? classname = "" : classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getLogo() {
        return logo == null ? logo = "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getActor() {
        return actor == null ? actor = "" : actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getGender() {
        return gender == null ? gender = "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNicename() {
        return nicename == null ? nicename = "" : nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public boolean isProtect() {
        return protect;
    }

    public void setProtect(boolean protect) {
        this.protect = protect;
    }

    public String getEmail() {
        return email == null ? email = "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsers_uid() {
        return users_uid == null ? users_uid = "" : users_uid;
    }

    public void setUsers_uid(String users_uid) {
        this.users_uid = users_uid;
    }

    public String getDob() {
        return dob == null ? dob = "" : dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGrade() {
        return grade == null ? grade = "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPname() {
        return pname == null ? pname = "" : pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPtel() {
        return ptel == null ? ptel = "" : ptel;
    }

    public void setPtel(String ptel) {
        this.ptel = ptel;
    }

    public String getPtype() {
        return ptype == null ? ptype = "" : ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getTel() {
        return tel == null ? tel = "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTimes() {
        return times == null ? times = "" : times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUid() {
        return uid == null ? uid = "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTeacheruid() {
        return teacheruid == null ? teacheruid = "" : teacheruid;
    }

    public void setTeacheruid(String teacheruid) {
        this.teacheruid = teacheruid;
    }

}
