package com.welrivia.shopex.sharaf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigItemParseTest {

    @Test
    public void parsesCountryListAsTheRoutingReadsIt() throws Exception {
        String json = "[{\"Code\":\"ae\",\"Visibility\":true,\"appVersion\":\"v2\","
                + "\"Name\":{\"en\":\"UAE\",\"ar\":\"الإمارات\"},"
                + "\"BaseUrl\":{\"en\":\"https://uae.store.example/\",\"ar\":\"https://uae.store.example/ar/\"},"
                + "\"LaunchUrl\":{\"en\":\"https://uae.store.example/deals/\"},"
                + "\"LanguageConfig\":[{\"Code\":\"en\",\"Default\":false},{\"Code\":\"ar\",\"Default\":true}]}]";
        List<ConfigItem> items = LoganSquare.parseList(json, ConfigItem.class);
        assertEquals(1, items.size());
        ConfigItem item = items.get(0);
        assertEquals("ae", item.getCode());
        assertEquals("https://uae.store.example/ar/", item.getBaseUrl().get("ar"));
        assertEquals("https://uae.store.example/deals/", item.getLaunchUrl().get("en"));
        assertEquals("ar", item.getDefaultLang().getCode());
        assertTrue(item.isVisibility());
    }
}
