/*
 * Serializable holder of string values for a score, a comment, several identifiers, and timing and
 * submission fields. Every getter turns a null field into a default before returning it, so reads
 * never yield null. The default is stored back into the field, so once a getter has run the object
 * no longer holds null there, which also changes what gets serialized.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

public class Study implements Serializable {

    private String score;
    private String comment;
    private String id;
    private String users_id;
    private String hw_id;
    private String score_struct;
    private String begin;
    private String end;
    private String submit;
    private String submit_method;
    private String return_s;
    private String return_times;
    private String _end;

    /**
     * Unlike the other getters, a missing score becomes the placeholder text 未做 (not done) rather
     * than an empty string. Code that tests for an empty score will therefore not match an unset
     * one.
     */
    public String getScore() {
        if (score == null) {
            score = "未做";
        }
        return score;
    }

    public String getComment() {
        if (comment == null) {
            comment = "";
        }
        return comment;
    }

    /**
     * Setters store the argument as given, null included, and a null passed here is replaced again
     * on the next getScore call.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getId() {
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getUsers_id() {
        if (users_id == null) {
            users_id = "";
        }
        return users_id;
    }

    public String getHw_id() {
        if (hw_id == null) {
            hw_id = "";
        }
        return hw_id;
    }

    public String getScore_struct() {
        if (score_struct == null) {
            score_struct = "";
        }
        return score_struct;
    }

    public String getBegin() {
        if (begin == null) {
            begin = "";
        }
        return begin;
    }

    public String getEnd() {
        if (end == null) {
            end = "";
        }
        return end;
    }

    public String getSubmit() {
        if (submit == null) {
            submit = "";
        }
        return submit;
    }

    public String getSubmit_method() {
        if (submit_method == null) {
            submit_method = "";
        }
        return submit_method;
    }

    public String getReturn_s() {
        if (return_s == null) {
            return_s = "";
        }
        return return_s;
    }

    /**
     * return_times is kept as text, so an empty string here means no value was set, not a count of
     * zero.
     */
    public String getReturn_times() {
        if (return_times == null) {
            return_times = "";
        }
        return return_times;
    }

    /**
     * The _end field is separate from end. Each has its own default and setter, and nothing here
     * keeps the two in step.
     */
    public String get_end() {
        if (_end == null) {
            _end = "";
        }
        return _end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public void setScore_struct(String score_struct) {
        this.score_struct = score_struct;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public void setSubmit_method(String submit_method) {
        this.submit_method = submit_method;
    }

    public void setReturn_s(String return_s) {
        this.return_s = return_s;
    }

    public void setReturn_times(String return_times) {
        this.return_times = return_times;
    }

    public void set_end(String _end) {
        this._end = _end;
    }
}
