/*
 * Serializable holder for one record of string data: ids, teacher and student uids, status and
 * time fields, scores, a score_json text, a title, a finish flag, and a teacher name and logo,
 * plus an Arr_Residue object and a back_reason text. Nearly every getter replaces a null field
 * with an empty string (or a new Arr_Residue) and stores it, so callers can read without null
 * checks. The exception is getBack_reason, which returns the field as it is.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

public class XlBean implements Serializable {

    /**
     * All values arrive and stay as strings, including numeric-looking ones such as scores and use
     * time, so conversion is left to callers.
     */
    private String id;
    private String self_id;
    private String book_id;
    private String unit_id;
    private String teacher_uid;
    private String student_uid;
    private String is_vip;
    private String status;
    private String creat_time;
    private String start_time;
    private String end_time;
    private String status_time;
    private String first_score;
    private String high_score;
    private String use_time;
    private String score_json;
    private String title;
    private String is_finish;
    private String tea_name;
    private String tea_logo;
    private Arr_Residue arr_residue;
    private String back_reason;

    /**
     * On first read a null becomes an empty string that is written back. After any get the field
     * is no longer null, and a serialized copy will carry the empty string.
     */
    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getSelf_id() {
        if (self_id == null) {
            self_id = "";
        }
        return self_id;
    }

    public String getBook_id() {
        if (book_id == null) {
            book_id = "";
        }
        return book_id;
    }

    public String getUnit_id() {
        if (unit_id == null) {
            unit_id = "";
        }
        return unit_id;
    }

    public String getTeacher_uid() {
        if (teacher_uid == null) {
            teacher_uid = "";
        }
        return teacher_uid;
    }

    public String getStudent_uid() {
        if (student_uid == null) {
            student_uid = "";
        }
        return student_uid;
    }

    /**
     * is_vip is a string, not a boolean, and an unset value reads as empty, which callers must
     * treat separately from any set value.
     */
    public String getIs_vip() {
        if (is_vip == null) {
            is_vip = "";
        }
        return is_vip;
    }

    public String getStatus() {
        if (status == null) {
            status = "";
        }
        return status;
    }

    public String getCreat_time() {
        if (creat_time == null) {
            creat_time = "";
        }
        return creat_time;
    }

    public String getStart_time() {
        if (start_time == null) {
            start_time = "";
        }
        return start_time;
    }

    public String getEnd_time() {
        if (end_time == null) {
            end_time = "";
        }
        return end_time;
    }

    public String getStatus_time() {
        if (status_time == null) {
            status_time = "";
        }
        return status_time;
    }

    /**
     * first_score and high_score are independent strings, and nothing here keeps high_score at or
     * above first_score.
     */
    public String getFirst_score() {
        if (first_score == null) {
            first_score = "";
        }
        return first_score;
    }

    public String getHigh_score() {
        if (high_score == null) {
            high_score = "";
        }
        return high_score;
    }

    public String getUse_time() {
        if (use_time == null) {
            use_time = "";
        }
        return use_time;
    }

    /**
     * score_json is raw text that is not parsed or validated here. An unset value reads as an
     * empty string, so a caller parsing it must handle the empty case.
     */
    public String getScore_json() {
        if (score_json == null) {
            score_json = "";
        }
        return score_json;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getIs_finish() {
        if (is_finish == null) {
            is_finish = "";
        }
        return is_finish;
    }

    public String getTea_name() {
        if (tea_name == null) {
            tea_name = "";
        }
        return tea_name;
    }

    public String getTea_logo() {
        if (tea_logo == null) {
            tea_logo = "";
        }
        return tea_logo;
    }


    /**
     * Setters store the argument unchanged, null included, and a null set here is turned into an
     * empty string again by the next getter call.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setSelf_id(String self_id) {
        this.self_id = self_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setTeacher_uid(String teacher_uid) {
        this.teacher_uid = teacher_uid;
    }

    public void setStudent_uid(String student_uid) {
        this.student_uid = student_uid;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStatus_time(String status_time) {
        this.status_time = status_time;
    }

    public void setFirst_score(String first_score) {
        this.first_score = first_score;
    }

    public void setHigh_score(String high_score) {
        this.high_score = high_score;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public void setScore_json(String score_json) {
        this.score_json = score_json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }

    public void setTea_logo(String tea_logo) {
        this.tea_logo = tea_logo;
    }

    /**
     * Creates an empty Arr_Residue on the first read when none is set and keeps it. Later reads
     * return the same instance, so edits to it persist in this bean.
     */
    public Arr_Residue getArr_residue() {
        if (arr_residue == null) {
            arr_residue = new Arr_Residue();
        }
        return arr_residue;
    }

    public void setArr_residue(Arr_Residue arr_residue) {
        this.arr_residue = arr_residue;
    }

    /**
     * Returns null when no reason was set, because this getter alone has no empty-string default.
     */
    public String getBack_reason() {
        return back_reason;
    }

    public void setBack_reason(String back_reason) {
        this.back_reason = back_reason;
    }
}
