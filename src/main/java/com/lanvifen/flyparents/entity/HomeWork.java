/*
 * Holds one homework task as strings plus three lists, and fills in defaults when a field is read.
 * Each guarded getter replaces a missing value and writes the default back into the field, so
 * later reads and toString see it. Time, count and score fields (publish time, remaining time,
 * score, pubtimes, submittimes) become "0" when null or empty. Text fields become "" only when
 * null. hwContext and hwDetailList become a new empty ArrayList when null. title, photo,
 * leaveMessage, snt and object are returned as stored and may be null. Every setter stores its
 * argument as given, including null.
 */
package com.lanvifen.flyparents.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeWork {
    /**
     * getHwId is the one getter that returns "" for null without storing it, so the field stays
     * null and toString prints "null" for it.
     */
    private String hwId;//任务ID
    private String hwPublicTime;//发布时间
    private String hwTitle;//标题
    private String hwLastTime;//任务剩余时间
    private String hwStatus;//任务状态
    private String hwText;//任务描述
    private String commentText;//老师寄语
    private String title;//任务名字
    private String photo;//老师logo
    private String isCorrect;//批改状态
    private String score;//成绩
    private String isComplete;//完成状态
    private String leaveMessage;//老师留言
    private String pubtimes;//发布次数
    private String submittimes;//提交作业次数


    /**
     * Package-private and created empty, but getObject has no null guard, so after setObject(null)
     * it returns null.
     */
    List<ObjectBean> object = new ArrayList<ObjectBean>();

    private List<HwContextBean> hwContext = new ArrayList<HwContextBean>();

    /**
     * Package-private; getHwDetailList recreates an empty list if a setter nulled it.
     */
    List<HwDatailBean> hwDetailList = new ArrayList<HwDatailBean>();
    /**
     * Has no default; getSnt returns null until it is set.
     */
    private String snt;

    public String getHwPublicTime() {
        // An empty string counts as missing here: setHwPublicTime("") followed by
        // getHwPublicTime() returns "0", and the field now holds "0".
        if (hwPublicTime==null||"".equals(hwPublicTime)) {
            hwPublicTime = "0";
        }
        return hwPublicTime;
    }

    public void setHwPublicTime(String hwPublicTime) {
        this.hwPublicTime = hwPublicTime;
    }

    public String getHwTitle() {
        // Only null is replaced; an empty title stays "" rather than becoming "0".
        if (hwTitle==null) {
            hwTitle = "";
        }
        return hwTitle;
    }

    public void setHwTitle(String hwTitle) {
        this.hwTitle = hwTitle;
    }

    public String getHwLastTime() {
        if (hwLastTime==null||"".equals(hwLastTime)) {
            hwLastTime = "0";
        }
        return hwLastTime;
    }

    public void setHwLastTime(String hwLastTime) {
        this.hwLastTime = hwLastTime;
    }

    public String getHwStatus() {
        if (hwStatus==null) {
            hwStatus = "";
        }
        return hwStatus;
    }

    public void setHwStatus(String hwStatus) {
        this.hwStatus = hwStatus;
    }

    public String getHwText() {
        if (hwText==null) {
            hwText = "";
        }
        return hwText;
    }

    public void setHwText(String hwText) {
        this.hwText = hwText;
    }

    public List<HwContextBean> getHwContext() {
        // The new list is stored in the field, so a caller that adds to the returned list changes
        // this object's content.
        if (hwContext==null) {
            hwContext = new ArrayList<>();
        }
        return hwContext;
    }

    public void setHwContext(List<HwContextBean> hwContext) {
        this.hwContext = hwContext;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so unread fields print as
        // "null" and no defaults are assigned. Only six fields are included.
        return "HomeWork [hwId=" + hwId + ", hwTitle=" + hwTitle + ", hwLastTime=" + hwLastTime + ", hwStatus="
                + hwStatus + ", hwText=" + hwText + ", hwContext=" + hwContext + "]";
    }

    public String getCommentText() {
        if (commentText==null) {
            commentText = "";
        }
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getIsCorrect() {
        if (isCorrect==null) {
            isCorrect = "";
        }
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public List<HwDatailBean> getHwDetailList() {
        if (hwDetailList == null) {
            hwDetailList = new ArrayList<>();
        }
        return hwDetailList;
    }

    public void setHwDetailList(List<HwDatailBean> hwDetailList) {
        this.hwDetailList = hwDetailList;
    }

    public String getIsComplete() {
        if (isComplete==null) {
            isComplete = "";
        }
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getPubtimes() {
        if (pubtimes==null||"".equals(pubtimes)) {
            pubtimes = "0";
        }
        return pubtimes;
    }

    public void setPubtimes(String pubtimes) {
        this.pubtimes = pubtimes;
    }

    public String getTitle() {
        // Returned with no null guard, unlike most getters in this class.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getScore() {
        // Both null and "" become "0", so the getter always yields a non-empty string.
        if (score==null||"".equals(score)) {
            score = "0";
        }
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHwId() {
        if (hwId == null) {
            return "";
        }
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSubmittimes() {
        // A null or empty count reads as "0", like pubtimes.
        if (submittimes == null || "".equals(submittimes)) {
            submittimes = "0";
        }
        return submittimes;
    }

    public void setSubmittimes(String submittimes) {
        this.submittimes = submittimes;
    }

    public String getSnt() {
        return snt;
    }

    public void setSnt(String snt) {
        this.snt = snt;
    }
}
