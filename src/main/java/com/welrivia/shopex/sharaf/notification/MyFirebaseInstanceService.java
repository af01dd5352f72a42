package com.welrivia.shopex.sharaf.notification;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welrivia.shopex.sharaf.Utils.Common;

/**
 * Firebase calls this whenever the registration token changes. It subscribes to the "all" topic
 * and passes the token to Freshchat.
 */
public class MyFirebaseInstanceService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceServi";


    @Override
    public void onTokenRefresh() {

        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        //Log the token
        Common.getInstance().showLog("Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);

    }

    /**
     * A null token is skipped. Freshchat exceptions are caught so that a refresh cannot crash the
     * service.
     */
    private void sendRegistrationToServer( String refreshedToken) {
        //Send reg to server
        if (refreshedToken != null){
            try {
                Common.getInstance().showLog("TOKEN " + refreshedToken);
                Freshchat.getInstance(this).setPushRegistrationToken(refreshedToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
