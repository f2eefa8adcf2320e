/*
 * Holds one project's detail as ten String fields with plain accessors, plus isEmpty, which treats
 * the whole record as empty when its item id is missing. Fields start null and are stored as
 * given, so a record can have a name or price and still count as empty if item_id was never set.
 */
package com.albetia.micro.doctorbusiness.model;

import android.text.TextUtils;

/**
 * 项目详情
 */

public class ProjectDetailModel {
    private String item_img;
    private String order_description;
    private String special_warn;
    private String item_detail;
    private String item_desc;
    /**
     * Both prices are text; comparing present_price with original_price needs parsing, which fails
     * on null or non-numeric values.
     */
    private String present_price;
    private String original_price;
    private String service_time;
    private String item_name;
    private String item_id;

    public String getItem_img() {
        return item_img;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    public String getSpecial_warn() {
        return special_warn;
    }

    public void setSpecial_warn(String special_warn) {
        this.special_warn = special_warn;
    }

    public String getItem_detail() {
        return item_detail;
    }

    public void setItem_detail(String item_detail) {
        this.item_detail = item_detail;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getPresent_price() {
        return present_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    /**
     * TextUtils.isEmpty returns true when item_id is null or has length zero; other fields are
     * ignored, so a record whose item_id is a single space counts as not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(item_id);
    }
}
