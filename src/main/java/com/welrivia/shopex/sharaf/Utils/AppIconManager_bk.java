/*
 * Switches the launcher icon by using fully qualified alias class names within the app's package.
 * switchToIcon resolves the target with an "_AR" suffix for the Arabic locale and falls back to
 * the base name, then to DefaultIcon, when componentExists finds no match. It disables every
 * listed alias and then enables the resolved one. switchToIcon_ checks only the localized name
 * before doing the same. showRestartPrompt offers a button that calls restartApp, which relaunches
 * the app and ends the current process.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class AppIconManager_bk {

    private static final String TAG = "AppIconManager";

    /**
     * The entries are full class names; ComponentName(context, name) pairs each one with the
     * context's package.
     */
    private static final String[] ICON_ALIASES = {
            "com.welrivia.shopex.sharaf.DefaultIcon",
            "com.welrivia.shopex.sharaf.Anniversary20",
            "com.welrivia.shopex.sharaf.Anniversary20_AR"
    };


    public static void switchToIcon(Context context, String selectedAlias) {
        String appLang = Common.getInstance().getPrefAppLocale();
        if (appLang == null || appLang.isEmpty()) {
            appLang = "en";
        }

        PackageManager packageManager = context.getPackageManager();
        String targetAlias = selectedAlias;

        // The locale match ignores case, so "AR" and "ar" both select the "_AR" alias.
        if (appLang.equalsIgnoreCase("ar")) {
            targetAlias += "_AR";
        }

        ComponentName targetComponent = new ComponentName(context, targetAlias);


        // check if exists in manifest, if not fall back
        if (!componentExists(context, targetAlias)) {
            // Only an undeclared localized alias leads to the base-name check; in English the two
            // names are the same, so the base check repeats the first lookup.
            Log.w("IconSwitch", "Localized alias not found, falling back to base.");
            targetComponent = new ComponentName(context, selectedAlias);

            if (!componentExists(context, selectedAlias)) {
                Log.w("IconSwitch", "Base alias not found, falling back to DefaultIcon.");
                targetComponent = new ComponentName(context, "com.welrivia.shopex.sharaf.DefaultIcon");
            }
        }

        // Disable all aliases
        for (String alias : ICON_ALIASES) {
            // Every listed alias is disabled before the target is enabled, so for a moment none of
            // them is on. A target outside the list is still enabled by the call after this loop.
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, alias),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
        }

        // Enable the final resolved alias
        packageManager.setComponentEnabledSetting(
                targetComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );

        Log.i("IconSwitch", "Enabled: " + targetComponent.getClassName());
    }

    /**
     * Variant that checks only the "_AR" name: it is enabled when declared, else the name as given.
     */
    public static void switchToIcon_(Context context, String aliasName) {
        String appLang = Common.getInstance().getPrefAppLocale();
        if (appLang == null || appLang.isEmpty()) {
            appLang = "en";
        }

        // Only the "_AR" name is checked for existence; the name as given is enabled without any
        // check.
        if (appLang.equals("ar") && componentExists(context, aliasName + "_AR")) {
            aliasName = aliasName + "_AR";
        }

        PackageManager pm = context.getPackageManager();

        // The disable-then-enable order matches switchToIcon, but nothing here is wrapped in a
        // try, so a failing call stops the method.
        for (String alias : ICON_ALIASES) {
            ComponentName component = new ComponentName(context, alias);
            pm.setComponentEnabledSetting(
                    component,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            Log.d("IconSwitch", alias + " -> DISABLED");
        }

        ComponentName selected = new ComponentName(context, aliasName);
        pm.setComponentEnabledSetting(
                selected,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
        Log.d("IconSwitch", aliasName + " -> ENABLED");
    }

    private static void showRestartPrompt(Context context) {
        // The dialog cannot be dismissed by back or an outside tap; its only button restarts the
        // app.
        new AlertDialog.Builder(context)
                .setTitle("Icon Updated")
                .setMessage("The app icon has been changed. Please restart the app to see it.")
                .setCancelable(false)
                .setPositiveButton("Restart Now", (dialog, which) -> restartApp(context))
                .show();
    }

    private static void restartApp(Context context) {
        PackageManager pm = context.getPackageManager();
        // Without a launch intent for the package, nothing is started and the process keeps
        // running.
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            // The launcher activity is started first and the process is then ended, so the app
            // comes back in a new process.
            Runtime.getRuntime().exit(0);
        }
    }

    /**
     * Queries with MATCH_DISABLED_COMPONENTS, so an alias that is currently disabled still counts.
     */
    private static boolean componentExists(Context context, String aliasName) {
        // setClassName makes the query explicit to this alias in this package; any match counts as
        // existing.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClassName(context.getPackageName(), aliasName);

        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launchIntent, PackageManager.MATCH_DISABLED_COMPONENTS);
        return activities != null && !activities.isEmpty();
    }
}
