/*
 * Reads the whole input stream as one JSON array and turns each element into a StoreMapItem. Each
 * element gives its coordinates, plus optional name, description and phone texts. Items come back
 * in array order. Any JSONException stops the read and reaches the caller.
 */
package com.welrivia.shopex.sharaf.StoreLocator;

import com.welrivia.shopex.sharaf.StoreLocator.model.StoreMapItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemReader {

    private static final String REGEX_INPUT_BOUNDARY_BEGINNING = "\\A";

    public List<StoreMapItem> read(InputStream inputStream) throws JSONException {
        List<StoreMapItem> items = new ArrayList();
        // The "\A" delimiter matches only at the start of input, so next() returns the entire
        // stream as a single token. An empty stream has no token, so next() throws
        // NoSuchElementException.
        String json = new Scanner(inputStream).useDelimiter(REGEX_INPUT_BOUNDARY_BEGINNING).next();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getDouble throws JSONException when either coordinate key is absent, which aborts
            // the whole read rather than skipping the element.
            double lat = object.getDouble("Latitude");
            double lng = object.getDouble("Longitude");
            // isNull is true both for an absent key and for a JSON null, so these three texts stay
            // null instead of throwing.
            String name = null;
            if (!object.isNull("Name")) {
                name = object.getString("Name");
            }
            String address = null;
            if (!object.isNull("Description")) {
                address = object.getString("Description");
            }
            String number = null;
            if (!object.isNull("PhoneNumber")) {
                number = object.getString("PhoneNumber");
            }
            StoreMapItem item = new StoreMapItem();
            item.setLatitude(lat);
            item.setLongitude(lng);
            // The flat texts have no language, so they go under "en", the getters' fallback.
            item.setName(Collections.singletonMap("en", name));
            item.setDescription(Collections.singletonMap("en", address));
            item.setPhoneNumber(Collections.singletonMap("en", number));
            items.add(item);
        }

        return items;
    }
}
