/*
 * Holds one time slot as three Strings, a use flag, the time text and the slot id, each with a
 * plain getter and setter.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 获取技师时间段数据列表
 */

public class TechTimeMModel {
    /**
     * is_use is text, not a boolean; the values it may take are not defined in this class.
     */
    private String is_use;
    private String use_time;
    private String time_id;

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

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }
}
