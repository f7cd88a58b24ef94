package com.lanvifen.flyparents.entity;

import java.io.Serializable;

/**
 * One lesson of a day's timetable.
 */
public class MondayClass implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
