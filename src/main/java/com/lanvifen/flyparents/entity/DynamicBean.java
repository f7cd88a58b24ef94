/*
 * Holds a sender name, a content string, a sender logo and an array of time strings. getContent
 * and setContent read and write the field named data. getDate and getTime return elements 0 and 1
 * of the time array.
 */
package com.lanvifen.flyparents.entity;

import java.util.Arrays;

public class DynamicBean {
    private String send_name;
    private String data;
    private String send_user_logo;
    private String[] add_times;

    public String getSendName() {
        return send_name;
    }

    public void setSendName(String send_name) {
        this.send_name = send_name;
    }

    public String getContent() {
        return data;
    }

    public void setContent(String data) {
        this.data = data;
    }

    public String getSendUserLogo() {
        return send_user_logo;
    }

    public void setSendUserLogo(String send_user_logo) {
        this.send_user_logo = send_user_logo;
    }

    public String[] getAddTimes() {
        return add_times;
    }

    public void setAddTimes(String[] add_times) {
        this.add_times = add_times;
    }

    public String getDate() {
        // Throws NullPointerException when add_times is null and ArrayIndexOutOfBoundsException
        // when it is empty. getTime needs at least two elements.
        return add_times[0];
    }

    public String getTime() {
        return add_times[1];
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements rather than its identity.
        return "DynamicBean{" +
                "send_name='" + send_name + '\'' +
                ", data='" + data + '\'' +
                ", send_user_logo='" + send_user_logo + '\'' +
                ", add_times=" + Arrays.toString(add_times) +
                '}';
    }

}
