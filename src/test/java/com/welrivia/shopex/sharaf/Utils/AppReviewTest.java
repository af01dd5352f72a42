/*
 * Tests the in-app review prompt, which passes three gates from the served app_review config: the
 * launch count, the days since install and the days since the last reminder. Each launch() creates
 * WebHomeActivity and idles the looper, which counts the launch and may show the prompt. The
 * counters and dates live in Common's prefs (app_launch_count, app_install_date,
 * app_reminder_date), so tests move the dates back to simulate elapsed days. Without the Play
 * Store package the prompt is a dialog; with it installed, no dialog is shown.
 */
package com.welrivia.shopex.sharaf.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.home.WebHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600000L;
    @Before
    public void setUp() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // English, so the dialog title is read from the "en" entry of title_lang.
        Common.getInstance().setPrefAppLocale("en");
        Common.getInstance().setPrefCountryCode("ae");
    }

    @After
    public void tearDown() {
        ServedConfig.clear();
    }

    private static void serve(int delayDays, int launches, int remindDays) throws Exception {
        // force_remind_in_days is fixed at 1, and only English texts are served.
        ServedConfig.sync("{\"app_review\":{\"enabled\":true,\"delay_by_days\":" + delayDays + ",\"app_launch_count\":" + launches
                + ",\"remind_in_days\":" + remindDays + ",\"force_remind_in_days\":1,\"title_lang\":{\"en\":\"Enjoying the app?\"},"
                + "\"message_lang\":{\"en\":\"Rate us\"},\"ok_btn_title_lang\":{\"en\":\"Rate now\"},\"neg_btn_title_lang\":{\"en\":\"Later\"}}}");
    }

    /** One launch of the home screen: WebHomeActivity inits the review in onCreate and checks it in onStart. */
    private static void launch() {
        Robolectric.buildActivity(WebHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so it counts only while
        // it is showing.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void secondLaunchPassesTheGatesAndWithoutThePlayStoreShowsTheFallbackDialog() throws Exception {
        // No install delay, two launches needed, no remind wait.
        serve(0, 2, 0);
        launch();
        assertNull(shownDialog());
        // The first launch counts 1, below the 2 required, so no prompt.
        assertEquals(1, Common.getInstance().getPrefInt("app_launch_count"));
        launch();
        Dialog dialog = shownDialog();
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Showing the prompt resets the launch count to 0 and stamps a reminder date.
        assertEquals(0, Common.getInstance().getPrefInt("app_launch_count"));
        assertNotEquals(0L, (long) Common.getInstance().getPrefLong("app_reminder_date"));
    }

    @Test
    public void installDelayAndRemindDaysHoldTheReviewBack() throws Exception {
        serve(2, 1, 5);
        launch(); // installed just now: 2 days to wait
        assertNull(shownDialog());
        // Installed 3 days ago clears the 2-day delay; the reminder set 4 days ago is still inside
        // the 5-day wait.
        Common.getInstance().setPrefLong("app_install_date", System.currentTimeMillis() - 3 * DAY);
        Common.getInstance().setPrefLong("app_reminder_date", System.currentTimeMillis() - 4 * DAY);
        launch(); // reminded 4 days ago: 5 to wait
        assertNull(shownDialog());
        // A reminder 6 days ago is past the 5-day wait, and the launch count of 1 is met, so the
        // prompt appears.
        Common.getInstance().setPrefLong("app_reminder_date", System.currentTimeMillis() - 6 * DAY);
        launch();
        assertTrue(shownDialog() != null);
    }

    @Test
    public void disabledReviewCountsNothingAndThePlayStoreFlowNeedsNoDialog() throws Exception {
        // With review disabled, a launch records nothing, not even the install date.
        ServedConfig.sync("{\"app_review\":{\"enabled\":false,\"delay_by_days\":0,\"app_launch_count\":0,\"remind_in_days\":0}}");
        launch();
        assertNull(shownDialog());
        assertEquals(0L, (long) Common.getInstance().getPrefLong("app_install_date"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the Play Store package takes the store review path, which shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        serve(0, 1, 0);
        launch();
        assertNull(shownDialog());
        // The launch count was reset, which shows the gates were passed even though no dialog
        // appeared.
        assertFalse(AppReview.getInstance().isOverAppLaunchCount()); // the gates were passed and reset
    }
}
