// Stand-in for the Ixlera SDK (not served). Keeps the settings the app sets and, after
// Builder.with(application, apiKey, appName).build(), the application (which receives the
// injector's links when it implements OnInjectorListener). No call here reaches a server, so the
// API key is not kept.
package com.ixlera.sdk.core;

import android.app.Application;
import android.util.Log;

public final class Ixlera {

    public static final Settings settings = new Settings();

    private static Ixlera instance;

    private final Application application;

    private Ixlera(Application application) {
        this.application = application;
    }

    /** The SDK built by Builder.build(), or null before that. */
    public static synchronized Ixlera getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public static final class Settings {
        public final TrackerSettings tracker = new TrackerSettings();
        public final InjectorSettings injector = new InjectorSettings();
        public final SdkSettings sdk = new SdkSettings();
    }

    public static final class TrackerSettings {
        public final AutoTrackingSettings autoTracking = new AutoTrackingSettings();
    }

    public static final class AutoTrackingSettings {
        /** Whether screens are tracked on their own (kept only; nothing is tracked here). */
        public volatile boolean enabled = true;
    }

    public static final class InjectorSettings {
        /** Whether the injector opens links itself (kept only; handlePushPayload always works). */
        public volatile boolean automatic = false;
    }

    public static final class SdkSettings {
        private volatile boolean enabled = true;

        /** A disabled SDK handles no push payload and registers nothing. */
        public void setSDKEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isSDKEnabled() {
            return enabled;
        }
    }

    public static final class Builder {
        private final Application application;
        private final String appName;

        private Builder(Application application, String appName) {
            this.application = application;
            this.appName = appName;
        }

        public static Builder with(Application application, String apiKey, String appName) {
            if (application == null) {
                throw new IllegalArgumentException("Ixlera needs the Application");
            }
            return new Builder(application, appName);
        }

        public Ixlera build() {
            Ixlera built = new Ixlera(application);
            synchronized (Ixlera.class) {
                instance = built;
            }
            Log.i("Ixlera", "SDK built for " + appName);
            return built;
        }
    }
}
