/*
 * Serializable wrapper pairing an integer status with a list of ClassTrendsBean; both can be set
 * through the constructor or the setters.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.List;

public class ClassTrendsDatasBean implements Serializable {
    private int status;
    private List<ClassTrendsBean> data;

    public ClassTrendsDatasBean(int status, List<ClassTrendsBean> data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Leaves status at 0 and data null.
     */
    public ClassTrendsDatasBean() {

    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ClassTrendsBean> getData() {
        return data;
    }

    public void setData(List<ClassTrendsBean> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        // Prints the list through its own toString, which calls toString on each ClassTrendsBean
        // in turn.
        return "ClassTrendsDatasBean [status=" + status + ", data=" + data + "]";
    }
}
