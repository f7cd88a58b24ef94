/*
 * Holds one student id and its classwork value; the xUtils annotations map it to the bubble table
 * keyed by stid.
 */
package com.lanvifen.flyparents.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "bubble")
public class BubblesCommitEntity implements Serializable {
    @Id
    private String stid;

    public String getStid() {
        if (stid == null) {
            stid = "";
        }
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    /**
     * Truncates the parsed float like BubbleEntity's count getters: "4.5" gives "4", and
     * unparsable text gives "0".
     */
    public String getClasswork() {
        if (classwork == null || "".equals(classwork)) {
            classwork = "0";
        }
        int i = 0;
        try {
            i = (int) Float.parseFloat(classwork);
        } catch (Exception e) {
            i = 0;
        }


        return i + "";
    }

    public void setClasswork(String classwork) {
        this.classwork = classwork;
    }

    private String classwork;

}
