package com.welrivia.shopex.sharaf.host;

import android.webkit.GeolocationPermissions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric has no WebView provider, so GeolocationPermissions.getInstance()
 * throws. A device's provider hands one instance, whose methods keep no origins here.
 */
@Implements(GeolocationPermissions.class)
public class ShadowGeolocationPermissions {
    private static GeolocationPermissions instance;

    @Implementation
    protected static synchronized GeolocationPermissions getInstance() {
        if (instance == null) instance = new GeolocationPermissions();
        return instance;
    }
}
