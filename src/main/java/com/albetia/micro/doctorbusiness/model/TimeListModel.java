/*
 * Holds a use flag and a time as Strings, like the slot model but without a time_id, so entries
 * carry no id of their own.
 */
package com.albetia.micro.doctorbusiness.model;

public class TimeListModel {
    private String is_use;
    private String use_time;

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

}
