/*
 * Checks that the served promo config switches which launcher alias is enabled: the promo icon,
 * its Arabic variant, or DefaultIcon when the promo is empty, unknown, disabled or expired.
 * promo() serves a config through ServedConfig and applies it with AppIconManager.updateIcon, and
 * enabledLauncherEntries reads the result back from the package manager. tearDown clears
 * ServedConfig so a config served in one test does not carry into the next.
 */
package com.welrivia.shopex.sharaf.Utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppIconManagerTest {

    @After
    public void tearDown() {
        ServedConfig.clear();
    }

    private static String enabledLauncherEntries() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        StringBuilder on = new StringBuilder();
        for (String alias : new String[]{"DefaultIcon", "Anniversary20", "Anniversary20_AR"}) {
            // Reads the enabled state of each alias directly from the package manager.
            int state = pm.getComponentEnabledSetting(new ComponentName("com.welrivia.shopex.sharaf", "com.welrivia.shopex.sharaf." + alias));
            // DefaultIcon also counts in the DEFAULT state, because without an explicit setting it
            // is the launcher entry. The other aliases count only when explicitly ENABLED.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && alias.equals("DefaultIcon"))) {
                on.append(alias).append(' ');
            }
        }
        // Names are joined by spaces, so a correct switch leaves exactly one name.
        return on.toString().trim();
    }

    private static void promo(String icon, boolean enable, String expiry) throws Exception {
        // Serves only a "default" promo block with its expiry in dd-MM-yyyy. The asserts follow
        // updateIcon at once, so its switch must be done by the time it returns.
        ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"promo_icon\":\"" + icon
                + "\",\"enable\":" + enable + ",\"expiry\":\"" + expiry + "\"}}}");
        AppIconManager.updateIcon();
    }

    @Test
    public void promoIconSwitchesTheLauncherAliasWithArabicVariantAndBack() throws Exception {
        // With Arabic saved, the Anniversary20 promo enables Anniversary20_AR instead.
        Common.getInstance().setPrefAppLocale("ar");
        promo("Anniversary20", true, "31-12-2099");
        assertEquals("Anniversary20_AR", enabledLauncherEntries());

        Common.getInstance().setPrefAppLocale("en");
        // An empty icon name goes back to DefaultIcon.
        promo("", true, "31-12-2099");
        assertEquals("DefaultIcon", enabledLauncherEntries());
        promo("Anniversary20", true, "31-12-2099");
        assertEquals("Anniversary20", enabledLauncherEntries());
        // An icon name with no matching alias also leaves only DefaultIcon on.
        promo("NoSuchIcon", true, "31-12-2099");
        assertEquals("DefaultIcon", enabledLauncherEntries());
    }

    @Test
    public void aDisabledOrExpiredPromoKeepsTheDefaultIcon() throws Exception {
        promo("Anniversary20", false, "31-12-2099");
        assertEquals("DefaultIcon", enabledLauncherEntries());
        // Enabled, but the expiry date has passed, so the default stays.
        promo("Anniversary20", true, "01-01-2020");
        assertEquals("DefaultIcon", enabledLauncherEntries());
    }

    @Test
    public void theOtherSwitchersEnableTheChosenDeclaredAlias() {
        Application app = RuntimeEnvironment.getApplication();
        // AppIconManager_n takes the alias name relative to the package, with a leading dot.
        AppIconManager_n.switchToIcon(app, ".Anniversary20");
        // The looper is idled for a second before checking, since this switch does not apply
        // before the main looper runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Anniversary20", enabledLauncherEntries());

        Common.getInstance().setPrefAppLocale("en");
        // AppIconManager_bk takes full class names. The saved locale does not change the alias it
        // enables: English with _AR gives _AR, and Arabic with DefaultIcon gives DefaultIcon.
        AppIconManager_bk.switchToIcon(app, "com.welrivia.shopex.sharaf.Anniversary20_AR");
        assertEquals("Anniversary20_AR", enabledLauncherEntries());
        Common.getInstance().setPrefAppLocale("ar");
        AppIconManager_bk.switchToIcon_(app, "com.welrivia.shopex.sharaf.DefaultIcon");
        assertEquals("DefaultIcon", enabledLauncherEntries());
    }
}
