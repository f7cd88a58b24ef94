package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One city of the city picker; key is the index letter the list is grouped by.
 */
public class CityListsBean implements Serializable {
    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
