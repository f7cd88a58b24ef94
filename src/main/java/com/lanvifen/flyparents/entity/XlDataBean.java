/*
 * Holds one page of XlBean items with its PageBean paging data. getList and getPage create an
 * empty list or a new PageBean on the first read that finds the field null, and keep it, so
 * neither returns null.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XlDataBean implements Serializable {
    /**
     * 任务列表
     */
    private List<XlBean> list;
    /**
     * 后台分页信息
     */
    private PageBean page;

    public List<XlBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public PageBean getPage() {
        if (page == null) {
            page = new PageBean();
        }
        return page;
    }

    public void setList(List<XlBean> list) {
        this.list = list;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
