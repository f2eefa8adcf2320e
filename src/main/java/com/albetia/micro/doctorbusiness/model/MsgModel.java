/*
 * Bean for one system message entry, holding id, title, type, logo id and time as Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 系统消息列表
 */
public class MsgModel {
    private String system_id;
    private String title;
    /**
     * type is a String whose values this class never checks, so callers must handle unknown or
     * null values themselves.
     */
    private String type;
    private String logo_id;
    private String add_time;

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(String logo_id) {
        this.logo_id = logo_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
