/*
 * Checks that model classes keep null values through JSON and Parcel round trips under
 * Robolectric. Maps keyed by language that hold a null entry are parsed and re-serialized with
 * LoganSquare, and the null must be kept. An Ecom whose value and item price are null must come
 * back from a Parcel as zero.
 */
package com.welrivia.shopex.sharaf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bluelinelabs.logansquare.LoganSquare;
import com.welrivia.shopex.sharaf.StoreLocator.model.StoreMapItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelSerializationTest {

    /** Serializes what the mapper parsed from {"key":{"ar":null},...} and checks each map comes back so. */
    static void nullMapValuesWrittenAsNull(Class<?> type, String... keys) throws Exception {
        StringBuilder json = new StringBuilder("{");
        // For keys Name and Link this builds {"Name":{"ar":null},"Link":{"ar":null}}; a comma goes
        // in only once the builder holds more than the opening brace.
        for (String key : keys) json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":{\"ar\":null}");
        String out = LoganSquare.serialize(LoganSquare.parse(json.append('}').toString(), type));
        for (String key : keys) assertTrue(out, out.contains('"' + key + "\":{\"ar\":null}"));
    }

    @Test
    public void aNullValueInALanguageMapIsWrittenAsJsonNull() throws Exception {
        nullMapValuesWrittenAsNull(StoreMapItem.class, "Description", "Name", "PhoneNumber");
        nullMapValuesWrittenAsNull(MenuItemS_.class, "link", "name");
        nullMapValuesWrittenAsNull(ConfigItem.class, "BaseUrl", "LaunchUrl", "Name", "ShortName",
                "SignInMessage", "SignUpMessage", "authCredentials", "ParamsToPass");
    }

    @Test
    public void aNullValueOrPriceIsParcelledAsZero() throws Exception {
        Ecom ecom = LoganSquare.parse("{\"value\":null,\"items\":[{\"price\":null}]}", Ecom.class);
        Parcel parcel = Parcel.obtain();
        ecom.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        Ecom back = Ecom.CREATOR.createFromParcel(parcel);
        assertEquals(0.0, back.getValue(), 0);
        assertEquals(0.0, back.getItems().get(0).getPrice(), 0);
    }
}
