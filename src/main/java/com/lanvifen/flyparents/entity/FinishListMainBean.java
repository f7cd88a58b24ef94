/*
 * Holds the outer result of a filtered completion-status query: a list of FinishListBean items and
 * a SituationPageBean with its paging data, each with a plain getter and setter.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

/** 完成情况中筛选下最外层的实体类 */
public class FinishListMainBean {
    /** 列表 */
    private ArrayList<FinishListBean> list;
    /** 分页 */
    private SituationPageBean page;

    public ArrayList<FinishListBean> getList() {
        return list;
    }

    public void setList(ArrayList<FinishListBean> list) {
        this.list = list;
    }

    public SituationPageBean getPage() {
        return page;
    }

    public void setPage(SituationPageBean page) {
        this.page = page;
    }
}
