/*
 * Checks that the launcher intent resolves to a manifest alias that points at Splash, and that
 * Splash opens the country picker when no country is saved yet. Before each test, device()
 * registers Picasso's content provider and records a package under the Play services name.
 */
package com.welrivia.shopex.sharaf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Registers PicassoProvider under this authority so the Picasso instance the screens use
        // is set up in the test process.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrivia.shopex.sharaf.com.squareup.picasso");
        // An empty PackageInfo under the Play services name is enough for code that only checks
        // whether that package is installed.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    @Test
    public void launcherIntentReachesThePickerOnAFirstRun() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is an activity-alias: its name is the alias, and targetActivity
        // is the real class it opens.
        ActivityInfo alias = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        assertEquals("com.welrivia.shopex.sharaf.DefaultIcon", alias.name);
        assertEquals(Splash.class.getName(), alias.targetActivity);

        Robolectric.buildActivity(Splash.class, launcher).setup();
        // Advances the paused main-looper clock by one second so that work Splash posts with a
        // delay runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CountryAndLanguageHomeActivity.class.getName(), next.getComponent().getClassName());
        CountryAndLanguageHomeActivity picker = Robolectric.buildActivity(CountryAndLanguageHomeActivity.class, next).setup().get();
        // With no saved country, the picker's list holds exactly two entries.
        assertEquals(2, ((ListView) picker.findViewById(R.id.rv_countries)).getAdapter().getCount());
    }
}
