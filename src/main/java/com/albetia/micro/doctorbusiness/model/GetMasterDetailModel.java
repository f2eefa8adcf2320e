/*
 * Holds the detail record of one master as eighteen plain String fields, each read and written
 * through its own getter and setter with no checks, parsing or defaults. Every field starts null
 * and stays null until its setter is called, so callers must handle null for any value not yet
 * filled in. Nothing in the class ties fields together, so the caller must set any id and its
 * matching name and keep them in step.
 */
package com.albetia.micro.doctorbusiness.model;

public class GetMasterDetailModel {

    /**
     * Id and name pairs such as city_id and city_name, class_id and class_name are stored
     * separately; changing one never updates the other.
     */
    private String city_id;
    private String city_name;
    private String class_id;
    private String class_name;
    private String contact_telephone;
    private String id_card_img;
    /**
     * Latitude and longitude are text, not numbers, so a caller needing coordinates must parse
     * them and handle null or malformed values itself; for example "31.2" parses to 31.2, while an
     * unset field yields null.
     */
    private String latitude;
    private String longitude;
    private String master_desc;
    private String master_photo;
    /**
     * master_type_id and master_type_name form another independent pair; setting one leaves the
     * other unchanged.
     */
    private String master_type_id;
    private String master_type_name;
    private String native_place;
    private String profession_title;
    private String real_name;
    private String speciality;
    private String work_place;
    /**
     * work_year is text as well; arithmetic on it needs a parse first, which fails on null or
     * non-numeric input.
     */
    private String work_year;

    /**
     * The accessors below follow a different order from the fields but map one to one; each setter
     * overwrites the previous value, including with null.
     */
    public String getId_card_img() {
        return id_card_img;
    }

    public void setId_card_img(String id_card_img) {
        this.id_card_img = id_card_img;
    }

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

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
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

    public String getWork_place() {
        return work_place;
    }

    public void setWork_place(String work_place) {
        this.work_place = work_place;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getProfession_title() {
        return profession_title;
    }

    public void setProfession_title(String profession_title) {
        this.profession_title = profession_title;
    }

    public String getMaster_desc() {
        return master_desc;
    }

    public void setMaster_desc(String master_desc) {
        this.master_desc = master_desc;
    }

    public String getMaster_photo() {
        return master_photo;
    }

    public void setMaster_photo(String master_photo) {
        this.master_photo = master_photo;
    }

    public String getContact_telephone() {
        return contact_telephone;
    }

    public void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public String getWork_year() {
        return work_year;
    }

    public void setWork_year(String work_year) {
        this.work_year = work_year;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
