/*
 * Pairs one Notice with a list of Remind items. Both getters create an empty default when the
 * field is null and keep it, so neither returns null.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class StudyRemindBean {
    private Notice notice;
    List<Remind> remind = new ArrayList<>();

    public Notice getNotice() {
        if (notice == null) {
            notice = new Notice();
        }
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<Remind> getRemind() {
        if (remind == null || "".equals(remind)) {
            remind = new ArrayList<>();
        }
        return remind;
    }

    public void setRemind(List<Remind> remind) {
        this.remind = remind;
    }
}
