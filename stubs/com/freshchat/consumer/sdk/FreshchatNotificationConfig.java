// Stand-in for the Freshchat SDK (not served): how chat notifications should look (kept only).
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {
    private boolean notificationSoundEnabled;
    private int smallIcon;
    private int largeIcon;
    private String activityToLaunchOnFinish;
    private int priority;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.notificationSoundEnabled = enabled;
        return this;
    }

    public boolean isNotificationSoundEnabled() {
        return notificationSoundEnabled;
    }

    public FreshchatNotificationConfig setSmallIcon(int resId) {
        this.smallIcon = resId;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public FreshchatNotificationConfig setLargeIcon(int resId) {
        this.largeIcon = resId;
        return this;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        this.activityToLaunchOnFinish = activityClassName;
        return this;
    }

    public String getActivityToLaunchOnFinish() {
        return activityToLaunchOnFinish;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
