/*
 * Holds an error code and message that Gson fills from JSON, with several accepted key spellings
 * for each field.
 */
package com.lanvifen.http.okgoclient.rx.entity;

import com.google.gson.annotations.SerializedName;

public class ErrorEntity {

    /**
     * Gson reads the code from "state", "intent" or "intend", and writes it back only as "state".
     */
    @SerializedName(value = "state", alternate = {"intent", "intend"})
    private int status;

    /**
     * Read from "msg", "errlog" or "error_msg", and written only as "msg".
     */
    @SerializedName(value = "msg", alternate = {"errlog", "error_msg"})
    private String errorMsg;

    public ErrorEntity() {
    }

    public ErrorEntity(int status, String errorMsg) {
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorEntity{" +
                "status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
