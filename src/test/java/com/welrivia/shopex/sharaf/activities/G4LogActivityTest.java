/*
 * Covers the analytics log screen. It shows events logged through AnalyticsHelper, and its clear
 * action starts a new, empty log. With Arabic saved it is laid out right to left with Arabic
 * strings. It also handles the Freshchat restore-id broadcast only while it is alive. setUp
 * registers Picasso's provider under the app's authority, installs a package named as Google Play
 * services, and saves a country code, so the screen can be built.
 */
package com.welrivia.shopex.sharaf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.PicassoProvider;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.FontCache;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class G4LogActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Picasso takes its context from this provider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrivia.shopex.sharaf.com.squareup.picasso");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // With a package of this name installed, checks for Google Play services find it on the
        // test device.
        shadowOf(app.getPackageManager()).installPackage(gms);
        Common.getInstance().setPrefCountryCode("ae");
    }

    @Test
    public void logScreenShowsTheLoggedEventsAndClearLogStartsAnEmptyLog() throws Exception {
        Common.getInstance().setPrefAppLocale("en");
        Bundle params = new Bundle();
        params.putString("item_name", "Phone X");
        // The event is logged before the screen is built, so the screen reads it from the log that
        // already exists.
        AnalyticsHelper.INSTANCE.logEvent("add_to_cart", params);

        G4LogActivity screen = Robolectric.buildActivity(G4LogActivity.class).setup().get();
        String log = ((TextView) screen.findViewById(R.id.log_txtView)).getText().toString();
        assertTrue(log, log.contains("Event: add_to_cart") && log.contains("item_name => Phone X"));

        Thread.sleep(1000); // log files are named by the second
        // Menu item id 1 acts as the clear action; afterwards only the new log's opening line is
        // shown.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        log = ((TextView) screen.findViewById(R.id.log_txtView)).getText().toString();
        assertTrue(log, log.contains("Start logging"));
        assertFalse(log, log.contains("add_to_cart"));
    }

    @Test
    public void arabicLaysTheScreenOutRightToLeftWithArabicStringsInTheLayoutsFont() {
        Common.getInstance().setPrefAppLocale("ar");
        G4LogActivity screen = Robolectric.buildActivity(G4LogActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.getWindow().getDecorView().getLayoutDirection());
        TextView title = screen.findViewById(R.id.tv_chckout_title);
        // The title comes from the Arabic resources, which the saved locale selects.
        assertEquals("الدفع", title.getText().toString());
        // FontCache hands back one cached Typeface per path, so the same instance proves the title
        // uses that font.
        assertSame(FontCache.get("fonts/NunitoSans-Bold.ttf", screen), title.getTypeface());
    }

    /**
     * Sends the restore-id broadcast synchronously and counts the "identifyUser: Sam" lines logged
     * under Freshchat, so the result tells how many live receivers handled it.
     */
    static long identifiedByRestoreId() {
        // Clearing first limits the count to this broadcast.
        ShadowLog.clear();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
        return ShadowLog.getLogsForTag("Freshchat").stream().filter(l -> l.msg.startsWith("identifyUser: Sam")).count();
    }

    @Test
    public void aChatRestoreIdReachesTheScreenOnceAfterResumesAndNotAfterItCloses() {
        User user = new User();
        user.setDisplay_name("Sam");
        Common.getInstance().setCurrUser(user);
        long others = identifiedByRestoreId(); // screens of earlier tests, never destroyed
        // The extra pause and resume checks that resuming does not register a second receiver: the
        // count must rise by exactly one.
        ActivityController<G4LogActivity> screen = Robolectric.buildActivity(G4LogActivity.class).setup().pause().resume();
        assertEquals(others + 1, identifiedByRestoreId());
        screen.pause().stop().destroy();
        // After destroy this screen's receiver is gone, so only the earlier screens still answer.
        assertEquals(others, identifiedByRestoreId());
        // Signs out again so later tests do not start with this user.
        Common.getInstance().setCurrUser(null);
    }
}
