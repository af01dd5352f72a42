/*
 * Logs every broadcast it receives. For the install referrer action only, it reads the "referrer"
 * extra into referrerString and logs that value through Common.
 */
package com.welrivia.shopex.sharaf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrivia.shopex.sharaf.Utils.Common;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String TAG = "Storefront";
    String referrerString = "";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Common.getInstance().showLogError("==== Storefront Referrer Receiver Called ====");

        // Only respond to the install referrer broadcast
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            Common.getInstance().showLogError("Branch listener");
            Bundle extraBundle = null;
            // A missing extras bundle or a failed read is caught and its stack trace printed,
            // which leaves referrerString at its previous value.
            try {
                extraBundle = intent.getExtras();
                referrerString = extraBundle.getString("referrer");
                Common.getInstance().showLogError("REFERRER: " + referrerString);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
