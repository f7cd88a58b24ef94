/*
 * Holds a user id, a type string, a time string and a nested Power of four Integer values, all
 * with plain getters and setters. Both classes implement Serializable, so a whole bean, including
 * its Power, can go through Java serialization.
 */
package com.lanvifen.flyparents.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VipPowerBean implements Serializable {
    private String users_uid;
    private Power power;
    private String vip_type;
    private String vip_time;

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(@Nullable String vip_time) {
        this.vip_time = vip_time;
    }

    public String getUsers_uid() {
        return users_uid;
    }

    /**
     * Null until setPower runs, so check it before reading its values.
     */
    public Power getPower() {
        return power;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setUsers_uid(@Nullable String users_uid) {
        this.users_uid = users_uid;
    }

    public void setPower(@Nullable Power power) {
        this.power = power;
    }

    public void setVip_type(@Nullable String vip_type) {
        this.vip_type = vip_type;
    }

    public static class Power implements Serializable {
        /**
         * Boxed Integers rather than int, so an unset value is null. Unboxing a getter result into
         * an int, as in an if test, throws NullPointerException.
         */
        private Integer vip_power_comm;
        private Integer vip_power_yuyin;
        private Integer vip_power_yixueyuan;
        private Integer vip_power_answer;

        public Integer getVip_power_comm() {
            return vip_power_comm;
        }

        public Integer getVip_power_yuyin() {
            return vip_power_yuyin;
        }

        public Integer getVip_power_yixueyuan() {
            return vip_power_yixueyuan;
        }

        public Integer getVip_power_answer() {
            return vip_power_answer;
        }

        public void setVip_power_comm(@Nullable Integer vip_power_comm) {
            this.vip_power_comm = vip_power_comm;
        }

        public void setVip_power_yuyin(@Nullable Integer vip_power_yuyin) {
            this.vip_power_yuyin = vip_power_yuyin;
        }

        public void setVip_power_yixueyuan(@Nullable Integer vip_power_yixueyuan) {
            this.vip_power_yixueyuan = vip_power_yixueyuan;
        }

        public void setVip_power_answer(@Nullable Integer vip_power_answer) {
            this.vip_power_answer = vip_power_answer;
        }
    }
}
