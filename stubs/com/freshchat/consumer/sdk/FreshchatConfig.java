// Stand-in for the Freshchat SDK (not served): the account and feature settings given to init.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private String domain;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public FreshchatConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        this.cameraCaptureEnabled = enabled;
        return this;
    }

    public boolean isCameraCaptureEnabled() {
        return cameraCaptureEnabled;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        this.gallerySelectionEnabled = enabled;
        return this;
    }

    public boolean isGallerySelectionEnabled() {
        return gallerySelectionEnabled;
    }
}
