// Stand-in for the Freshchat SDK (not served): how chat notifications should look. There are no
// chat notifications here, so nothing is kept.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int resId) {
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int resId) {
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        return this;
    }
}
