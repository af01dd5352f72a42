// Stand-in for the Ixlera SDK (not served): called with the data of an SDK call (e.g. its error).
package com.ixlera.sdk.core.listeners;

public interface DataActionListener<T> {
    void onDataAction(T data);
}
