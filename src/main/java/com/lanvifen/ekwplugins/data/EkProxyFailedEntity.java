/*
 * Carries a failed proxy request's status and an optional detail block with codes and a message.
 * Each ERROR_MSG template holds one %d placeholder for a number and has an ERROR_CODE of the same
 * suffix, from -1 to -4.
 */
package com.lanvifen.ekwplugins.data;

public class EkProxyFailedEntity {
    public static final String ERROR_MSG_NO_NET = "网络未连接，请设置网络（%d）";
    public static final String ERROR_MSG_ROUTE = "网络连接不可用，请稍后再试（%d）";
    public static final String ERROR_MSG_SERVER = "服务器连接不稳定，请稍候再试（%d）";
    public static final String ERROR_MSG_CONNECT = "网络较差，无法连接到服务器（%d）";

    public static final int ERROR_CODE_NO_NET = -1;
    public static final int ERROR_CODE_ROUTE = -2;
    public static final int ERROR_CODE_SERVER = -3;
    public static final int ERROR_CODE_CONNECT = -4;

    /**
     * Defaults to -1, the same value as ERROR_CODE_NO_NET, so the one-argument constructor yields
     * that status.
     */
    private int status = -1;
    private DataEntity data;

    public EkProxyFailedEntity(int status, DataEntity data) {
        this.status = status;
        this.data = data;
    }

    public EkProxyFailedEntity(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Plain mutable holder; the codes are 0 and errMsg is null until set.
     */
    public static class DataEntity {
        private int detailCode;
        private int errCode;
        private String errMsg;

        public int getDetailCode() {
            return detailCode;
        }

        public void setDetailCode(int detailCode) {
            this.detailCode = detailCode;
        }

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }
}
