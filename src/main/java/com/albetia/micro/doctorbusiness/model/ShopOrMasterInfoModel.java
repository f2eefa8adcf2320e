/*
 * Holds one list entry of an id, address and name as Strings with plain accessors; being
 * Serializable, it can go through Java serialization, and each field starts null until set.
 */
package com.albetia.micro.doctorbusiness.model;

import java.io.Serializable;

/**
 * 根据类型获取会所或技师列表
 */

public class ShopOrMasterInfoModel implements Serializable{
    private String key_id;
    private String key_address;
    private String key_name;

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getKey_address() {
        return key_address;
    }

    public void setKey_address(String key_address) {
        this.key_address = key_address;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }
}
