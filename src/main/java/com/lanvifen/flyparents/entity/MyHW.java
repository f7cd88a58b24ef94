package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * The nested "hw" object of a homework row (HwMainBean); MoyiStudyHwAdapter reads its name, the
 * teacher's leave message and the submit time (seconds, as text).
 */
public class MyHW implements Serializable {
    private String name;
    private String leave_msg;
    private String submittimes;

    public String getName() {
        return name;
    }

    public String getLeave_msg() {
        return leave_msg;
    }

    public String getSubmittimes() {
        return submittimes;
    }
}
