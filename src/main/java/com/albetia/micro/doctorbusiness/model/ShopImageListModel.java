/*
 * Holds one image entry as three Strings with plain accessors; it is Serializable, so instances
 * can pass through Java serialization.
 */
package com.albetia.micro.doctorbusiness.model;

import java.io.Serializable;

/**
 * 总店图片列表
 */

public class ShopImageListModel implements Serializable{
    private String source_img;
    private String big_img;
    private String photo_id;

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    /**
     * The no-argument constructor leaves all three fields null; fill them with setters.
     */
    public ShopImageListModel() {
    }

    /**
     * Stores the three values in the order source, big, id, without checks; all are Strings, so
     * swapped arguments still compile.
     */
    public ShopImageListModel(String source_img, String big_img, String photo_id) {
        this.source_img = source_img;
        this.big_img = big_img;
        this.photo_id = photo_id;
    }
}
