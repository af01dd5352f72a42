// Stand-in for Huawei AGConnect Remote Configuration (not served): the values one fetch returned.
// They take effect only once passed to AGConnectConfig.apply.
package com.huawei.agconnect.remoteconfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigValues {

    private final Map<String, String> values;

    public ConfigValues(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<String, String>(values));
    }

    Map<String, String> asMap() {
        return values;
    }
}
