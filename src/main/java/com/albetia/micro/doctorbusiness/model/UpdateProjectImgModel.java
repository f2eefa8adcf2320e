/*
 * Wraps a single photo_img String with a getter and setter; it starts null.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 项目图片上传
 */

public class UpdateProjectImgModel {
    private String photo_img;

    public String getPhoto_img() {
        return photo_img;
    }

    public void setPhoto_img(String photo_img) {
        this.photo_img = photo_img;
    }
}
