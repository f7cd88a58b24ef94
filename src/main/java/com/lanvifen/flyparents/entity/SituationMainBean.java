/*
 * Groups the unfinished and finished lists of a situation view with an array of extra types. The
 * list getters return a new empty list when the field is null but do not store it, so items added
 * to that list are lost. The getter for extraType returns null when extraType is unset.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class SituationMainBean {

    private List<SituationUnfinishBean> unfinishList;
    private List<SituationFinishBean> finishList;

    private String[] extraType;

    public List<SituationUnfinishBean> getUnfinishList() {
        if (unfinishList == null) {
            // The empty list is not assigned to the field, so each call with a null field returns
            // a different, detached list.
            return new ArrayList<>();
        }
        return unfinishList;
    }
    public List<SituationFinishBean> getFinishList() {
        if (finishList == null) {
            return new ArrayList<>();
        }
        return finishList;
    }
    public void setUnfinishList(List<SituationUnfinishBean> unfinishList) {
        this.unfinishList = unfinishList;
    }
    public void setFinishList(List<SituationFinishBean> finishList) {
        this.finishList = finishList;
    }

    /**
     * No null default here, unlike the list getters, so callers must check for null.
     */
    public String[] getExtraType() {
        return extraType;
    }

    public void setExtraType(String[] extraType) {
        this.extraType = extraType;
    }
}
