/*
 * Turns a "vipPower" JSON object into a serializable VIP record: owner id, last time, trial flag,
 * VIP type, a Power set of per-feature values and an Ext block of order details. All parsing
 * happens in the constructor; the setters only overwrite fields afterwards. Power and Ext are
 * inner, non-static classes, so each instance is tied to an enclosing UserInfoVipPowerEntity.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.Logger;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class UserInfoVipPowerEntity implements Serializable {

    private String users_uid;
    private long lasttime;
    private String vip_type = "";
    private Power power;
    private Ext ext;
    private boolean is_try;

    /**
     * The flat fields use the org.json opt accessors, so a missing key gives "", 0 or false
     * instead of an exception. Note that the JSON key "isTry" feeds is_try.
     */
    public UserInfoVipPowerEntity(JSONObject obj) {
        users_uid = obj.optString("users_uid");
        lasttime = obj.optLong("lasttime");
        is_try = obj.optBoolean("isTry");
        vip_type = obj.optString("vip_type");
        Logger.e("viptype","====UserInfoVipPowerEntity================>"+is_try);

        Logger.e("viptype","====UserInfoVipPowerEntity================>"+is_try);
        JSONObject secondObj = obj.optJSONObject("power");

        if (secondObj != null) {
            try {
                // JsonBuilder maps Power from the object's JSON text; any exception is printed and
                // leaves power null.
                power = JsonBuilder.toObject(secondObj.toString(), Power.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without an "ext" object, ext stays null. If "ext" is present but has no "update_data",
        // only ordertime is set and the other Ext fields stay 0.
        secondObj = obj.optJSONObject("ext");
        if (secondObj != null) {
            ext = new Ext();
            ext.ordertime = secondObj.optLong("ordertime");

            JSONObject thirdObj = secondObj.optJSONObject("update_data");
            if (thirdObj != null) {
                Iterator<String> it = thirdObj.keys();
                // Only the first key the iterator yields is used. The key is the update number and
                // its value object holds time and productid: for example,
                // {"5":{"time":12,"productid":3}} gives update_data 5, time 12 and productid 3.
                if (it.hasNext()) {
                    String ss = it.next();
                    try {
                        // A non-numeric key stores 0, but its nested object is still read.
                        ext.update_data = Long.valueOf(ss);
                    } catch (NumberFormatException e) {
                        ext.update_data = 0;
                    }
                    thirdObj = thirdObj.optJSONObject(ss);
                    ext.time = thirdObj.optInt("time");
                    ext.productid = thirdObj.optInt("productid");
                }
            }
        }
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public String getUsers_uid() {
        return users_uid;
    }

    public void setUsers_uid(String users_uid) {
        this.users_uid = users_uid;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public boolean is_try() {
        return is_try;
    }

    public void setIs_try(boolean is_try) {
        this.is_try = is_try;
    }

    public Power getPower() {
        return power;
    }

    public void setPower(Power power) {
        this.power = power;
    }

    public class Power implements Serializable {

        public long examtest;

        public long homework;

        public long vip_power_comm;


        public long college;

        public long special;

        public long spoken;

        public long yixueyuan;
    }


    public class Ext implements Serializable {
        public long ordertime;
        public long update_data;
        public int time;
        public int productid;
    }

}
