// Stand-in for the Ixlera SDK (not served): a call to the Ixlera server, run by execute. There is
// no Ixlera server here, so a call that needs it ends in the error listener with an ApiError that
// says so. Listeners run on a later turn of the main looper.
package com.ixlera.sdk.client;

import android.os.Handler;
import android.os.Looper;

import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

public class ApiRequest {
    private final ApiError error;

    /** A request whose outcome is the given error, or success when error is null. */
    ApiRequest(ApiError error) {
        this.error = error;
    }

    public void execute(final ActionListener onSuccess, final DataActionListener<ApiError> onError) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onAction();
                    }
                } else if (onError != null) {
                    onError.onDataAction(error);
                }
            }
        });
    }
}
