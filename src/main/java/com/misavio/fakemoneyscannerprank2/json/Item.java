/*
 * Holds one entry of a remote category as Gson leaves it. It has only getters, so every value
 * comes from the JSON field of the same name. Any field that is missing from the JSON stays null.
 */
package com.misavio.fakemoneyscannerprank2.json;

import java.io.Serializable;

/**
 * One app (or one banner) of the remote listing, filled by Gson from the field names.
 */
public class Item implements Serializable {

    private String name;
    private String packageName;
    private String image;
    private String banner;
    private String downloads;
    private String rating;
    /**
     * Boxed, so an entry without an order field reads as null rather than 0.
     */
    private Integer order;
    private String desc;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImage() {
        return image;
    }

    public String getBanner() {
        return banner;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getRating() {
        return rating;
    }

    public Integer getOrder() {
        return order;
    }

    public String getDesc() {
        return desc;
    }
}
