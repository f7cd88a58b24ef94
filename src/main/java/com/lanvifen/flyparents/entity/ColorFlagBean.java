package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One row of the colour-flag ranking: rank, avatar address, name and number of flags.
 */
public class ColorFlagBean implements Serializable {
    private String order;
    private String url;
    private String name;
    private String banner_number;

    public String getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getBanner_number() {
        return banner_number;
    }
}
