package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One borough of a city; its id is sent to load the borough's schools.
 */
public class BoroughBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
