package com.lanvifen.flyparents.entity;


/**
 * The order being paid on the VIP page: its type ("lanvifen", "pcexam", "invoice") and months
 * bought.
 */
public class VipPayEntity {
    private String type;
    private String month;

    public String getType() {
        return type;
    }

    public String getMonth() {
        return month;
    }
}
