// Stand-in for the Ixlera SDK (not served): implemented by the Application given to
// Ixlera.Builder.with; receives the links the injector opens. Returns true when the app handled it.
package com.ixlera.sdk.injector.callback;

public interface OnInjectorListener {
    boolean onOpenUrl(InjectorSource source, String url);

    boolean onDeepLink(InjectorSource source, String deeplink);
}
