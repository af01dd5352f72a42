/*
 * Enables a single activity alias as the launcher icon when it is declared. The other declared
 * aliases in ICON_ALIASES are disabled one second later on the main thread. updateIcon decides
 * between the promo icon from Common's promo config and ".DefaultIcon". It calls switchToIcon only
 * when isIconSwitchNeeded finds that the launcher's current alias, as resolved by
 * getCurrentActiveAlias, differs. No locale suffix is applied anywhere in this class.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class AppIconManager_n {

    private static final String TAG = "AppIconManager";

    private static final String[] ICON_ALIASES = {
            ".DefaultIcon",
            ".Anniversary20",
            ".Anniversary20_AR"
    };


    /**
     * Expects selectedAlias with its leading dot, such as ".DefaultIcon", because it is appended
     * to the package name as it is.
     */
    public static void switchToIcon(Context context, String selectedAlias) {

        // An undeclared alias is only logged, so the current icon is left unchanged.
        if (!componentDeclared(context, selectedAlias)) {
            Log.e(TAG, "Alias not declared in manifest: " + selectedAlias);
            return;
        }

        final PackageManager pkgManager = context.getPackageManager();
        ComponentName selectedComponent = new ComponentName(context.getPackageName(), context.getPackageName() + selectedAlias);

        try {
            // The selected alias is turned on before any other alias is turned off.
            pkgManager.setComponentEnabledSetting(
                    selectedComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
            Log.i(TAG, "Enabled icon: " + selectedComponent.getClassName());

            // The disabling runs one second later on the main looper, using the captured context
            // and PackageManager.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                for (String alias : ICON_ALIASES) {
                    // The selected alias is kept only when it equals a list entry exactly; every
                    // other declared entry is disabled.
                    if (!alias.equals(selectedAlias)) {
                        if (componentDeclared(context, alias)) {
                            try {
                                pkgManager.setComponentEnabledSetting(
                                        new ComponentName(context.getPackageName(), context.getPackageName() + alias),
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                        PackageManager.DONT_KILL_APP
                                );
                                Log.i(TAG, "Disabled alias: " + alias);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to disable alias: " + alias, e);
                            }
                        }
                    }
                }
            }, 1000); // 1-second delay

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Failed to enable selected alias: " + e.getMessage());
        }
    }


    /**
     * Adds the leading dot when missing and treats a disabled alias as declared through
     * MATCH_DISABLED_COMPONENTS.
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
            return false;
        }
    }

    private static String getCurrentActiveAlias(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Flags 0 return only enabled launcher entries; the first one in this package decides the
        // result, and null means none was found.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : activities) {
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                String activityClass = resolveInfo.activityInfo.name;
                if (activityClass.startsWith(context.getPackageName())) {
                    // replace removes every occurrence of the package name, so
                    // "com.x.Anniversary20" becomes ".Anniversary20".
                    return activityClass.replace(context.getPackageName(), "").startsWith(".") ? activityClass.replace(context.getPackageName(), "") : "." + activityClass.replace(context.getPackageName(), "");
                }
                return "." + activityClass;
            }
        }
        return null;
    }

    private static boolean isIconSwitchNeeded(Context context, String newAlias) {
        String currentAlias = getCurrentActiveAlias(context);

        // A missing launcher entry always leads to a switch.
        if (currentAlias == null) {
            Log.w(TAG, "No current launcher alias found.");
            return true;
        }

        boolean changed = !currentAlias.equals(newAlias);
        if (changed) {
            Log.i(TAG, "Icon switch needed. Current: " + currentAlias + ", Target: " + newAlias);
        } else {
            Log.i(TAG, "Icon already active: " + currentAlias);
        }
        return changed;
    }

    /**
     * An empty promo_icon, a false enable flag or a passed expiry selects ".DefaultIcon"; any other
     * value gets a leading dot. A switch runs only when the current launcher alias differs.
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



        // The promo alias is chosen only when the icon name is non-empty, the enable flag is true
        // and the expiry is still valid.
        if(!appIcon.equals("") && enable && SplashLoader.isPromoValid(expiry)){

            String targetAlias = "." + appIcon;
            // The comparison uses the unlocalized alias, which is also the alias that switchToIcon
            // enables.
            if (isIconSwitchNeeded(Common.getInstance().getApplicationContext(), targetAlias)) {
                switchToIcon(Common.getInstance().getApplicationContext(),targetAlias);
            }

        }else{
            if (isIconSwitchNeeded(Common.getInstance().getApplicationContext(), ".DefaultIcon")) {
                switchToIcon(Common.getInstance().getApplicationContext(),".DefaultIcon");
            }
        }


    }
}
