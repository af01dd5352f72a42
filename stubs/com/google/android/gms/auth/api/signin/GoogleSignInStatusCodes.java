// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin, not on the class
// path here): status codes of a sign-in that did not succeed.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
