/*
 * Holds one points record as seven String fields with plain getters and setters; every value
 * starts null and is stored as given, without checks.
 */
package com.albetia.micro.doctorbusiness.model;

public class PointsModel {

    /**
     * Fee amounts are text, so any sum or comparison of account_fees and receive_fees needs
     * parsing first; for example "10" and "2.5" only add to 12.5 after conversion to numbers.
     */
    private String account_fees;
    /**
     * add_time is kept as text with no format enforced.
     */
    private String add_time;
    private String change_type;
    private String key_id;
    private String receive_fees;
    private String record_detail;
    private String record_id;

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getRecord_detail() {
        return record_detail;
    }

    public void setRecord_detail(String record_detail) {
        this.record_detail = record_detail;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAccount_fees() {
        return account_fees;
    }

    public void setAccount_fees(String account_fees) {
        this.account_fees = account_fees;
    }

    public String getReceive_fees() {
        return receive_fees;
    }

    public void setReceive_fees(String receive_fees) {
        this.receive_fees = receive_fees;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
