// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin, not on the class
// path here): the sign-in entry points reached through Auth.GoogleSignInApi. The intent and the
// result extras are described in com/google/android/gms/auth/api/Auth.java.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    @NonNull
    Intent getSignInIntent(@NonNull GoogleApiClient client);

    @Nullable
    GoogleSignInResult getSignInResultFromIntent(@Nullable Intent data);
}
