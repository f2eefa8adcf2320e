/*
 * Bean for the logged-in user's profile, audit state and money figures, with every value kept as a
 * String. Nothing here converts or validates a value, so callers parse numbers and interpret flags
 * themselves.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 登录用户信息
 */
public class UserInfoModel {
    private String user_id;
    /**
     * user_type and is_audit are unchecked Strings, and their codes are not defined in this class.
     */
    private String user_type;
    private String is_audit;
    /**
     * This reason is a separate field; nothing here ties whether it is set to the value of
     * is_audit.
     */
    private String no_pass_reason;
    private String head_img;
    private String nick_name;
    private String telphone;
    /**
     * All four money fields are text. For example, "12.5" and "7.5" must be parsed to decimals
     * before adding, since joining the strings would give "12.57.5".
     */
    private String user_fees;
    private String make_money;
    private String not_make_money;
    private String completed_order_fees;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getMake_money() {
        return make_money;
    }

    public void setMake_money(String make_money) {
        this.make_money = make_money;
    }

    public String getNot_make_money() {
        return not_make_money;
    }

    public void setNot_make_money(String not_make_money) {
        this.not_make_money = not_make_money;
    }

    public String getCompleted_order_fees() {
        return completed_order_fees;
    }

    public void setCompleted_order_fees(String completed_order_fees) {
        this.completed_order_fees = completed_order_fees;
    }
}
