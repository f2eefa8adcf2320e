/*
 * Bean for one service item in a project list, with id, image, name, service time, two prices and
 * a checked flag, all Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 项目列表
 */
public class ProjectListModel {
    private String item_id;
    private String item_img;
    private String item_name;
    private String service_time;
    /**
     * Both prices stay as text. Ordering them as strings puts "100" before "99", so parse them
     * before comparing or working out a discount.
     */
    private String original_price;
    private String present_price;
    /**
     * The checked flag is a String, so a selection state is read by comparing text rather than a
     * boolean.
     */
    private String is_checked;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_img() {
        return item_img;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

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

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
