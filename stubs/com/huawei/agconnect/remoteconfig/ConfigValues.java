// Stand-in for Huawei AGConnect Remote Configuration (not served): the values one fetch returned.
// They take effect only once passed to AGConnectConfig.apply.
package com.huawei.agconnect.remoteconfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigValues {

    private final Map<String, String> values;

    public ConfigValues(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<String, String>(values));
    }

    public boolean containKey(String key) {
        return values.containsKey(key);
    }

    /** The fetched text, or "" when the fetch did not carry the key. */
    public String getValueAsString(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    public boolean getValueAsBoolean(String key) {
        return AGConnectConfig.toBoolean(values.get(key));
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    Map<String, String> asMap() {
        return values;
    }
}
