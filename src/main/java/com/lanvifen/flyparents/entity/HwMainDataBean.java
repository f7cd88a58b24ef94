/*
 * Holds one page of HwMainBean records together with its PageBean. Both getters create and store
 * an empty list or page when the field is null, so a response without a list reads as an empty
 * page rather than null.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class HwMainDataBean {
    private List<HwMainBean> list;
    private PageBean page;

    public List<HwMainBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public PageBean getPage() {
        if (page==null) {
            page = new PageBean();
        }
        return page;
    }

    public void setList(List<HwMainBean> list) {
        this.list = list;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
