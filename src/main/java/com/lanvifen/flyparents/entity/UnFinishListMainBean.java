/*
 * Pairs one page of unfinished-homework items with the paging data returned alongside them; both
 * fields start null and are filled only through the setters.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;

/**
 * 未完成作业列表实体
 */

public class UnFinishListMainBean {
    private ArrayList<UnFinishListBean> list;
    private SituationPageBean page;

    public ArrayList<UnFinishListBean> getList() {
        return list;
    }

    public void setList(ArrayList<UnFinishListBean> list) {
        this.list = list;
    }

    public SituationPageBean getPage() {
        return page;
    }

    public void setPage(SituationPageBean page) {
        this.page = page;
    }
}
