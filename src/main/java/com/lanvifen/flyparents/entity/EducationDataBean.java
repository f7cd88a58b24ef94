/*
 * Serializable pair of lists: one of Education held in hot and one of EducationItemBean held in
 * RSStype.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EducationDataBean implements Serializable {
    ArrayList<Education> hot;
    ArrayList<EducationItemBean> RSStype;

    /**
     * Starts both lists empty, so the getters return null only if a setter or the other
     * constructor passes null.
     */
    public EducationDataBean() {
        hot = new ArrayList<>();
        RSStype = new ArrayList<>();
    }

    public EducationDataBean(ArrayList<Education> hot, ArrayList<EducationItemBean> rSStype) {
        this.hot = hot;
        // Assigns without this; the field and parameter names differ in case, so the name on the
        // left refers to the field.
        RSStype = rSStype;
    }

    public ArrayList<Education> getHot() {
        return hot;
    }

    public void setHot(ArrayList<Education> hot) {
        this.hot = hot;
    }

    public ArrayList<EducationItemBean> getRSStype() {
        return RSStype;
    }

    public void setRSStype(ArrayList<EducationItemBean> rSStype) {
        this.RSStype = rSStype;
    }

    @Override
    public String toString() {
        return "EducationDataBean [hot=" + hot + ", RSStype=" + RSStype + "]";
    }
}
