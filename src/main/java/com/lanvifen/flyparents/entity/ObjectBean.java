/*
 * Carries four plain string values (type, clasz, classname, related_id). Its getters and setters
 * pass values through unchanged, null included.
 */
package com.lanvifen.flyparents.entity;

public class ObjectBean {
    private String type;
    private String clasz;
    private String classname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClasz() {
        return clasz;
    }

    public void setClasz(String clasz) {
        this.clasz = clasz;
    }

    public String getRelated_id() {
        return related_id;
    }

    public void setRelated_id(String related_id) {
        this.related_id = related_id;
    }

    private String related_id;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Assigns all four fields in one call. The no-argument constructor below leaves every field
     * null, and the getters then return that null unchanged.
     */
    public ObjectBean(String type, String clasz, String classname, String related_id) {
        this.type = type;
        this.clasz = clasz;
        this.classname = classname;
        this.related_id = related_id;
    }

    public ObjectBean() {

    }
}
