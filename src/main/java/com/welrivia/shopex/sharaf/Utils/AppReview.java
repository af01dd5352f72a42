/*
 * Decides when to ask for an in-app review from three measures: days since the first recorded
 * launch, launches since the last prompt, and days since the last reminder. init, run on each
 * launch, does three things: it records the install date, increments the launch counter, and loads
 * the thresholds from the remote-config "app_review" JSON into the shared instance.
 * showReviewDialog then checks all three conditions. When they pass, it resets the counter, stamps
 * the reminder date and starts the review. Dates and the counter live in preferences through
 * Common; thresholds live in fields that start at 2.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.app.Activity;

import java.util.Calendar;

import org.json.JSONObject;

public class AppReview {

    /**
     * Single shared instance, created on the first getInstance call; init writes the thresholds
     * into it.
     */
    private static AppReview instance;

    public int getRemind_by_days() {
        return remind_by_days;
    }

    public void setRemind_by_days(int remind_by_days) {
        this.remind_by_days = remind_by_days;
    }

    public int getForce_remind_by_days() {
        return force_remind_by_days;
    }

    public void setForce_remind_by_days(int force_remind_by_days) {
        this.force_remind_by_days = force_remind_by_days;
    }

    public static AppReview getInstance() {
        if (instance == null) {
            instance = new AppReview();
        }
        return instance;
    }

    private int delay_by_days = 2;
    private int remind_by_days = 2;
    private int force_remind_by_days = 2;
    private int delay_by_app_launch = 2;
    private int app_launch_count = 0;

    /**
     * Preference keys; the stored dates are epoch milliseconds from Calendar.getTimeInMillis.
     */
    private String PREF_APP_INSTALL_DATE = "app_install_date";
    private String PREF_APP_REMIND_DATE = "app_reminder_date";
    private String PREF_APP_FORCE_REVIEW_DATE = "app_force_review_date";

    public int getDelay_by_days() {
        return delay_by_days;
    }

    public void setDelay_by_days(int delay_by_days) {
        this.delay_by_days = delay_by_days;
    }

    public int getDelay_by_app_launch() {
        return delay_by_app_launch;
    }

    public void setDelay_by_app_launch(int delay_by_app_launch) {
        this.delay_by_app_launch = delay_by_app_launch;
    }

    /**
     * Reads the persisted counter from preferences, not the app_launch_count field.
     */
    public int getApp_launch_count() {
        return Common.getInstance().getPrefInt(PREF_APP_LAUNCH_TIMES);
    }

    public void setApp_launch_count(int app_launch_count) {
        this.app_launch_count = app_launch_count;
    }

    private String PREF_APP_LAUNCH_TIMES = "app_launch_count";

    /**
     * True when the stored reminder date is 0, or when now is strictly later than that date plus
     * remind_by_days calendar days. Example: stored day 10 at 09:00 with remind_by_days 2 gives a
     * threshold of day 12 at 09:00. Day 12 at 09:01 then returns true, and 08:59 returns false.
     */
    public boolean isOverRemindDate() {
        long _val = Common.getInstance().getPrefLong(PREF_APP_REMIND_DATE);
        if (_val == 0) {
            return true;
        }

        Calendar mCurrentCal = Calendar.getInstance();
        Calendar mRemindCal = Calendar.getInstance();
        long currTime = mCurrentCal.getTimeInMillis();
        mRemindCal.setTimeInMillis(Common.getInstance().getPrefLong(PREF_APP_REMIND_DATE));
        mRemindCal.add(Calendar.DATE, getRemind_by_days());

        Common.getInstance().showLogError("Current Calender time: " + mCurrentCal.getTime());
        Common.getInstance().showLogError("Remind Calender time: " + mRemindCal.getTime());
        Common.getInstance().showLogError("getRemind_by_days: " + getRemind_by_days());

        boolean remindDatePassed = false;
        Common.getInstance().showLogError("isOverAppInstallDate: " + remindDatePassed);

        if (mCurrentCal.after(mRemindCal)) {
            remindDatePassed = true;
            Common.getInstance().showLogError("rRemnind value s after delay date ");
        } else {
            Common.getInstance().showLogError("Remind value s before delay date ");
        }

        return remindDatePassed;
    }

    /**
     * Same rule as isOverRemindDate, but against the date stored by setForceReviewDate and
     * force_remind_by_days; showReviewDialog does not consult it.
     */
    public boolean isOverForceRemindDate() {
        long _val = Common.getInstance().getPrefLong(PREF_APP_FORCE_REVIEW_DATE);
        if (_val == 0) {
            return true;
        }

        Calendar mCurrentCal = Calendar.getInstance();
        Calendar mRemindCal = Calendar.getInstance();
        long currTime = mCurrentCal.getTimeInMillis();
        mRemindCal.setTimeInMillis(Common.getInstance().getPrefLong(PREF_APP_FORCE_REVIEW_DATE));
        mRemindCal.add(Calendar.DATE, getForce_remind_by_days());

        Common.getInstance().showLogError("Current Calender time: " + mCurrentCal.getTime());
        Common.getInstance().showLogError("Remind Calender time: " + mRemindCal.getTime());
        Common.getInstance().showLogError("getForce_remind_by_days: " + getForce_remind_by_days());

        boolean forceRemindDatePassed = false;
        Common.getInstance().showLogError("isOverAppInstallDate: " + forceRemindDatePassed);

        if (mCurrentCal.after(mRemindCal)) {
            forceRemindDatePassed = true;
            Common.getInstance().showLogError("rRemnind value s after delay date ");
        } else {
            Common.getInstance().showLogError("Remind value s before delay date ");
        }

        return forceRemindDatePassed;
    }

    /**
     * Inclusive comparison: with delay_by_app_launch 2, a count of 2 already qualifies (2 >= 2).
     */
    public boolean isOverAppLaunchCount() {
        boolean isOverAppLaunchCount = false;

        if (getApp_launch_count() >= getDelay_by_app_launch()) {
            isOverAppLaunchCount = true;
        }

        Common.getInstance().showLogError("==== isOverAppLaunchCount ====");
        Common.getInstance().showLogError("App launch times Delay: " + getDelay_by_app_launch());
        Common.getInstance().showLogError("App launch Current Count: " + getApp_launch_count());
        Common.getInstance().showLogError("isOverAppLaunchCount: " + isOverAppLaunchCount);

        return isOverAppLaunchCount;
    }

    /**
     * True when now is strictly after the stored install date plus delay_by_days calendar days.
     * For example, an install on day 1 at 08:00 with delay 2 qualifies from just after day 3 at
     * 08:00. If the stored date is 0, the threshold falls just after the epoch, so the result is
     * true.
     */
    public boolean isOverAppInstallDate() {

        Calendar mCurrentCal = Calendar.getInstance();
        Calendar mInstallCal = Calendar.getInstance();
        Calendar mThresholdCal = Calendar.getInstance();
        Calendar mDelayCal = Calendar.getInstance();

        long currTime = mCurrentCal.getTimeInMillis();
        // delayTime and mThresholdCal only feed log output; the decision uses mDelayCal.
        long delayTime = (delay_by_days * 1000) * 60 * 60 * 24;

        mInstallCal.setTimeInMillis(Common.getInstance().getPrefLong(PREF_APP_INSTALL_DATE));
        mDelayCal.setTimeInMillis(Common.getInstance().getPrefLong(PREF_APP_INSTALL_DATE));
        mDelayCal.add(Calendar.DATE, getDelay_by_days());

        Common.getInstance().showLogError("==== isOverAppInstallDate ====");
        Common.getInstance().showLogError("currTime: " + currTime);
        Common.getInstance().showLogError("delayTime: " + delayTime);
        boolean isOverAppInstallDate = false;

        if (mCurrentCal.after(mDelayCal)) {
            isOverAppInstallDate = true;
            Common.getInstance().showLogError("cal value s after delay date ");
        } else {
            Common.getInstance().showLogError("cal value s before delay date ");
        }

        Common.getInstance().showLogError("Current Calender time: " + mCurrentCal.getTime());
        Common.getInstance().showLogError("Install Calender time: " + mInstallCal.getTime());
        Common.getInstance().showLogError("Threshold Calender time: " + mThresholdCal.getTime());
        Common.getInstance().showLogError("Added Delay time Calender time: " + mDelayCal.getTime());
        Common.getInstance().showLogError("getDelay_by_days: " + getDelay_by_days());
        Common.getInstance().showLogError("isOverAppInstallDate: " + isOverAppInstallDate);

        return isOverAppInstallDate;
    }

    /**
     * Returns false whenever the "app_review" string is not valid JSON or reading "enabled"
     * throws, because the catch swallows the exception.
     */
    public boolean isAppReviewEnabled() {
        boolean isEnabled = false;
        try {
            String data = Common.getInstance().getmFirebaseRemoteConfig().getString("app_review");
            JSONObject app_review = new JSONObject(data);
            isEnabled = Common.getInstance().getBooleanJson(app_review, "enabled");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;
    }

    /**
     * Does nothing when review is disabled. Conditions run in the order install date, launch
     * count, reminder date, and stop at the first false one.
     */
    public void showReviewDialog(Activity activity) {
        if (!isAppReviewEnabled()) {
            return;
        }

        Common.getInstance().showLogError("==== showReviewDialog ====");
        if (isOverAppInstallDate() && isOverAppLaunchCount() && isOverRemindDate()) {
            Common.getInstance().showLogError("Show Review Dialog all conditions met ");
            // The counter is reset and the reminder date stamped before startAppReview runs. The
            // next prompt therefore needs delay_by_app_launch new launches and remind_by_days more
            // days, whatever startAppReview does.
            Common.getInstance().setPrefInt(PREF_APP_LAUNCH_TIMES, 0);
            setRemindDate();
            Common.getInstance().startAppReview(activity, false);
        } else {
            Common.getInstance().showLogError("Dont Show Review Dialog ");
        }
    }

    /**
     * Stores the current time in epoch milliseconds; isOverRemindDate measures from it.
     */
    public void setRemindDate() {
        long launch_date = Calendar.getInstance().getTimeInMillis();
        Common.getInstance().setPrefLong(PREF_APP_REMIND_DATE, launch_date);
    }

    /**
     * Same as setRemindDate, but for the key isOverForceRemindDate reads.
     */
    public void setForceReviewDate() {
        long launch_date = Calendar.getInstance().getTimeInMillis();
        Common.getInstance().setPrefLong(PREF_APP_FORCE_REVIEW_DATE, launch_date);
    }

    /**
     * Acts only when review is enabled. It should run before showReviewDialog, because it
     * increments the launch counter and loads the thresholds that showReviewDialog compares
     * against.
     */
    public void init() {
        try {
            if (isAppReviewEnabled()) {

                Long launch_date = 0L;

                launch_date = Common.getInstance().getPrefLong(PREF_APP_INSTALL_DATE);
                Common.getInstance().showLogError("launch date: " + launch_date);

                // The first enabled run stores now as the install date; later runs keep it, so the
                // day delay counts from that run.
                if (launch_date == 0) {
                    launch_date = Calendar.getInstance().getTimeInMillis();
                    Common.getInstance().setPrefLong(PREF_APP_INSTALL_DATE, launch_date);
                }
                // Counting happens before the config is parsed, so a parse failure below still
                // records the launch and the install date.
                Common.getInstance().setPrefInt(PREF_APP_LAUNCH_TIMES, getApp_launch_count() + 1);


                String data = Common.getInstance().getmFirebaseRemoteConfig().getString("app_review");
                JSONObject app_review = new JSONObject(data);

                int delay_by_days = Common.getInstance().getIntJson(app_review, "delay_by_days");
                int delay_app_launch = Common.getInstance().getIntJson(app_review, "app_launch_count");
                int remind_days = Common.getInstance().getIntJson(app_review, "remind_in_days");
                int force_remind_days = Common.getInstance().getIntJson(app_review, "force_remind_in_days");
                Common.getInstance().showLog("=== App review Init ===");
                Common.getInstance().showLog("delay_days: " + delay_by_days);
                Common.getInstance().showLog("delay_app_launch: " + delay_app_launch);
                Common.getInstance().showLog("remind_days: " + remind_days);
                Common.getInstance().showLog("force_remind_days: " + force_remind_days);


                // These setters target the shared instance. If the parse above throws, they are
                // skipped and the thresholds keep their previous values.
                getInstance().setDelay_by_days(delay_by_days);
                getInstance().setDelay_by_app_launch(delay_app_launch);
                getInstance().setRemind_by_days(remind_days);
                getInstance().setForce_remind_by_days(force_remind_days);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so init does not throw to its caller.
            e.printStackTrace();
        }


    }
}
