/*
 * Hands each incoming FCM push to exactly one consumer: Freshchat if Freshchat recognises it,
 * otherwise the Ixlera injector when the app-wide Ixlera flag is on. On a refreshed token, the
 * service registers it with the Ixlera client only when a non-empty country code is already saved
 * in preferences. Both callbacks catch every exception and only log or print it, so a failing SDK
 * call never reaches the messaging service.
 */
package com.welrivia.shopex.sharaf.notification;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrivia.shopex.sharaf.SharafApp;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.injector.Injector;

/**
 * Routes incoming FCM traffic. Freshchat pushes go to Freshchat, and other pushes go to Ixlera
 * when it is enabled. New tokens are registered with Ixlera.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        //When Message is received from Freshchat
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            // Freshchat errors are printed and swallowed, so a bad Freshchat payload does not fall
            // through to the Ixlera branch.
            try {
                Common.getInstance().showLog("fresh chat Message: "+remoteMessage.getData().toString());
                SharafApp application= (SharafApp) getApplication();
                Freshchat.getInstance(this);
                Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try{
                // With Ixlera disabled, non-Freshchat messages are dropped without any handling.
                if (Common.getInstance().isIxleraEnabled()){
                    // The return value only says whether Ixlera recognised the payload, and here
                    // it only drives logging.
                    boolean isIxleraPush = Injector.handlePushPayload(remoteMessage.getData());
                    if(isIxleraPush){
                        Common.getInstance().showLog("isIxleraPush: " +isIxleraPush + " Data: "+remoteMessage.getData().toString());

                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        try{

            // A missing or empty saved country code skips registration entirely, and this method
            // does not retry it later.
            String saved_country_code=Common.getInstance().getPrefCountryCode();
            if(saved_country_code!=null && !saved_country_code.equals("") && refreshedToken!=null) {

                // The request runs asynchronously through execute, passing true as the second
                // argument; success and ApiError outcomes both only log the token.
                Client.registerForPush(refreshedToken, true).execute(new ActionListener() {
                    @Override
                    public void onAction() {
                        Common.getInstance().showLog("MyFirebaseMessagingService Register for Push succeed: "+refreshedToken);
                    }
                }, new DataActionListener<ApiError>() {
                    @Override
                    public void onDataAction(ApiError error) {
                        Common.getInstance().showLog("MyFirebaseMessagingService Register for push failed: "+refreshedToken);
                    }
                });
            }
        }catch (Exception e){
            // This catch covers only exceptions thrown while building or starting the request;
            // server-side failures arrive through the ApiError listener instead.
            Common.getInstance().showLog("MyFirebaseMessagingService Register Ixlera for push failed: "+e.getMessage());
            e.printStackTrace();

        }
    }

}
