// Stand-in for the Facebook SDK (a sign-in service, not on this device). logInWithReadPermissions
// opens no Facebook app: it posts the login's activity result to the CallbackManager registered
// with registerCallback, on the main looper, as the returning login screen would. With no stored
// token (AccessToken.setCurrentAccessToken) that is a cancel, since there is no Facebook account
// here; with one it is a success carrying that token, the requested permissions it holds counted
// as granted. CallbackManager.onActivityResult with LOGIN_REQUEST_CODE delivers the same way:
// RESULT_OK with a stored token is a success, RESULT_OK without one an error, anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private CallbackManager callbackManager;
    private final Set<String> requestedPermissions = new LinkedHashSet<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                deliver(resultCode, callback);
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (requestedPermissions) {
            requestedPermissions.clear();
            if (permissions != null) {
                requestedPermissions.addAll(permissions);
            }
        }
        final CallbackManager manager = callbackManager;
        final int resultCode = AccessToken.getCurrentAccessToken() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        Log.d("LoginManager", "login for " + permissions + ": no Facebook app here, result " + resultCode);
        if (manager == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.onActivityResult(LOGIN_REQUEST_CODE, resultCode, null);
            }
        });
    }

    private void deliver(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onError(new FacebookException("No access token after login."));
            return;
        }
        Set<String> granted = new LinkedHashSet<>();
        synchronized (requestedPermissions) {
            for (String permission : requestedPermissions) {
                if (token.getPermissions().contains(permission)) {
                    granted.add(permission);
                }
            }
        }
        callback.onSuccess(new LoginResult(token, granted));
    }
}
