/*
 * Exercises alerts and push messages end to end under Robolectric. Alerts synced through
 * ServedConfig are stored in the notify_alerts table and shown by NotificationListActivity, which
 * keeps ten of them. Push intents go to MyFirebaseMessagingService, and a payload passed to
 * Common.createNotification becomes a system notification. The tests read the table through
 * DbDataHelper to check what a sync stored, then open the list and drive its adapter and clicks.
 */
package com.welrivia.shopex.sharaf.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.ServedConfig;
import com.welrivia.shopex.sharaf.activities.ProcessWebActivity;
import com.welrivia.shopex.sharaf.db.DbDataHelper;
import com.welrivia.shopex.sharaf.deeplink.DeepLinkService;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;
import com.welrivia.shopex.sharaf.notification.model.NotificationAlertItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;


@RunWith(RobolectricTestRunner.class)
public class AlertsAndPushTest {
    Application app;
    DbDataHelper db;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // AsyncTask background work then runs at once on the calling thread rather than on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = Common.getInstance().getDbHelper();
    }

    @After
    public void tearDown() {
        ServedConfig.clear();
    }

    /**
     * Served JSON for alert n: alert(2) gives id "n2", title "Alert 2", desc "Text 2", link
     * .../offers/2/, an empty img_url and country bh; only alert 13 adds is_read true.
     */
    static String alert(int n) {
        return "{\"id\":\"n" + n + "\",\"title\":\"Alert " + n + "\",\"desc\":\"Text " + n
                + "\",\"link\":\"https://bahrain.store.example/offers/" + n + "/\",\"img_url\":\"\",\"c_code\":\"bh\""
                + (n == 13 ? ",\"is_read\":true}" : "}");
    }

    NotificationListActivity openList() {
        // setup takes the activity through create, start and resume, and idling the main looper
        // runs whatever was posted there before the caller looks at views.
        NotificationListActivity a = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void servedAlertsReachTheListOnceEachTenNewestFirstAndOpenTheTappedLink() throws Exception {
        // Each sync serves a new alert, a little after the one before; a repeated sync adds none.
        for (int n = 1; n <= 13; n++) {
            // Without the pause two syncs could give alerts the same time, and their newest-first
            // order would no longer be fixed.
            Thread.sleep(3);
            ServedConfig.sync("{\"user_notification\":[" + alert(n) + "]}");
        }
        // Alerts 12 and 13 are already stored, so this sync must leave the count at 13.
        ServedConfig.sync("{\"user_notification\":[" + alert(12) + "," + alert(13) + "]}");
        Cursor stored = db.fetchAlerts();
        assertEquals(13, stored.getCount());
        stored.close();
        NotificationListActivity a = openList();

        ListView list = a.findViewById(R.id.history_listview);
        // Thirteen are stored but only ten are listed: item 0 is alert 13 and item 9 is alert 4,
        // so alerts 1 to 3 are left out.
        assertEquals(10, list.getAdapter().getCount());
        NotificationAlertItem newest = (NotificationAlertItem) list.getAdapter().getItem(0);
        assertEquals("13", newest.get_id());
        assertEquals("Alert 13", newest.getTitle());
        assertEquals("Text 13", newest.getDesc());
        // Alert 13 alone was served with is_read true, so it is read and alert 4 is not.
        assertTrue(newest.isRead());
        assertEquals("Alert 4", ((NotificationAlertItem) list.getAdapter().getItem(9)).getTitle());
        assertFalse(((NotificationAlertItem) list.getAdapter().getItem(9)).isRead());
        // The stored time must be digits only; parseLong throws and fails the test otherwise.
        Long.parseLong(newest.getDateTime());
        // Rows older than the tenth are dropped from the table.
        Cursor all = db.fetchAlerts();
        assertEquals(10, all.getCount());
        all.close();
        assertEquals(0, db.fetchAlertById("n1").getCount());

        // With no view to reuse, the adapter inflates a fresh row; position 1 holds alert 12.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Alert 12", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Text 12", ((TextView) row.findViewById(R.id.desc_txt)).getText().toString());
        // The read indicator is visible for unread alert 12 and INVISIBLE, still taking its space,
        // for read alert 13 at position 0.
        assertEquals(View.VISIBLE, row.findViewById(R.id.read_indicator).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.read_indicator).getVisibility());

        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ProcessWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://bahrain.store.example/offers/12/", open.getStringExtra("url"));
        // The default of true makes a missing showSearch extra fail; the tap must pass it as false
        // along with alert 12's link.
        assertFalse(open.getBooleanExtra("showSearch", true));
    }

    @Test
    public void anAlertWithoutADateIsListedAndAnotherIsFoundByItsTime() {
        // Flags 0 open the file read-write; the rows go in straight through SQL so that one can
        // have a NULL dateTime beside a dated one.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("shopexdb.sqlite").getPath(), null, 0);
        raw.execSQL("INSERT INTO notify_alerts (notify_id, title, dateTime) VALUES ('n1', 'Dated', '1781690000000'), ('n2', 'Undated', NULL)");
        raw.close();
        // One row comes back for id n2 with n1's time, although n2 is the undated row.
        Cursor dated = db.fetchAlert("n2", "1781690000000");
        assertEquals(1, dated.getCount());
        dated.close();
        ListView list = openList().findViewById(R.id.history_listview);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyTableShowsTheEmptyText() {
        NotificationListActivity a = openList();
        TextView empty = a.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.empty_notification_list), empty.getText().toString());
    }

    static void push(Intent message) {
        // startCommand delivers the intent with flags 0 and start id 1; idling the main looper
        // lets work the service posted there finish.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushLinkOpensItsPageAndAChatPushGoesToFreshchat() {
        Common.getInstance().setPrefCountryCode("bh");
        Common.getInstance().setBaseCountryUrl("https://bahrain.store.example/");
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("source", "freshchat").putExtra("body", "Hi"));
        // A freshchat push is logged under the Freshchat tag with its extras printed as a map
        // containing body=Hi, and no activity is started.
        String chatLog = ShadowLog.getLogsForTag("Freshchat").toString();
        assertTrue(chatLog, chatLog.contains("chat push message: {") && chatLog.contains("body=Hi"));
        assertNull(shadowOf(app).getNextStartedActivity());

        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("deeplink", "https://bahrain.store.example/offers/weekend/"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bahrain.store.example/offers/weekend/", page.getStringExtra("url"));
    }

    @Test
    public void aPushPayloadIsShownAsANotificationOpeningItsLink() {
        // The payload is JSON text: title and body come from content.notification, and the action
        // item with type url becomes the link.
        Common.getInstance().createNotification("{\"content\":{\"notification\":{\"title\":\"Sale\",\"body\":\"Half price\","
                + "\"action\":{\"item\":\"https://bahrain.store.example/offers/\",\"type\":\"url\"}}}}");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Sale", shadowOf(shown).getContentTitle());
        assertEquals("Half price", shadowOf(shown).getContentText());
        // Android 12 and newer take a pending intent only with an explicit mutability flag.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DeepLinkService.class.getName(), open.getComponent().getClassName());
        assertEquals("https://bahrain.store.example/offers/", open.getStringExtra("url"));
    }
}
