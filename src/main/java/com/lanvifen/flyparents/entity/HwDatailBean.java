/*
 * Serializable record for one detail entry of a task. Its fields are snake_case strings named like
 * the keys in the sample comment. Each getter turns null into "" and stores it, so the field is
 * non-null after the first read; each setter stores its argument as given. No field gets a "0"
 * default: num and times read as "", so a caller that parses them as numbers must handle an empty
 * string.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure; adding or
 * removing members changes it and breaks deserialization of instances serialized earlier.
 */
public class HwDatailBean implements Serializable{
    /**
     * id : 52581f19cb74ea0a688b4569
     * hw_id : 52581f19cb74ea0a688b4569
     * tk_biz : word
     * tk_ids : 277722/277723/277724/277725/277726/277727/277728/277729/277730/277731
     * tk_path : server,yii,frg,www
     * num : 10
     * times : 0
     * title : 任务名字
     * group_name : 老师
     * type_name : 知识点
     * type_code : 111
     * hid : 0412调试
     * client : custom
     * do_s : custom
     */

    private String id;
    private String hw_id;
    private String tk_biz;
    /**
     * In the sample comment this is several ids joined by "/"; it is kept as one unsplit string.
     */
    private String tk_ids;
    /**
     * In the sample comment this is a comma-separated list, likewise kept unsplit.
     */
    private String tk_path;
    /**
     * Holds a count as text; getNum returns "" rather than "0" when it is unset.
     */
    private String num;
    private String times;
    private String title;
    private String group_name;
    private String type_name;
    private String type_code;
    private String hid;
    private String client;
    private String do_s;

    public String getId() {
        // Writing the default back means an instance serialized after a getter call carries "" in
        // that field rather than null.
        if(id==null){
            id="";
        }
        return id;
    }

    public String getHw_id() {
        if(hw_id==null){
            hw_id="";
        }
        return hw_id;
    }

    public String getTk_biz() {
        if(tk_biz==null){
            tk_biz="";
        }
        return tk_biz;
    }

    public String getTk_ids() {
        if(tk_ids==null){
            tk_ids="";
        }
        return tk_ids;
    }

    public String getTk_path() {
        if(tk_path==null){
            tk_path="";
        }
        return tk_path;
    }

    public String getNum() {
        if(num==null){
            num="";
        }
        return num;
    }

    public String getTimes() {
        if(times==null){
            times="";
        }
        return times;
    }

    public String getTitle() {
        if(title==null){
            title="";
        }
        return title;
    }

    public String getGroup_name() {
        if(group_name==null){
            group_name="";
        }
        return group_name;
    }

    public String getType_name() {
        if(type_name==null){
            type_name="";
        }
        return type_name;
    }

    public String getType_code() {
        if(type_code==null){
            type_code="";
        }
        return type_code;
    }

    public String getHid() {
        if(hid==null){
            hid="";
        }
        return hid;
    }

    public String getClient() {
        if(client==null){
            client="";
        }
        return client;
    }

    public String getDo_s() {
        if(do_s==null){
            do_s="";
        }
        return do_s;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public void setTk_biz(String tk_biz) {
        this.tk_biz = tk_biz;
    }

    public void setTk_ids(String tk_ids) {
        this.tk_ids = tk_ids;
    }

    public void setTk_path(String tk_path) {
        this.tk_path = tk_path;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDo_s(String do_s) {
        this.do_s = do_s;
    }
}
