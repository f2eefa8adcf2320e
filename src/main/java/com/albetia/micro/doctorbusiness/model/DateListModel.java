/*
 * Bean for one date entry, holding a display name, a selected flag and a date value, all Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 技师设置时间的日期
 */
public class DateListModel {
    private String date_name;
    /**
     * The flag is a String, so checks compare text rather than a boolean.
     */
    private String is_selected;
    private String date_time;

    public String getDate_name() {
        return date_name;
    }

    public void setDate_name(String date_name) {
        this.date_name = date_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
