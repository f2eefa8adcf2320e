/*
 * Serializable bean describing one shop in full. Scalar values, times and coordinates included,
 * are kept as Strings, and its photos are held in an ArrayList of ShopImageListModel. Because it
 * is Serializable, the whole object can travel in an Intent or Bundle. That only works when every
 * field object at runtime, including each ShopImageListModel, is serializable as well.
 */
package com.albetia.micro.doctorbusiness.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 总店详情
 */
public class GetShopDetailModel implements Serializable {
    private String shop_name;
    private String contact;
    private String contact_telephone;
    private String shop_telephone;
    /**
     * Start and end times are plain text, so compare them only after parsing.
     */
    private String start_time;
    private String end_time;
    /**
     * Class, city and area each come as an id and name pair. When one half changes, the other must
     * be updated too, or the shown name and the stored id disagree.
     */
    private String class_id;
    private String class_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String address;
    private String address_detatil;
    private String license_img;
    /**
     * Latitude and longitude are Strings, so parse them to double before any numeric or map use.
     */
    private String latitude;
    private String longitude;
    private ArrayList<ShopImageListModel> shop_photo_list;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public String getShop_telephone() {
        return shop_telephone;
    }

    public void setShop_telephone(String shop_telephone) {
        this.shop_telephone = shop_telephone;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detatil() {
        return address_detatil;
    }

    public void setAddress_detatil(String address_detatil) {
        this.address_detatil = address_detatil;
    }

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes photos in it changes this
     * model directly.
     */
    public ArrayList<ShopImageListModel> getShop_photo_list() {
        return shop_photo_list;
    }

    public void setShop_photo_list(ArrayList<ShopImageListModel> shop_photo_list) {
        this.shop_photo_list = shop_photo_list;
    }
}
