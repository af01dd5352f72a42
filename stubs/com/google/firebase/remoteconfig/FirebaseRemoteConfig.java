// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, not served).
// Three layers of values, read in this order by getString/getBoolean: active values, then
// defaults, then ""/false.
// - setDefaultsAsync(xmlResId) applies the defaults XML at once. The file has the form
//   <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap> and is read with the
//   Resources of the context given to FirebaseApp.initializeApp (the task fails with
//   IllegalStateException before that).
// - fetch(seconds) reads the "server" values from a local settings file: its path is the
//   system property "remoteconfig.settings", else the environment variable REMOTE_CONFIG_SETTINGS.
//   The file is one JSON object, key -> value; a string value is taken as is, any other JSON value
//   (object, array, number, boolean, null) as its JSON text. The task fails (IOException or
//   JSONException) when no file is named or it cannot be read or parsed. fetch(seconds) answers
//   from the last fetch without reading the file again when that fetch succeeded less than
//   `seconds` ago. The file is read on the calling thread and the task is complete when fetch
//   returns.
// - activate() makes the last fetched values the active ones; its Task<Boolean> is true when that
//   changed the active values, false when there was nothing new to activate. As in the real SDK the
//   active values are kept in the app's files (frc_firebase_activate.json), and a new instance (a
//   new process) starts with them.
// Every task returned here is complete when the method returns. getInstance() gives one instance
// per default FirebaseApp.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String SETTINGS_PROPERTY = "remoteconfig.settings";
    public static final String SETTINGS_ENV = "REMOTE_CONFIG_SETTINGS";

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;
    private static FirebaseApp instanceApp;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated = true;
    private long lastFetchMillis = -1;
    private File store;

    protected FirebaseRemoteConfig() {
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            app = null;
        }
        // One instance per default FirebaseApp, as in the real SDK.
        if (instance == null || (app != null && app != instanceApp)) {
            instance = new FirebaseRemoteConfig();
            instanceApp = app;
            if (app != null) {
                instance.store = new File(app.getApplicationContext().getFilesDir(), "frc_firebase_activate.json");
                try {
                    if (instance.store.isFile()) instance.active.putAll(readSettings(instance.store));
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "could not read the active values: " + e.getMessage());
                }
            }
        }
        return instance;
    }

    @NonNull
    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            Map<String, String> parsed = parseDefaults(context, resourceId);
            synchronized (this) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            Log.i(TAG, "applied " + parsed.size() + " defaults");
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "could not apply defaults from resource 0x" + Integer.toHexString(resourceId), e);
            return Tasks.forException(e);
        }
    }

    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalInSeconds * 1000L) {
                source.setResult(null);
                return source.getTask();
            }
        }
        try {
            String path = settingsPath();
            if (path == null || path.trim().isEmpty()) {
                throw new IOException("no remote config settings file: set system property " + SETTINGS_PROPERTY
                        + " or environment variable " + SETTINGS_ENV);
            }
            Map<String, String> values = readSettings(new File(path.trim()));
            synchronized (this) {
                fetched = values;
                fetchedActivated = false;
                lastFetchMillis = System.currentTimeMillis();
            }
            Log.i(TAG, "fetched " + values.size() + " values from " + path);
            source.setResult(null);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "fetch failed: " + e.getMessage());
            source.setException(e);
        }
        return source.getTask();
    }

    @NonNull
    public Task<Boolean> activate() {
        boolean changed = false;
        synchronized (this) {
            if (fetched != null && !fetchedActivated) {
                changed = !active.equals(fetched);
                active.clear();
                active.putAll(fetched);
                fetchedActivated = true;
                if (store != null) {
                    try {
                        Files.write(store.toPath(), new JSONObject(active).toString().getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        Log.w(TAG, "could not keep the active values: " + e.getMessage());
                    }
                }
            }
        }
        Log.i(TAG, "activate: " + (changed ? "new values active" : "nothing new"));
        return Tasks.forResult(changed);
    }

    @NonNull
    public String getString(@NonNull String key) {
        String value = lookup(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(@NonNull String key) {
        String value;
        synchronized (this) {
            value = active.get(key);
            if (value == null || !isBoolean(value)) {
                value = defaults.get(key);
            }
        }
        if (value == null || !isBoolean(value)) {
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
        return TRUE.matcher(value.trim()).matches();
    }

    private synchronized String lookup(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static boolean isBoolean(String value) {
        String v = value.trim();
        return TRUE.matcher(v).matches() || FALSE.matcher(v).matches();
    }

    private static String settingsPath() {
        String path = System.getProperty(SETTINGS_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            path = System.getenv(SETTINGS_ENV);
        }
        return path;
    }

    static Map<String, String> readSettings(File file) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(text);
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            values.put(key, value instanceof String ? (String) value : String.valueOf(value));
        }
        return values;
    }

    static Map<String, String> parseDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> values = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    text.setLength(0);
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (tag != null) {
                        text.append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if ("key".equals(name)) {
                        key = text.toString().trim();
                    } else if ("value".equals(name)) {
                        value = text.toString();
                    } else if ("entry".equals(name)) {
                        if (key != null && !key.isEmpty()) {
                            values.put(key, value != null ? value : "");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                    text.setLength(0);
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return values;
    }
}
