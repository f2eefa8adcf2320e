/*
 * Nested service item reached through AppointOrderDetailsModel.getServiceiteminfo. It holds name,
 * service time, description and two prices as Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 订单详情中的服务项目
 */
public class ServiceItemInfoModel {
    private String item_name;
    private String service_time;
    private String item_desc;
    /**
     * Prices are text, so parse them before comparing the two or computing a difference; a plain
     * string comparison orders "100" below "99".
     */
    private String original_price;
    private String present_price;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }
}
