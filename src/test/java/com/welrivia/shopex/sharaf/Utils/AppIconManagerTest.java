package com.welrivia.shopex.sharaf.Utils;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            int state = pm.getComponentEnabledSetting(new ComponentName("com.welrivia.shopex.sharaf", "com.welrivia.shopex.sharaf." + alias));
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && alias.equals("DefaultIcon"))) {
                on.append(alias).append(' ');
            }
        }
        return on.toString().trim();
    }

    @Test
    public void promoIconSwitchesTheLauncherAliasWithArabicVariantAndBack() throws Exception {
        Common.getInstance().setPrefAppLocale("ar");
        ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"promo_icon\":\"Anniversary20\"}}}");
        AppIconManager.updateIcon();
        assertEquals("Anniversary20_AR", enabledLauncherEntries());

        Common.getInstance().setPrefAppLocale("en");
        ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"promo_icon\":\"\"}}}");
        AppIconManager.updateIcon();
        assertEquals("DefaultIcon", enabledLauncherEntries());
        ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"promo_icon\":\"Anniversary20\"}}}");
        AppIconManager.updateIcon();
        assertEquals("Anniversary20", enabledLauncherEntries());
        ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"promo_icon\":\"NoSuchIcon\"}}}");
        AppIconManager.updateIcon();
        assertEquals("DefaultIcon", enabledLauncherEntries());
    }
}
