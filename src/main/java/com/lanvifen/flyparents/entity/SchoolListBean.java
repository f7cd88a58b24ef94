package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One school of a borough's school list, handed on to the school list screen as it came.
 */
public class SchoolListBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
