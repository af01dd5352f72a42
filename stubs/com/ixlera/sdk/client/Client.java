// Stand-in for the Ixlera SDK (not served). changeApiKey only logs: no call here reaches a server
// that would take the key. getUuid is this install's id, made once and kept in the app's SharedPreferences ("ixlera_sdk",
// key "uuid"), or in memory before the SDK is built. registerForPush checks its input and the SDK
// state and then fails with an ApiError (type NETWORK) saying there is no Ixlera server here.
package com.ixlera.sdk.client;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;

import java.util.UUID;

public final class Client {
    private static final String PREFS = "ixlera_sdk";
    private static final String KEY_UUID = "uuid";
    private static String memoryUuid;

    private Client() {
    }

    public static void changeApiKey(String apiKey) {
        Log.i("Ixlera", "API key changed");
    }

    public static synchronized String getUuid() {
        Ixlera sdk = Ixlera.getInstance();
        Application app = sdk == null ? null : sdk.getApplication();
        if (app == null) {
            if (memoryUuid == null) {
                memoryUuid = UUID.randomUUID().toString();
            }
            return memoryUuid;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = memoryUuid != null ? memoryUuid : UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static ApiRequest registerForPush(String token, boolean enabled) {
        ApiError error;
        if (token == null || token.isEmpty()) {
            error = new ApiError(ApiError.ErrorType.SDK, ApiError.HttpErrorCategory.NONE, "no push token given");
        } else if (Ixlera.getInstance() == null) {
            error = new ApiError(ApiError.ErrorType.SDK, ApiError.HttpErrorCategory.NONE, "Ixlera SDK is not built");
        } else if (!Ixlera.settings.sdk.isSDKEnabled()) {
            error = new ApiError(ApiError.ErrorType.SDK, ApiError.HttpErrorCategory.NONE, "Ixlera SDK is disabled");
        } else {
            error = new ApiError(ApiError.ErrorType.NETWORK, ApiError.HttpErrorCategory.NONE,
                    "no Ixlera server here: push registration (enabled=" + enabled + ") for device "
                            + getUuid() + " was not sent");
        }
        return new ApiRequest(error);
    }
}
