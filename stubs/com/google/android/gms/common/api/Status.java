// Stand-in for Google Play services base (com.google.android.gms.common.api, not on the class path
// here): a status code (0 = success) with an optional message.
package com.google.android.gms.common.api;

import androidx.annotation.Nullable;

public final class Status {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, @Nullable String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }
}
