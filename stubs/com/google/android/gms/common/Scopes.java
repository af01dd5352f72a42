// Stand-in for Google Play services base (com.google.android.gms.common, not on the class path here):
// names of the OAuth scopes the app asks for at sign-in. They are plain names here; the sign-in
// stand-in only passes them on in its intent.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
    public static final String PLUS_ME = "plus.me";

    private Scopes() {
    }
}
