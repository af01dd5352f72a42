// Stand-in for the Freshchat SDK (not served): the app's handler for links tapped in chat.
package com.freshchat.consumer.sdk;

import android.os.Bundle;

public interface LinkHandler {
    boolean handleLink(String url, Bundle bundle);
}
