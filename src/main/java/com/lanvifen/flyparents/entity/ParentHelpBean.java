/*
 * Holds one parent-help entry, either a voice clip with its path and duration or text given as
 * HTML. Each getter replaces a missing value with a default: "" for data and data_html, "0" for
 * id. getTime also makes sure the duration is a whole number.
 */
package com.lanvifen.flyparents.entity;

/**
 * Des: 父辅信息之语音 父辅信息之文字
 */

public class ParentHelpBean {

    /**
     * id : 时间戳
     * data : 语音文件路径
     * time : 时长
     */

    private String id;
    private String data;
    private String time;

    /**
     * data_html : 文字内容（html）
     */
    private String data_html;

    public String getData_html() {
        if (data_html == null)
            data_html = "";
        return data_html;
    }

    public void setData_html(String data_html) {
        this.data_html = data_html;
    }

    public String getId() {
        // Defaults to "0" rather than "" and stores that default back.
        if (id == null)
            id = "0";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        if (data == null)
            data = "";
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        // Null or empty is stored back as "0", so the parse below then succeeds.
        if (time == null || "".equals(time))
            time = "0";
        try {
            Long.parseLong(time);
        } catch (Exception e) {
            // A non-numeric value returns "0" but is left stored, so it is re-checked on every
            // call.
            return "0";
        }
        // Re-parsing normalizes the text; for example "007" parses to 7 and is returned as "7".
        return String.valueOf(Long.parseLong(time));
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * tempId : 0 or 1 是否要发音 队列用
     * tempId : 0 不用
     * tempId : 1 要用
     */
    private int tempId;
}
