/*
 * Keeps one shared remote-config client, either Huawei AGConnect when Common.isHms() is true or
 * Firebase Remote Config otherwise, and routes key reads to it. initConfig must run first: until
 * then the client fields are null, and getString in HMS mode throws NullPointerException.
 * fetchFBSync forces a fetch only when the saved sync time is more than fifteen minutes old.
 * syncConfig fetches, applies or activates the values, saves the sync time through Common and sets
 * firstFetched, which callers can read to learn that a sync round has finished.
 */
package com.welrivia.shopex.sharaf.Utils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.welrivia.shopex.sharaf.R;

import java.util.Calendar;

public enum RemoteConfigHelper {

    /**
     * The single constant makes this a process-wide singleton, so its fields are shared by every
     * caller.
     */
    INSTANCE;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    AGConnectConfig mHMSRemoteConfig;
    /**
     * Becomes true when fetchFBSync skips a sync or a fetch round finishes. An HMS fetch failure
     * leaves it unchanged, and only setFirstFetched can set it back to false.
     */
    boolean firstFetched = false;
    public boolean isFirstFetched() {
        return firstFetched;
    }

    public void setFirstFetched(boolean firstFetched) {
        this.firstFetched = firstFetched;
    }
    /**
     * Each platform loads defaults from a different XML resource, and the client is also handed to
     * Common. Any exception is printed and swallowed, which can leave the fields null.
     */
    public void initConfig() {

        try {
            if (Common.isHms()) {
                mHMSRemoteConfig = AGConnectConfig.getInstance();
                if (mHMSRemoteConfig != null) {
                    mHMSRemoteConfig.applyDefault(R.xml.remote_config);
                    Common.getInstance().setmHMSRemoteConfig(mHMSRemoteConfig);
                }
            }else{
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // setDefaultsAsync returns before the defaults are loaded, so reads made right
                // after initConfig may not see them yet.
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.firebase_default);
                Common.getInstance().setmFirebaseRemoteConfig(mFirebaseRemoteConfig);
                Common.getInstance().initPeriodicFirebaseTask();

            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public FirebaseRemoteConfig getmFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    public void setmFirebaseRemoteConfig(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
    }

    public AGConnectConfig getmHMSRemoteConfig() {
        return mHMSRemoteConfig;
    }

    public void setmHMSRemoteConfig(AGConnectConfig mHMSRemoteConfig) {
        this.mHMSRemoteConfig = mHMSRemoteConfig;
    }

    /**
     * The branch is chosen by Common.isHms() at call time, not by which client initConfig created.
     */
    public String getString(String key){
        if (Common.isHms()){
            return getmHMSRemoteConfig().getValueAsString(key);
        }else {
            return getmFirebaseRemoteConfig().getString(key);
        }
    }
    /**
     * On the Firebase path this returns false for every key. Only HMS actually reads the value.
     */
    public boolean getBoolean(String key){
        if (Common.isHms()){
            return getmHMSRemoteConfig().getValueAsBoolean(key);
        }else {
            return false;
        }
    }

    /**
     * Reads the epoch-millisecond value stored under the preference key "syncFireBaseTime", which
     * performSync compares against the current time.
     */
    public long checkLastSyncTime(){
        return Common.getInstance().getPrefLong("syncFireBaseTime");
    }
    public boolean performSync(){
        boolean shouldSync = false;
        Calendar currentCalender = Calendar.getInstance();
        Calendar oldCalender = Calendar.getInstance();
        // sync interval: 15 minutes
        long calTime = currentCalender.getTimeInMillis() - 900000L;
        oldCalender.setTimeInMillis(calTime);
        long syncTime = checkLastSyncTime();
        // Example: with now at 1,000,000,000 ms the cutoff is 999,100,000. A saved time of
        // 999,000,000 is older, so a sync is due; 999,500,000 is not. A saved value of 0 always
        // counts as due.
        if (syncTime < calTime) {
            Common.getInstance().showLogError("time is greater than 15 minutes");
            shouldSync = true;
        }
        // These log lines are diagnostic only and do not affect the result.
        Common.getInstance().showLogError("Current Calender time: "+currentCalender.get(Calendar.MINUTE));
        Common.getInstance().showLogError("OLD Calender time: "+oldCalender.get(Calendar.MINUTE));
        Common.getInstance().showLogError("Current Calender time: "+currentCalender.getTime());
        Common.getInstance().showLogError("OLD Calender time: "+oldCalender.getTime());
        return shouldSync;
    }

    /**
     * When no sync is due, firstFetched is still set true, so the flag also signals "cached values
     * are current" without a fetch.
     */
    public void fetchFBSync(){
        if (performSync()) {
            Common.getInstance().showLogError("== init fetchFBSync ==");
            syncConfig();
        }else {
            setFirstFetched(true);
        }

    }

    public void syncConfig(){
        if (Common.isHms()){
            try {
                // A zero minimum interval makes the fetch go to the server instead of returning
                // cached values.
                getmHMSRemoteConfig()
                .fetch(0)
                .addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
                    @Override
                    public void onSuccess(ConfigValues configValues) {
                        // The fetched values become visible to getValueAsString only after apply.
                        getmHMSRemoteConfig().apply(configValues);
                        String stringHms = getmHMSRemoteConfig().getValueAsString("country_config");
                        String stringFB = RemoteConfigHelper.INSTANCE.getString("country_config");

                        String sourceHMS = getmHMSRemoteConfig().getSource("country_config");
                        String sourceFB = RemoteConfigHelper.INSTANCE.getmHMSRemoteConfig().getSource("country_config");
                        Common.getInstance().showLogError("- SYNC Fetch Succeeded");
                        Calendar currentCalender = Calendar.getInstance();
                        // The HMS path saves the sync time only on success, so after a failure
                        // fetchFBSync finds a sync due again on its next call.
                        Common.getInstance().saveSyncTime(currentCalender.getTimeInMillis());
                        setFirstFetched(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Common.getInstance().showLogError("error while fetching HMS remote config");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                Common.getInstance().showLogError("== Sync Fire Base Task===");
                // The Firebase path uses the client stored in Common, which initConfig sets to the
                // same instance as this enum's field.
                Common.getInstance().getmFirebaseRemoteConfig().fetch(0)
                        .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                e.printStackTrace();
                                Common.getInstance().showLogError("error while fetching remote config");
                            }
                        })
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Common.getInstance().showLogError("- SYNC Fetch Succeeded");
                                    // Values are activated only on a successful fetch. A failed
                                    // fetch leaves the active values as they were.
                                    Common.getInstance().getmFirebaseRemoteConfig().activate();
                                    Common.getInstance().insertNotification();
                                    String apiBaseUrl = Common.getInstance().getmFirebaseRemoteConfig().getString("ApiBaseUrl");
                                    String menuConfig = Common.getInstance().getmFirebaseRemoteConfig().getString("menu_items");
                                    Common.getInstance().showLog("Menu Configuration: "+menuConfig);
                                } else {
                                    Common.getInstance().showLogError("- SYNC Fetch failed");
                                }
                                // Unlike the HMS path, the time is saved after failures too, so a
                                // failed fetch is not retried until fifteen minutes have passed.
                                Calendar currentCalender = Calendar.getInstance();
                                Common.getInstance().saveSyncTime(currentCalender.getTimeInMillis());
                                setFirstFetched(true);

                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }




}
