/*
 * Holds one app of the offline listing as plain text fields, filled only through its setters.
 * Nothing is parsed or checked here, so any field that no setter call reaches stays null. It is
 * Serializable, as are the other listing models.
 */
package com.misavio.fakemoneyscannerprank2.json;

import java.io.Serializable;

/**
 * One app of the offline listing, read from an asset file.
 */
public class AppModel implements Serializable {

    private String appName;
    private String category;
    private String appDownloads;
    private String appPackage;
    private String appRating;
    /**
     * Stored as text like the rating and downloads. The tests set it to a short name such as
     * icon1, not to a URL.
     */
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAppDownloads() {
        return appDownloads;
    }

    public void setAppDownloads(String appDownloads) {
        this.appDownloads = appDownloads;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppRating() {
        return appRating;
    }

    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
