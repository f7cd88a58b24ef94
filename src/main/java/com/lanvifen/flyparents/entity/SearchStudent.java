/*
 * Holds one student record as plain fields: mostly strings, two booleans, and a nested Vip_Power
 * object that itself wraps a Power object of four string values. Each getter returns its field
 * unchanged and each setter stores its argument, so unlike BubbleEntity or User nothing here fills
 * in defaults. An absent string reads as null and an absent boolean as false. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

public class SearchStudent implements Serializable {
    /**
     * Java serialization compares this value between the writing and reading class. Keep it
     * unchanged unless old serialized instances should be rejected, and keep getSerialVersionUID
     * returning the same number.
     */
    private static final long serialVersionUID = 565942731399445472L;
    /**
     * uid and users_uid are independent fields; nothing here keeps them equal, and Vip_Power
     * carries its own users_uid as well.
     */
    private String uid;
    private String username;
    private String type;
    private String province_id;
    private String city_id;
    private String school_id;
    private String credit;
    private String lasttimes;
    private String first;
    private String method_from;
    private String createtimes;
    private String dob;
    private String is_bao;
    private String student_no;
    private String section;
    private String grade;
    private String users_uid;
    private String nicename;

    /**
     * Setters come first and getters after the second field block; each one touches only its own
     * field, with no validation or trimming.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setLasttimes(String lasttimes) {
        this.lasttimes = lasttimes;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setMethod_from(String method_from) {
        this.method_from = method_from;
    }

    public void setCreatetimes(String createtimes) {
        this.createtimes = createtimes;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setIs_bao(String is_bao) {
        this.is_bao = is_bao;
    }

    public void setStudent_no(String student_no) {
        this.student_no = student_no;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Stores the reference as given, so later changes made to that Vip_Power object show through
     * getVipPower.
     */
    public void setVipPower(Vip_Power vipPower) {
        this.vipPower = vipPower;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setUsers_uid(String users_uid) {
        this.users_uid = users_uid;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPtel(String ptel) {
        this.ptel = ptel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setLogo_40(String logo_40) {
        this.logo_40 = logo_40;
    }

    public void setLogo_60(String logo_60) {
        this.logo_60 = logo_60;
    }

    public void setLogo_130(String logo_130) {
        this.logo_130 = logo_130;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setVip_status(boolean vip_status) {
        this.vip_status = vip_status;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * class1, className and class_id are three separate fields with no link between them in this
     * class.
     */
    public void setClass1(String class1) {
        this.class1 = class1;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIs_bind(boolean is_bind) {
        this.is_bind = is_bind;
    }

    private Vip_Power vipPower;
    private String tel;
    private String ptel;
    private String gender;
    private String logo;
    private String email;
    private String times;
    private String ptype;
    private String pname;
    private String logo_40;
    private String logo_60;
    private String logo_130;
    private String class_id;
    /**
     * vip_status and is_bind are the only primitive fields, so they cannot be null and stay false
     * until set.
     */
    private boolean vip_status;
    private String school;
    private String class1;
    private String className;
    private boolean is_bind;

    /**
     * Plain getters: each returns the field as stored, null included.
     */
    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getCredit() {
        return credit;
    }

    public String getLasttimes() {
        return lasttimes;
    }

    public String getFirst() {
        return first;
    }

    public String getMethod_from() {
        return method_from;
    }

    public String getCreatetimes() {
        return createtimes;
    }

    public String getDob() {
        return dob;
    }

    public String getIs_bao() {
        return is_bao;
    }

    public String getStudent_no() {
        return student_no;
    }

    public String getSection() {
        return section;
    }

    /**
     * Returns null when no Vip_Power was set, so callers must check it before calling getPower on
     * the result.
     */
    public Vip_Power getVipPower() {
        return vipPower;
    }

    public String getGrade() {
        return grade;
    }

    public String getUsers_uid() {
        return users_uid;
    }

    public String getNicename() {
        return nicename;
    }

    public String getTel() {
        return tel;
    }

    public String getPtel() {
        return ptel;
    }

    public String getGender() {
        return gender;
    }

    public String getLogo() {
        return logo;
    }

    public String getEmail() {
        return email;
    }

    public String getTimes() {
        return times;
    }

    public String getPtype() {
        return ptype;
    }

    public String getPname() {
        return pname;
    }

    public String getLogo_40() {
        return logo_40;
    }

    public String getLogo_60() {
        return logo_60;
    }

    public String getLogo_130() {
        return logo_130;
    }

    public String getClass_id() {
        return class_id;
    }

    /**
     * Boolean fields use is- getters, so is_bind becomes isIs_bind; both return false until a
     * setter runs.
     */
    public boolean isVip_status() {
        return vip_status;
    }

    public String getSchool() {
        return school;
    }

    public String getClass1() {
        return class1;
    }

    public String getClassName() {
        return className;
    }

    public boolean isIs_bind() {
        return is_bind;
    }

    /**
     * Returns the same literal as the serialVersionUID field rather than reading that field, so
     * the two numbers must be changed together.
     */
    public static long getSerialVersionUID() {
        return 565942731399445472L;
    }


    /**
     * Groups a user id, a Power object and a type string. It has the same field names as
     * VipPowerBean, but its Power keeps the values as strings instead of Integers.
     */
    public static class Vip_Power {
        private String users_uid;
        private Power power;

        /**
         * Each getter here returns null until its setter runs.
         */
        public String getUsers_uid() {
            return users_uid;
        }

        public Power getPower() {
            return power;
        }

        public String getVip_type() {
            return vip_type;
        }

        public void setUsers_uid(String users_uid) {
            this.users_uid = users_uid;
        }

        public void setPower(Power power) {
            this.power = power;
        }

        public void setVip_type(String vip_type) {
            this.vip_type = vip_type;
        }

        private String vip_type;

        /**
         * Four string values, read and written as given; nothing checks or converts them, so any
         * text, including an empty string, passes through.
         */
        public static class Power {
            private String vip_power_comm;

            public String getVip_power_comm() {
                return vip_power_comm;
            }

            public String getVip_power_yuyin() {
                return vip_power_yuyin;
            }

            public String getVip_power_yixueyuan() {
                return vip_power_yixueyuan;
            }

            public String getVip_power_answer() {
                return vip_power_answer;
            }

            public void setVip_power_comm(String vip_power_comm) {
                this.vip_power_comm = vip_power_comm;
            }

            public void setVip_power_yuyin(String vip_power_yuyin) {
                this.vip_power_yuyin = vip_power_yuyin;
            }

            public void setVip_power_yixueyuan(String vip_power_yixueyuan) {
                this.vip_power_yixueyuan = vip_power_yixueyuan;
            }

            public void setVip_power_answer(String vip_power_answer) {
                this.vip_power_answer = vip_power_answer;
            }

            private String vip_power_yuyin;
            private String vip_power_yixueyuan;
            private String vip_power_answer;
        }

    }
}
