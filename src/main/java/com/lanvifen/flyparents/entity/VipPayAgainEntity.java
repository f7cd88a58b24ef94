/*
 * Holds the data needed to retry a VIP payment as text: price, prepay id, month count, pay type,
 * type and service name. There are no defaults or conversions, so each getter returns null until
 * its setter is called.
 */
package com.lanvifen.flyparents.entity;

public class VipPayAgainEntity {
    private String price;
    private String prepay_id;
    private String month;
    private String paytype;
    private String type;
    private String serviceName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
