// Stand-in for the Freshchat SDK (not served). There is no chat service here: this keeps the user
// and ids and the link handler that the app sets and answers from them; what nothing here reads
// (notification config, push token, web view listener) is not kept. init checks the config and
// logs it. The unread count is 0 (no conversations exist), given with STATUS_SUCCESS on a later
// turn of the main looper. showFAQs/showConversations open no screen (the SDK's chat screens do not
// exist): they log the request. A push message is a Freshchat message when its data has the key
// "source" with the value "freshchat" (any case); handleFcmMessage logs it.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {
    private static final String TAG = "Freshchat";
    /** Data key and value that mark a push message as a Freshchat message. */
    public static final String MESSAGE_SOURCE_KEY = "source";
    public static final String MESSAGE_SOURCE_VALUE = "freshchat";

    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private LinkHandler customLinkHandler;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        if (config == null || config.getAppId() == null || config.getAppKey() == null) {
            throw new IllegalArgumentException("Freshchat needs an app id and app key");
        }
        Log.i(TAG, "init: app id " + config.getAppId() + ", domain " + config.getDomain());
    }

    public Freshchat setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        return this;
    }

    public synchronized FreshchatUser getUser() {
        return user;
    }

    public synchronized Freshchat setUser(FreshchatUser user) {
        if (user != null) {
            this.user = user;
        }
        return this;
    }

    /** Ties the user to the app's id; restoreId is the id of an earlier chat (may be null). */
    public synchronized void identifyUser(String externalId, String restoreId) {
        user.setIds(externalId, restoreId);
        Log.i(TAG, "identifyUser: " + externalId + ", restore id " + restoreId);
    }

    public static synchronized void resetUser(Context context) {
        Freshchat f = getInstance(context);
        synchronized (f) {
            f.user = new FreshchatUser();
        }
        Log.i(TAG, "resetUser");
    }

    public void setPushRegistrationToken(String token) {
    }

    public Freshchat setCustomLinkHandler(LinkHandler linkHandler) {
        this.customLinkHandler = linkHandler;
        return this;
    }

    public LinkHandler getCustomLinkHandler() {
        return customLinkHandler;
    }

    public Freshchat setWebviewListener(FreshchatWebViewListener listener) {
        return this;
    }

    /** Always 0 unread messages, with STATUS_SUCCESS, on a later turn of the main looper. */
    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, 0);
            }
        });
    }

    public static void notifyAppLocaleChange(Context context) {
        Log.i(TAG, "app locale changed to " + context.getResources().getConfiguration().getLocales().get(0));
    }

    public static void showFAQs(Context context) {
        record("FAQs");
    }

    public static void showConversations(Context context, ConversationOptions options) {
        record("conversations " + options);
    }

    private static void record(String request) {
        Log.i(TAG, "show " + request + ": no chat service here, no screen opened");
    }

    public static boolean isFreshchatNotification(RemoteMessage message) {
        if (message == null || message.getData() == null) {
            return false;
        }
        String source = message.getData().get(MESSAGE_SOURCE_KEY);
        return source != null && source.trim().equalsIgnoreCase(MESSAGE_SOURCE_VALUE);
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
        if (message == null) {
            return;
        }
        Log.i(TAG, "chat push message: " + message.getData());
    }
}
