/*
 * Pairs a type name with its id, both Strings, set either through setters or at construction.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 *获取医生的服务方向类别列表
 * master_type_name 服务方向类别名称
 * master_type_id 服务方向类别名称id
 */

public class TechClazzModel {
    private String master_type_name;
    private String master_type_id;

    public String getMaster_type_name() {
        return master_type_name;
    }

    public void setMaster_type_name(String master_type_name) {
        this.master_type_name = master_type_name;
    }

    public String getMaster_type_id() {
        return master_type_id;
    }

    public void setMaster_type_id(String master_type_id) {
        this.master_type_id = master_type_id;
    }

    /**
     * Leaves both fields null.
     */
    public TechClazzModel() {

    }
    /**
     * The name comes first and the id second; passing them the other way round compiles, since
     * both are Strings, but stores each in the wrong field.
     */
    public TechClazzModel(String master_type_name,String master_type_id) {
        this.master_type_name = master_type_name;
        this.master_type_id = master_type_id;
    }
}
