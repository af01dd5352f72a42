/*
 * Holds theme settings as strings (colors, logo, icon, tint and version values) plus a tintIcon
 * flag. Most getters return the stored value when it is non-null. Otherwise they read a string
 * resource of the same name through the application context that Common holds, so a config missing
 * some keys still reads as complete. getToolbarIcon and the tintIcon accessors have no fallback.
 * An explicit empty string is not null and is returned as "".
 */
package com.welrivia.shopex.sharaf.model;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;

public class CountryThemeConfigItem {

    String toolbarLogo;
    String toolbarTint;
    String splashScreenVer;
    String notifyBadgeVersion;
    String secondaryColor;
    String toolbarIcon;
    boolean tintIcon;
    String toolbarColorV2;
    String sideMenuColorV2;
    String toolbarProfileColorV2;

    /**
     * Example: JSON without "toolbarLogo" leaves the field null, so this returns the
     * R.string.toolbarLogo text; JSON with "toolbarLogo": "" returns "".
     */
    public String getToolbarLogo() {
        if (this.toolbarLogo != null)
            return toolbarLogo;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarLogo);
    }

    public void setToolbarLogo(String toolbarLogo) {
        this.toolbarLogo = toolbarLogo;
    }

    public String getToolbarTint() {
        if (this.toolbarTint != null)
            return toolbarTint;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarTint);
    }

    public void setToolbarTint(String toolbarTint) {
        this.toolbarTint = toolbarTint;
    }

    public String getSplashScreenVer() {
        if (this.splashScreenVer != null)
            return splashScreenVer;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.splashScreenVer);
    }

    public void setSplashScreenVer(String splashScreenVer) {
        this.splashScreenVer = splashScreenVer;
    }

    /**
     * The fallback here is also what the mapper writes out for an unset notifyBadgeVersion.
     */
    public String getNotifyBadgeVersion() {
        if (this.notifyBadgeVersion != null)
            return notifyBadgeVersion;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.notifyBadgeVersion);
    }

    public String getSecondaryColor() {
        if (this.secondaryColor != null)
            return secondaryColor;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.secondaryColor);
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    /**
     * No resource fallback, so this returns null when the key was absent.
     */
    public String getToolbarIcon() {
        return toolbarIcon;
    }

    public void setToolbarIcon(String toolbarIcon) {
        this.toolbarIcon = toolbarIcon;
    }

    /**
     * The mapper uses this accessor; getTintIcon below reads the same field.
     */
    public boolean isTintIcon() {
        return tintIcon;
    }

    public boolean getTintIcon() {
        return tintIcon;
    }

    public void setTintIcon(boolean tintIcon) {
        this.tintIcon = tintIcon;
    }

    public void setNotifyBadgeVersion(String notifyBadgeVersion) {
        this.notifyBadgeVersion = notifyBadgeVersion;
    }

    public String getToolbarColorV2() {
        if (this.toolbarColorV2 != null)
            return toolbarColorV2;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarColorV2);
    }

    public void setToolbarColorV2(String toolbarColorV2) {
        this.toolbarColorV2 = toolbarColorV2;
    }


    public String getSideMenuColorV2() {
        if (this.sideMenuColorV2 != null)
            return sideMenuColorV2;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.sideMenuColorV2);
    }

    public void setSideMenuColorV2(String sideMenuColorV2) {
        this.sideMenuColorV2 = sideMenuColorV2;
    }

    public String getToolbarProfileColorV2() {
        if (this.toolbarProfileColorV2 != null)
            return toolbarProfileColorV2;
        else
            return Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarProfileColorV2);
    }

    public void setToolbarProfileColorV2(String toolbarProfileColorV2) {
        this.toolbarProfileColorV2 = toolbarProfileColorV2;
    }
}
