// Stand-in for Google Play services auth (com.google.android.gms.auth.api, not on the class path
// here). Google sign-in is a sign-in service with no server here, so this is a plain stand-in:
//
// Auth.GoogleSignInApi.getSignInIntent(client) returns an Intent with action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN" (no component; whoever plays the device answers it)
// carrying what the client asked for:
//   "scopes"            String[]  the requested scopes (options' scopes, then the client's)
//   "server_client_id"  String    the client id passed to requestIdToken, if any
//   "request_email"     boolean   whether requestEmail() was called
// The app starts it for a result. getSignInResultFromIntent(data) builds the result from the
// extras of the intent handed back:
//   "id", "email", "display_name", "given_name", "family_name", "id_token", "photo_url" (String)
//   "status_code" (int, or a decimal String), "status_message" (String)
// - "status_code" present and not 0: a failed result with that code and message;
// - else "id" or "email" present and not empty: a successful result (code 0) whose account holds
//   the extras above;
// - else (no data, or no account extras, as when the user backs out): a failed result with
//   GoogleSignInStatusCodes.SIGN_IN_CANCELLED (12501).
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final com.google.android.gms.auth.api.signin.GoogleSignInApi GoogleSignInApi =
            new com.google.android.gms.auth.api.signin.GoogleSignInApi() {
                @NonNull
                @Override
                public Intent getSignInIntent(@NonNull GoogleApiClient client) {
                    return buildSignInIntent(client);
                }

                @Nullable
                @Override
                public GoogleSignInResult getSignInResultFromIntent(@Nullable Intent data) {
                    return buildResult(data);
                }
            };

    private Auth() {
    }

    static Intent buildSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInOptions options = client == null ? null : client.getApiOptions(GOOGLE_SIGN_IN_API);
        if (client != null && options == null) {
            throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
        }
        List<String> scopes = new ArrayList<>();
        if (options != null) {
            for (Scope s : options.getScopes()) {
                if (!scopes.contains(s.getScopeUri())) {
                    scopes.add(s.getScopeUri());
                }
            }
            if (options.getServerClientId() != null) {
                intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
            }
            intent.putExtra(EXTRA_REQUEST_EMAIL, options.isEmailRequested());
        }
        if (client != null) {
            for (Scope s : client.getScopes()) {
                if (!scopes.contains(s.getScopeUri())) {
                    scopes.add(s.getScopeUri());
                }
            }
        }
        intent.putExtra(EXTRA_SCOPES, scopes.toArray(new String[0]));
        return intent;
    }

    static GoogleSignInResult buildResult(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return new GoogleSignInResult(null,
                    new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        int code = statusCode(extras.get(EXTRA_STATUS_CODE));
        String message = extras.getString(EXTRA_STATUS_MESSAGE);
        if (code != 0) {
            return new GoogleSignInResult(null, new Status(code, message));
        }
        String id = extras.getString(EXTRA_ID);
        String email = extras.getString(EXTRA_EMAIL);
        if ((id == null || id.isEmpty()) && (email == null || email.isEmpty())) {
            return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED,
                    message != null ? message : "Sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, email,
                extras.getString(EXTRA_DISPLAY_NAME), extras.getString(EXTRA_GIVEN_NAME),
                extras.getString(EXTRA_FAMILY_NAME), extras.getString(EXTRA_ID_TOKEN),
                extras.getString(EXTRA_PHOTO_URL));
        return new GoogleSignInResult(account, new Status(Status.SUCCESS, message));
    }

    private static int statusCode(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            return Integer.parseInt(((String) value).trim());
        }
        return 0;
    }
}
