/*
 * Holds an event name, its error JSON as text and a description, set together by the constructor
 * and each replaceable through its setter; nothing is checked, so any field may be null.
 */
package com.lanvifen.ekwplugins.data;

public class IllegalEventEntity {
    private String event;
    private String errJson;
    private String descr;

    public IllegalEventEntity(String event, String errJson, String descr) {
        this.event = event;
        this.errJson = errJson;
        this.descr = descr;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getErrJson() {
        return errJson;
    }

    public void setErrJson(String errJson) {
        this.errJson = errJson;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

}
