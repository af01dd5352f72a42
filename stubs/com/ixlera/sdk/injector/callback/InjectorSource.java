// Stand-in for the Ixlera SDK (not served): where a link given to the app came from.
package com.ixlera.sdk.injector.callback;

public enum InjectorSource {
    PUSH,
    WALKTHROUGH
}
