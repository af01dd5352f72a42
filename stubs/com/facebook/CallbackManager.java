// Stand-in for the Facebook SDK (a sign-in service, not on this device): routes activity results
// to the callbacks registered for their request codes (see internal.CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
