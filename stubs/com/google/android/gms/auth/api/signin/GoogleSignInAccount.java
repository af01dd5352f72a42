// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin, not on the class
// path here): the signed-in user's details as the sign-in answer gave them (see Auth.java).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String idToken;
    private final String photoUrl;

    /**
     * Public here, unlike the library's GoogleSignInAccount, which has no public constructor and
     * whose instances come from a sign-in result.
     */
    public GoogleSignInAccount(@Nullable String id, @Nullable String email, @Nullable String displayName,
                               @Nullable String givenName, @Nullable String familyName,
                               @Nullable String idToken, @Nullable String photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getGivenName() {
        return givenName;
    }

    @Nullable
    public String getFamilyName() {
        return familyName;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
    }
}
