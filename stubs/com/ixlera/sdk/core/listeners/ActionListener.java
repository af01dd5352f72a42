// Stand-in for the Ixlera SDK (not served): called when an SDK call succeeded.
package com.ixlera.sdk.core.listeners;

public interface ActionListener {
    void onAction();
}
