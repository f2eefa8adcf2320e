/*
 * Holds three visiting-service settings as Strings with plain accessors; nothing converts or
 * validates them.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 技师基本信息
 * is_visiting_service 是否提供上门服务
 * traffic_fees 上门交通费
 * free_distance 上门免费距离
 */

public class TechSetInfoModel {
    /**
     * is_visiting_service is a String flag whose accepted values are not fixed here.
     */
    private String is_visiting_service;
    /**
     * The fee and distance are text; using them in a cost calculation needs parsing, which fails
     * on null or non-numeric values.
     */
    private String traffic_fees;
    private String free_distance;

    public String getIs_visiting_service() {
        return is_visiting_service;
    }

    public void setIs_visiting_service(String is_visiting_service) {
        this.is_visiting_service = is_visiting_service;
    }

    public String getTraffic_fees() {
        return traffic_fees;
    }

    public void setTraffic_fees(String traffic_fees) {
        this.traffic_fees = traffic_fees;
    }

    public String getFree_distance() {
        return free_distance;
    }

    public void setFree_distance(String free_distance) {
        this.free_distance = free_distance;
    }
}
