/*
 * Carries two text fields, special_warn and order_description, through plain getters and setters;
 * both start null and are stored unchecked, with nothing copying them from the project detail
 * record.
 */
package com.albetia.micro.doctorbusiness.model;

public class ProjectTabooKnowModel {
    private String special_warn;

    private String order_description;

    public String getSpecial_warn() {
        return special_warn;
    }

    public void setSpecial_warn(String special_warn) {
        this.special_warn = special_warn;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }
}
