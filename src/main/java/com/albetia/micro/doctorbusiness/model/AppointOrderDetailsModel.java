/*
 * Mutable bean for the details of one appointment order. Every scalar value, counts and money
 * included, is kept as a String. The two fields marked @InstanceModel hold nested
 * ShopOrMasterInfoModel and ServiceItemInfoModel objects.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 预约订单详情
 */
public class AppointOrderDetailsModel {
    private String order_sn;
    private String add_time;
    private String time;
    private String address;
    private String consignee;
    private String telphone;
    /**
     * The quantity is text, so it must be parsed before any arithmetic.
     */
    private String buy_num;
    /**
     * Amounts stay strings. Comparing them as text puts "10" before "9", so parse them before
     * ordering, summing or checking what is still unpaid.
     */
    private String total_fees;
    private String amount_paid;
    /**
     * Both nested getters return null until their setter or whatever fills the bean assigns them,
     * so check for null before reading through them.
     */
    @InstanceModel
    private ShopOrMasterInfoModel shopormasterinfo;
    @InstanceModel
    private ServiceItemInfoModel serviceiteminfo;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getTotal_fees() {
        return total_fees;
    }

    public void setTotal_fees(String total_fees) {
        this.total_fees = total_fees;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public ShopOrMasterInfoModel getShopormasterinfo() {
        return shopormasterinfo;
    }

    public void setShopormasterinfo(ShopOrMasterInfoModel shopormasterinfo) {
        this.shopormasterinfo = shopormasterinfo;
    }

    public ServiceItemInfoModel getServiceiteminfo() {
        return serviceiteminfo;
    }

    public void setServiceiteminfo(ServiceItemInfoModel serviceiteminfo) {
        this.serviceiteminfo = serviceiteminfo;
    }
}
