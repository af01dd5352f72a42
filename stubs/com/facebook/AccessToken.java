// Stand-in for the Facebook SDK (a sign-in service, not on this device). There is no Facebook
// account here, so no token exists until a run or test stores one with setCurrentAccessToken (kept
// in memory for the process). Besides the token text, user id and granted permissions, a token here
// carries the user's profile fields, which GraphRequest.newMeRequest answers with.
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final JSONObject userFields;

    public AccessToken(String token, String userId, Collection<String> permissions, JSONObject userFields) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        this.userFields = userFields == null ? new JSONObject() : userFields;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /** The stored profile fields of this token's user (stand-in only). */
    public JSONObject getUserFields() {
        return userFields;
    }
}
