/*
 * Serializable record of a test attempt, with ids, start and end times, status, and a score
 * against a total score. String getters turn null into "" and store it; score and total_score
 * instead default to "0", so a missing score shows as zero rather than blank. sub_time has no
 * guard and may read as null. getArr_residue creates an empty Arr_Residue on first read. No
 * serialVersionUID is declared, so Java derives one from the class's structure.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * 测试
 *
 */
public class KsBean implements Serializable{
    /**
     * id : 5257fa4f951f089e138b456c
     * teacher_id : 5257b9bbcb74ea100c8b4578
     * student_id : 5257b9bb008e1f5b0d8b4578
     * times : 1398413645
     * self_id : 5257b9af008e1f5b0d8b4567
     * starttime : 1398413644
     * endtime : 1398413645
     * ext : paper
     * status_times :
     * title : 试卷名字
     * class_id : 52522c76951f0849218b456a
     * status : 64　＃状态值参考任务状态表status
     * status_reason : 0　＃返回原因
     * check : online　＃上线
     * score:"20.1",/总分/
     * "total_score":"30",//考试总分
     * "score_levle":"优秀",
     * status_times:""
     */

    private String id;
    private String teacher_id;
    private String student_id;
    private String times;
    private String self_id;
    private String starttime;
    private String endtime;
    private String ext;
    private String status_times;
    private String title;
    private String class_id;
    private String status;
    private String status_reason;
    private String check;
    private String score;
    private String total_score;
    /**
     * The spelling score_levle matches the key in the sample comment; renaming it would break that
     * match.
     */
    private String score_levle;
    private String tea_logo;
    private String tea_name;
    private Arr_Residue arr_residue;

    /**
     * Unlike the other string getters, this returns the field as stored, so it can be null. The
     * field is declared below its accessors.
     */
    public String getSub_time() {
        return sub_time;
    }

    public void setSub_time(String sub_time) {
        this.sub_time = sub_time;
    }

    private String sub_time;

    public String getId() {
        if(id==null){
            id="";
        }
        return id;
    }

    public String getTeacher_id() {
        if(teacher_id==null){
            teacher_id="";
        }
        return teacher_id;
    }

    public String getStudent_id() {
        if(student_id==null){
            student_id="";
        }
        return student_id;
    }

    public String getTimes() {
        if(times==null){
            times="";
        }
        return times;
    }

    public String getSelf_id() {
        if(self_id==null){
            self_id="";
        }
        return self_id;
    }

    public String getStarttime() {
        if(starttime==null){
            starttime="";
        }
        return starttime;
    }

    public String getEndtime() {
        if(endtime==null){
            endtime="";
        }
        return endtime;
    }

    public String getExt() {
        if(ext==null){
            ext="";
        }
        return ext;
    }

    public String getStatus_times() {
        if(status_times==null){
            status_times="";
        }
        return status_times;
    }

    public String getTitle() {
        if(title==null){
            title="";
        }
        return title;
    }

    public String getClass_id() {
        if(class_id==null){
            class_id="";
        }
        return class_id;
    }

    public String getStatus() {
        if(status==null){
            status="";
        }
        return status;
    }

    public String getStatus_reason() {
        if(status_reason==null){
            status_reason="";
        }
        return status_reason;
    }

    public String getCheck() {
        if(check==null){
            check="";
        }
        return check;
    }

    public String getScore() {
        // Only null becomes "0": setScore("") leaves getScore returning "", which a caller that
        // parses the score must handle.
        if(score==null){
            score="0";
        }
        return score;
    }

    public String getTotal_score() {
        // Defaults to "0" like score, so a caller comparing score with total_score gets "0" for
        // each missing side.
        if(total_score==null){
            total_score="0";
        }
        return total_score;
    }

    public String getScore_levle() {
        if(score_levle==null){
            score_levle="";
        }
        return score_levle;
    }

    public String getTea_logo() {
        if(tea_logo==null){
            tea_logo="";
        }
        return tea_logo;
    }

    public String getTea_name() {
        if(tea_name==null){
            tea_name="";
        }
        return tea_name;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setSelf_id(String self_id) {
        this.self_id = self_id;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setStatus_times(String status_times) {
        this.status_times = status_times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_reason(String status_reason) {
        this.status_reason = status_reason;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public void setScore_levle(String score_levle) {
        this.score_levle = score_levle;
    }

    public void setTea_logo(String tea_logo) {
        this.tea_logo = tea_logo;
    }

    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }


    public Arr_Residue getArr_residue() {
        // The created Arr_Residue is stored, so changes made through the returned object remain on
        // this bean.
        if (arr_residue == null) {
            arr_residue = new Arr_Residue();
        }
        return arr_residue;
    }

    public void setArr_residue(Arr_Residue arr_residue) {
        this.arr_residue = arr_residue;
    }
}
