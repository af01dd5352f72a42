// Stand-in for Huawei AGConnect Remote Configuration (not served here, and there is no config
// server). Defaults come from an XML resource in the <defaultsMap><entry><key/><value/></entry>
// form, read with the application context that Common holds. A fetch reads, in place of the
// server, the JSON settings file named by the system property "remoteconfig.settings" or else by
// the environment variable "REMOTE_CONFIG_SETTINGS": one JSON object, key -> value, where a string
// value is taken as is and any other JSON value as its JSON text. With neither set, or a file that
// cannot be read, the fetch fails. Fetched values are seen only after apply(ConfigValues).
package com.huawei.agconnect.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.welrivia.shopex.sharaf.Utils.Common;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AGConnectConfig {

    private static final String TAG = "AGConnectConfig";
    public static final String SETTINGS_PROPERTY = "remoteconfig.settings";
    public static final String SETTINGS_ENV = "REMOTE_CONFIG_SETTINGS";
    /** Minimum age, in seconds, of cached fetched values before fetch() reads the settings again. */
    public static final long DEFAULT_FETCH_INTERVAL = 12 * 60 * 60;

    public static final String SOURCE_STATIC = "STATIC";
    public static final String SOURCE_DEFAULT = "DEFAULT";
    public static final String SOURCE_REMOTE = "REMOTE";

    private static AGConnectConfig instance;

    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> applied = new HashMap<String, String>();
    private ConfigValues lastFetched;
    private long lastFetchTime;

    public static synchronized AGConnectConfig getInstance() {
        if (instance == null) {
            instance = new AGConnectConfig();
        }
        return instance;
    }

    /** Reads the defaults from an XML resource of the app. */
    public void applyDefault(int resId) {
        Context context = Common.getInstance().getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("No application context to read the remote config defaults");
        }
        XmlResourceParser parser = context.getResources().getXml(resId);
        Map<String, String> read;
        try {
            read = parseDefaults(parser);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read remote config defaults from resource " + resId, e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.putAll(read);
        }
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    static Map<String, String> parseDefaults(XmlPullParser parser) throws Exception {
        Map<String, String> read = new LinkedHashMap<String, String>();
        String tag = null;
        String key = null;
        StringBuilder value = null;
        StringBuilder keyText = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                } else if ("key".equals(tag)) {
                    keyText = new StringBuilder();
                } else if ("value".equals(tag)) {
                    value = new StringBuilder();
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag) && keyText != null) {
                    keyText.append(parser.getText());
                } else if ("value".equals(tag) && value != null) {
                    value.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if ("key".equals(name) && keyText != null) {
                    key = keyText.toString().trim();
                    keyText = null;
                } else if ("entry".equals(name)) {
                    if (key != null && !key.isEmpty()) {
                        read.put(key, value == null ? "" : value.toString());
                    }
                    key = null;
                    value = null;
                }
                tag = null;
            }
            event = parser.next();
        }
        return read;
    }

    public Task<ConfigValues> fetch() {
        return fetch(DEFAULT_FETCH_INTERVAL);
    }

    /**
     * Values fetched less than intervalSeconds ago are returned again; otherwise the settings
     * file is read. The task completes on a later turn of the main looper.
     */
    public Task<ConfigValues> fetch(long intervalSeconds) {
        TaskCompletionSource<ConfigValues> source = new TaskCompletionSource<ConfigValues>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            if (lastFetched != null && now - lastFetchTime < intervalSeconds * 1000L) {
                source.setResultLater(lastFetched);
                return source.getTask();
            }
        }
        try {
            ConfigValues values = new ConfigValues(readSettings());
            synchronized (this) {
                lastFetched = values;
                lastFetchTime = now;
            }
            source.setResultLater(values);
        } catch (Exception e) {
            Log.w(TAG, "remote config fetch failed: " + e.getMessage());
            source.setExceptionLater(e);
        }
        return source.getTask();
    }

    /** Makes the fetched values the current remote values. */
    public synchronized void apply(ConfigValues values) {
        if (values == null) {
            return;
        }
        applied.clear();
        applied.putAll(values.asMap());
    }

    /** The applied remote value, else the default, else "". */
    public synchronized String getValueAsString(String key) {
        if (applied.containsKey(key)) {
            return applied.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public boolean getValueAsBoolean(String key) {
        return toBoolean(getValueAsString(key));
    }

    /** Where the current value of key comes from: REMOTE, DEFAULT, or STATIC when neither has it. */
    public synchronized String getSource(String key) {
        if (applied.containsKey(key)) {
            return SOURCE_REMOTE;
        }
        if (defaults.containsKey(key)) {
            return SOURCE_DEFAULT;
        }
        return SOURCE_STATIC;
    }

    static boolean toBoolean(String v) {
        if (v == null) {
            return false;
        }
        String s = v.trim().toLowerCase(java.util.Locale.ROOT);
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("y") || s.equals("on");
    }

    private static Map<String, String> readSettings() throws Exception {
        String path = System.getProperty(SETTINGS_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            path = System.getenv(SETTINGS_ENV);
        }
        if (path == null || path.trim().isEmpty()) {
            throw new Exception("No remote config server: set the system property " + SETTINGS_PROPERTY
                    + " or the environment variable " + SETTINGS_ENV + " to a settings file");
        }
        String text = new String(Files.readAllBytes(new File(path.trim()).toPath()), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(text);
        Map<String, String> values = new LinkedHashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = json.get(k);
            values.put(k, v instanceof String ? (String) v : String.valueOf(v));
        }
        return values;
    }
}
