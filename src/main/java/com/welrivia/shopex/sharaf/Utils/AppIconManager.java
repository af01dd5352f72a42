/*
 * Switches the launcher icon by turning on one activity alias from ICON_ALIASES and turning off
 * the rest. updateIcon reads the promo icon name, the enable flag and the expiry from Common's
 * promo config, works out the alias the launcher should show, and calls switchToIcon only when the
 * currently resolved launcher alias differs. switchToIcon adds "_AR" for the Arabic app locale,
 * falls back to the base alias and then to ".DefaultIcon" when a name is not declared, and then
 * sets the state of each listed alias. componentDeclared and getCurrentActiveAlias both query the
 * PackageManager.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class AppIconManager {

    private static final String TAG = "AppIconManager";

    /**
     * The entries are relative to the package name and are compared as these exact dotted strings.
     */
    private static final String[] ICON_ALIASES = {
            ".DefaultIcon",
            ".Anniversary20",
            ".Anniversary20_AR"
    };

    /**
     * selectedAlias may be given with or without its leading dot.
     */
    public static void switchToIcon(Context context, String selectedAlias) {
        // An unset app locale is treated as "en", so the "_AR" suffix is added only when the
        // locale is "ar".
        String appLang = Common.getInstance().getPrefAppLocale();
        if (appLang == null || appLang.isEmpty()) {
            appLang = "en";
        }

        // Adjust for Arabic if needed
        String targetAlias = appLang.equals("ar") ? selectedAlias + "_AR" : selectedAlias;

        // Ensure it starts with dot
        if (!targetAlias.startsWith(".")) {
            targetAlias = "." + targetAlias;
        }

        // Check existence
        if (!componentDeclared(context, targetAlias)) {
            Log.w(TAG, "Localized alias not found: " + targetAlias + ", falling back.");
            // Falls back to the selected alias without the suffix, normalised to a leading dot.
            targetAlias = selectedAlias.startsWith(".") ? selectedAlias : "." + selectedAlias;
        }

        // Also runs when the first check passed, so a missing base alias ends at ".DefaultIcon".
        if (!componentDeclared(context, targetAlias)) {
            Log.w(TAG, "Base alias not found. Using default.");
            targetAlias = ".DefaultIcon";
        }

        final PackageManager pkgManager = context.getPackageManager();

        // Every listed alias is written: the one equal to targetAlias is enabled and all the
        // others are disabled.
        for (String alias : ICON_ALIASES) {
            String fullName = context.getPackageName() + alias;
            boolean enable = alias.equals(targetAlias);
            try {
                // DONT_KILL_APP keeps the running process alive. Each alias has its own try, so
                // one failure does not stop the others from being set.
                pkgManager.setComponentEnabledSetting(
                        new ComponentName(context.getPackageName(), fullName),
                        enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                );
                Log.i(TAG, (enable ? "Enabled" : "Disabled") + " alias: " + alias);
            } catch (Exception e) {
                Log.e(TAG, "Failed to set alias: " + alias, e);
            }
        }
    }

    /**
     * Package "com.x" with "Foo" or ".Foo" checks "com.x.Foo"; MATCH_DISABLED_COMPONENTS lets a
     * currently disabled alias count as declared.
     */
    private static boolean componentDeclared(Context context, String alias) {
        try {
            String pkg = context.getPackageName();
            String aliasValue = alias.startsWith(".") ? alias : "." + alias;
            String fullName = pkg + aliasValue;

            ComponentName component = new ComponentName(pkg, fullName);
            context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA | PackageManager.MATCH_DISABLED_COMPONENTS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A component the PackageManager does not know is reported as not declared rather than
            // thrown.
            return false;
        }
    }

    /**
     * Launcher activities are queried with flags 0, so only enabled components are returned. The
     * first one in this package is reduced to its dotted short name: "com.x.Anniversary20" gives
     * ".Anniversary20". The method returns null when the package has no launcher entry.
     */
    private static String getCurrentActiveAlias(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        String packageName = context.getPackageName();

        for (ResolveInfo resolveInfo : activities) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                String activityClass = resolveInfo.activityInfo.name;
                if (activityClass.startsWith(packageName)) {
                    return activityClass.substring(packageName.length());
                }
                return activityClass.startsWith(".") ? activityClass : "." + activityClass;
            }
        }
        return null;
    }

    private static boolean isIconSwitchNeeded(Context context, String newAlias) {
        String currentAlias = getCurrentActiveAlias(context);

        // With no resolvable launcher entry, a switch is always requested.
        if (currentAlias == null) {
            Log.w(TAG, "No current launcher alias found.");
            return true;
        }

        // The comparison is an exact string match against a dotted alias such as ".DefaultIcon".
        boolean changed = !currentAlias.equals(newAlias);
        if (changed) {
            Log.i(TAG, "Icon switch needed. Current: " + currentAlias + ", Target: " + newAlias);
        } else {
            Log.i(TAG, "Icon already active: " + currentAlias);
        }
        return changed;
    }

    /**
     * Reads promo_icon from the promo config without a leading dot, e.g. "Anniversary20" gives
     * ".Anniversary20"; an empty value, a false enable flag or a passed expiry selects
     * ".DefaultIcon".
     */
    public static void updateIcon() {
        JSONObject promoConfig = Common.getInstance().getInAppPromoConfig();
        String appIcon = Common.getInstance().getStringJson(promoConfig, "promo_icon");
        boolean enable = Common.getInstance().getBooleanJson(promoConfig, "enable");
        String expiry = Common.getInstance().getStringJson(promoConfig, "expiry");

        Common.getInstance().showLogError("=== Promo Config ===");
        Common.getInstance().showLogError("=== appIcon: " + appIcon);
        Common.getInstance().showLogError("=== enable: " + enable);
        Common.getInstance().showLogError("=== expiry: " + expiry);

        // The promo icon is used only when the name is non-empty, the enable flag is true and
        // isPromoValid accepts the expiry.
        if (!appIcon.equals("") && enable && SplashLoader.isPromoValid(expiry)) {
            String targetAlias = "." + appIcon;
            // In Arabic switchToIcon enables the "_AR" variant, so that is the alias to compare.
            String shownAlias = "ar".equals(Common.getInstance().getPrefAppLocale()) ? targetAlias + "_AR" : targetAlias;
            // The localized name is only compared here; switchToIcon receives the base name
            // because it adds the "_AR" suffix itself.
            if (isIconSwitchNeeded(Common.getInstance().getApplicationContext(), shownAlias)) {
                switchToIcon(Common.getInstance().getApplicationContext(), targetAlias);
            }
        } else {
            // When no promo applies, the launcher is compared against ".DefaultIcon" and switched
            // only if it differs.
            if (isIconSwitchNeeded(Common.getInstance().getApplicationContext(), ".DefaultIcon")) {
                switchToIcon(Common.getInstance().getApplicationContext(), ".DefaultIcon");
            }
        }
    }
}
