/*
 * Bean holding a single url string for the help content.
 */
package com.albetia.micro.doctorbusiness.model;

/**
 * 使用帮助
 */
public class HelpModel {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
