/*
 * Mutable holder for one entry of the conversation list, with a plain getter and setter for most
 * fields. Two getters substitute defaults and write them back into the field. getIsOpen turns null
 * or an empty string into "0". getTargetId turns null into "0". So once either getter has been
 * called, that field itself holds "0" and no longer null.
 */
package com.lanvifen.flyparents.entity;

/** 会话列表中的会话实体类 */
public class ConversitionBean {
    private int flag;

    private String senderUserId;
    private String objectName;
    private String sentStatus;
    private String targetId;
    private String top;
    private String conversationType;
    private String latestMessageId;
    private String content;
    private String conversationTitle;
    private int unreadMessageCount;
    private int unreadEkMessageCount;
    /**
     * Stored as a String. Read it through getIsOpen, which never returns null or an empty value.
     */
    private String isOpen;

    /** 消息接收时间 */
    private long receivedTime;

    /** 消息发送时间 */
    private long sentTime;

    /** 头像url */
    private String url;

    /** 会话列表项 标题 */
    private String targetName;

    /** 音频文件是否下载 */
    private boolean download;
    /** 音频文件是否播放 */
    private boolean listened;
    /** 音频文件是否已读 */
    private boolean read;

    public String getIsOpen() {
        // Example: for a bean whose isOpen was never set, getIsOpen() returns "0" and stores it. A
        // later setIsOpen("") followed by getIsOpen() again yields "0".
        if (isOpen == null || "".equals(isOpen)) {
            isOpen = "0";
        }
        return isOpen;
    }

    /**
     * Accepts null or an empty string unchanged. The "0" default is applied only at the next
     * getIsOpen call.
     */
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(String sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getTargetId() {
        // Unlike getIsOpen, only null is replaced here. An empty targetId is returned unchanged.
        if(targetId == null){
            targetId = "0";
        }
        return targetId;
    }

    /**
     * Accepts null. The "0" default is applied lazily on the next getTargetId call rather than
     * here.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Plain int counter with no range check. The setter stores whatever it is given, including
     * negative values, and nothing in this class keeps it in step with unreadEkMessageCount.
     */
    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadEkMessageCount() {
        return unreadEkMessageCount;
    }

    public void setUnreadEkMessageCount(int unreadEkMessageCount) {
        this.unreadEkMessageCount = unreadEkMessageCount;
    }
}
