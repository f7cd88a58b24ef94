/*
 * Serializable wrapper around a list of detail entries with its page, info and study objects. Each
 * getter creates and stores an empty instance when the field is null, so callers can chain calls
 * such as getInfo().getName(), which yields "" when no info was set.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HwDateBean implements Serializable{
    private List<HwDatailBean> list;
    private PageBean page;
    private InfoBean info;
    private Study study;

    public List<HwDatailBean> getList() {
        // The created list is kept in the field, so items added through the returned list stay in
        // this bean.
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

    public InfoBean getInfo() {
        if (info==null) {
            info = new InfoBean();
        }
        return info;
    }

    public void setList(List<HwDatailBean> list) {
        this.list = list;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Study getStudy() {
        if (study == null) {
            study = new Study();
        }
        return study;
    }

    public void setStudy(Study study) {
        this.study = study;
    }
}
