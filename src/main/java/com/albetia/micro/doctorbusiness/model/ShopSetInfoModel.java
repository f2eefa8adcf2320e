/*
 * Holds three settings as Strings with plain accessors and no defaults.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 总店基本信息
 */

public class ShopSetInfoModel {
    /**
     * max_num is text, so any limit check must parse it first; null or non-numeric input fails
     * that parse.
     */
    private String max_num;
    /**
     * The two is_can flags are Strings, not booleans; the class does not define which values mean
     * yes.
     */
    private String is_can_use_coupon;
    private String is_can_appointment;

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getIs_can_use_coupon() {
        return is_can_use_coupon;
    }

    public void setIs_can_use_coupon(String is_can_use_coupon) {
        this.is_can_use_coupon = is_can_use_coupon;
    }

    public String getIs_can_appointment() {
        return is_can_appointment;
    }

    public void setIs_can_appointment(String is_can_appointment) {
        this.is_can_appointment = is_can_appointment;
    }
}
