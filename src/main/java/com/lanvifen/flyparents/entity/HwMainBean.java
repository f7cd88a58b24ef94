/*
 * Serializable record of one assigned homework for a student, with nested MyHW, Study and
 * Arr_Residue objects. String getters turn null into "" and store it. The exception is
 * getReturn_s, which defaults to "0". Getters for the nested objects create and store an empty
 * instance on first read. The two int counters start at Java's default 0. Setters store their
 * arguments as given, so a null set through them is replaced again on the next read.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * In the sample comment, the hw value is a nested object that fills the MyHW field rather than a
 * string.
 */
public class HwMainBean implements Serializable{
    /**
     * id : 52531fcbcb74ea226d8b4567
     * times : 1442373569
     * tea_id : 52530e3ccb74ea06098b456a
     * stu_id : 52543231cb74ea10658b47d8
     * hw_id : 52579530cb74ea146a8b4571
     * group_id : 52538702cb74ea1e208b456d
     * finish : forbid
     * return_times : 0
     * return_reason :
     * publish_times : 1441776126
     * submit_times : 1441776126
     * _submitTimes : 1441776126
     * str_submit_times : 0
     * return_s : 1
     * hw : {"id":"52579530cb74ea146a8b4571","taskable_type":"LessonPlan","publish_times":"1441776126","title":"Unit 1 Lesson 2(word)","taskable_id":"52531fcbcb74ea226d8b4567","group_id":"52538702cb74ea1e208b456d","group_logo":"","group_name":"小二班","image":"","setting":{"word":{"24":[{"index":0,"items":["5838","5839","5843","5840","5841","5842","5844","5845","5846","5847","5848","5849","5850","5851"]}]}},"questions":[],"tag_ids":["52D64AAAA482F6E79A8B4567"],"title_sub":"","group":0}
     */

    private String id;
    private String times;
    private String tea_id;
    private String stu_id;
    private String hw_id;
    private String group_id;
    private String finish;
    private String return_times;
    private String return_reason;
    private String publish_times;
    private String submit_times;
    /**
     * Its accessors keep the leading underscore (get_submitTimes/set_submitTimes), so this field
     * is distinct from submit_times and str_submit_times.
     */
    private String _submitTimes;
    private String str_submit_times;
    private String return_s;
    /**
     * getHw never returns null; a missing hw reads as an empty MyHW, which is stored on first
     * access.
     */
    private MyHW hw;
    private String tea_name;
    private String tea_logo;
    private String comment;
    /**
     * Unlike the string fields, these ints have no "missing" state: an unset value reads as 0.
     */
    private int total_cnt;
    private int finish_num;
    private Study study;

    public String getId() {
        if (id==null) {
            id = "";
        }
        return id;
    }

    public String getTimes() {
        if(times==null){
            times="";
        }
        return times;
    }

    public String getTea_id() {
        if(tea_id==null){
            tea_id="";
        }
        return tea_id;
    }

    public String getStu_id() {
        if(stu_id==null){
            stu_id="";
        }
        return stu_id;
    }

    public String getHw_id() {
        if(hw_id==null){
            hw_id="";
        }
        return hw_id;
    }

    public String getGroup_id() {
        if(group_id==null){
            group_id="";
        }
        return group_id;
    }

    public String getFinish() {
        if(finish==null){
            finish="";
        }
        return finish;
    }

    public String getReturn_times() {
        if(return_times==null){
            return_times="";
        }
        return return_times;
    }

    public String getReturn_reason() {
        if(return_reason==null){
            return_reason="";
        }
        return return_reason;
    }

    public String getPublish_times() {
        if(publish_times==null){
            publish_times="";
        }
        return publish_times;
    }

    public String getSubmit_times() {
        if(submit_times==null){
            submit_times="";
        }
        return submit_times;
    }

    public String get_submitTimes() {
        if(_submitTimes==null){
            _submitTimes="";
        }
        return _submitTimes;
    }

    public String getStr_submit_times() {
        if(str_submit_times==null){
            str_submit_times="";
        }
        return str_submit_times;
    }

    public MyHW getHw() {
        if (hw==null) {
            hw = new MyHW();
        }
        return hw;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTea_id(String tea_id) {
        this.tea_id = tea_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setReturn_times(String return_times) {
        this.return_times = return_times;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public void setPublish_times(String publish_times) {
        this.publish_times = publish_times;
    }

    public void setSubmit_times(String submit_times) {
        this.submit_times = submit_times;
    }

    public void set_submitTimes(String _submitTimes) {
        this._submitTimes = _submitTimes;
    }

    public void setStr_submit_times(String str_submit_times) {
        this.str_submit_times = str_submit_times;
    }

    public void setHw(MyHW hw) {
        this.hw = hw;
    }

    public String getReturn_s() {
        // Only null becomes "0"; setReturn_s("") leaves getReturn_s returning "".
        if (return_s==null) {
            return_s = "0";
        }
        return return_s;
    }

    public Study getStudy() {
        if (study == null) {
            study = new Study();
        }
        return study;
    }

    public void setReturn_s(String return_s) {
        this.return_s = return_s;
    }

    public void setStudy(Study study) {
        this.study = study;
    }

    public String getTea_name() {
        if(tea_name==null){
            tea_name="";
        }
        return tea_name;
    }

    public String getTea_logo() {
        if(tea_logo==null){
            tea_logo="";
        }
        return tea_logo;
    }

    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }

    public void setTea_logo(String tea_logo) {
        this.tea_logo = tea_logo;
    }

    public String getComment() {
        if(comment==null){
            comment="";
        }
        return comment;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public int getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(int finish_num) {
        this.finish_num = finish_num;
    }

    /**
     * Declared after the methods; getArr_residue creates an empty Arr_Residue on first read.
     */
    private Arr_Residue arr_residue;

    public Arr_Residue getArr_residue() {
        if (arr_residue==null) {
            arr_residue = new Arr_Residue();
        }
        return arr_residue;
    }

    public void setArr_residue(Arr_Residue arr_residue) {
        this.arr_residue = arr_residue;
    }

    /**
     * getCancel turns null into "" and stores it, like the other string fields.
     */
    private String cancel;

    public String getCancel() {
        if (cancel==null) {
            cancel = "";
        }
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * Fixed at 1L, so adding or removing fields does not change the serialization id
     * automatically; keeping older serialized instances readable is up to whoever changes the
     * fields.
     */
    private static final long serialVersionUID = 1L;
}
