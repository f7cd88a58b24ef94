/*
 * Serializable record of a published task's summary, with string fields named like the keys in the
 * sample comment and four int counters. Each string getter turns null into "" and stores it,
 * including time and count fields such as timer, checktimes and pubtimes, which never default to
 * "0". The int fields read 0 when unset. Setters store their arguments as given; setName is placed
 * last but pairs with getName like the others.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure and any change
 * to the members alters it.
 */
public class InfoBean implements Serializable{
    /**
     * id : 5401adbccb74ea1b0b8b4568
     * users_uid : 5257b9bbcb74ea100c8b4578
     * name : word_task导游
     * number_name : 0322Class
     * pub_status : online
     * timer : 56658
     * leave_msg :
     * check : forbid
     * checktimes : 0
     * submittimes : 0
     *{"id":"5401adbccb74ea1b0b8b4568","users_uid":"5257b9bbcb74ea100c8b4578","name":"word_task导游",
     * "number_name":"0322Class","pub_status":"online","timer":"56658","leave_msg":""
     * ,"check":"forbid","checktimes":"0"}
     *"total":0,
     "finish":0,
     "cntTotal":0,
     "finishCntNum":0,
     * "batch" : "1409321324-1409323377",
     "times":0
     "pubfunc":"batchpub"
     "submit_status": "online",
     "pubtimes": 1409321324,
     "_submittimes": 1409323377,
     "_times": 56658
     */

    private String id;
    private String users_uid;
    private String name;
    private String number_name;
    private String pub_status;
    /**
     * In the sample comment timer and _times carry the same value; they are still separate fields,
     * set independently.
     */
    private String timer;
    private String leave_msg;
    private String check;
    private String checktimes;
    private String submittimes;

    /**
     * In the sample comment batch is pubtimes and _submittimes joined with "-", but nothing here
     * builds or splits it; it is stored as one string.
     */
    private String batch;
    private String times;
    private String pubfunc;
    private String submit_status;
    private String pubtimes;
    /**
     * Separate from submittimes; the accessors keep the underscore
     * (get_submittimes/set_submittimes), so the two names are easy to mix up.
     */
    private String _submittimes;
    private String _times;

    /**
     * In the sample comment these appear as unquoted numbers, so they are ints rather than
     * strings; a key missing from the input leaves 0.
     */
    private int total;
    private int finish;
    private int cntTotal;
    private int finishCntNum;

    public String getId() {
        if(id==null){
            id="";
        }
        return id;
    }

    public String getUsers_uid() {
        if(users_uid==null){
            users_uid="";
        }
        return users_uid;
    }

    public String getName() {
        if(name==null){
            name="";
        }
        return name;
    }

    public String getNumber_name() {
        if(number_name==null){
            number_name="";
        }
        return number_name;
    }

    public String getPub_status() {
        if(pub_status==null){
            pub_status="";
        }
        return pub_status;
    }

    public String getTimer() {
        if(timer==null){
            timer="";
        }
        return timer;
    }

    public String getLeave_msg() {
        if(leave_msg==null){
            leave_msg="";
        }
        return leave_msg;
    }

    public String getCheck() {
        if(check==null){
            check="";
        }
        return check;
    }

    public String getChecktimes() {
        if(checktimes==null){
            checktimes="";
        }
        return checktimes;
    }

    public String getSubmittimes() {
        if(submittimes==null){
            submittimes="";
        }
        return submittimes;
    }

    public String getBatch() {
        if(batch==null){
            batch="";
        }
        return batch;
    }

    public String getTimes() {
        if(times==null){
            times="";
        }
        return times;
    }

    public String getPubfunc() {
        if(pubfunc==null){
            pubfunc="";
        }
        return pubfunc;
    }

    public String getSubmit_status() {
        if(submit_status==null){
            submit_status="";
        }
        return submit_status;
    }

    public String getPubtimes() {
        if(pubtimes==null){
            pubtimes="";
        }
        return pubtimes;
    }

    public String get_submittimes() {
        if(_submittimes==null){
            _submittimes="";
        }
        return _submittimes;
    }

    public String get_times() {
        if(_times==null){
            _times="";
        }
        return _times;
    }

    public int getTotal() {
        return total;
    }

    public int getFinish() {
        return finish;
    }

    public int getCntTotal() {
        return cntTotal;
    }

    public int getFinishCntNum() {
        return finishCntNum;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setUsers_uid(String users_uid) {
        this.users_uid = users_uid;
    }

    public void setNumber_name(String number_name) {
        this.number_name = number_name;
    }

    public void setPub_status(String pub_status) {
        this.pub_status = pub_status;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setLeave_msg(String leave_msg) {
        this.leave_msg = leave_msg;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setChecktimes(String checktimes) {
        this.checktimes = checktimes;
    }

    public void setSubmittimes(String submittimes) {
        this.submittimes = submittimes;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setPubfunc(String pubfunc) {
        this.pubfunc = pubfunc;
    }

    public void setSubmit_status(String submit_status) {
        this.submit_status = submit_status;
    }

    public void setPubtimes(String pubtimes) {
        this.pubtimes = pubtimes;
    }

    public void set_submittimes(String _submittimes) {
        this._submittimes = _submittimes;
    }

    public void set_times(String _times) {
        this._times = _times;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setCntTotal(int cntTotal) {
        this.cntTotal = cntTotal;
    }

    public void setFinishCntNum(int finishCntNum) {
        this.finishCntNum = finishCntNum;
    }

    public void setName(String name) {
        this.name = name;
    }
}
