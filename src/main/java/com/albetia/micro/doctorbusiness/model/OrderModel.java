/*
 * Row bean for the order list, one instance per order, with id, item name, state, service time and
 * customer contact all kept as Strings.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 订单列表
 */
public class OrderModel {
    private String order_id;
    private String item_name;
    /**
     * state is an unchecked String, so any meaning given to its values, and any handling of null,
     * lives in the callers.
     */
    private String state;
    private String service_time;
    private String nick_name;
    /**
     * The phone number stays text, which keeps leading zeros and symbols that a number type would
     * drop.
     */
    private String telephone;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
