/*
 * Converts StoreMapItem objects to and from JSON through Jackson's streaming tokens, as a
 * LoganSquare JsonMapper. parse walks the fields of one JSON object, moves the parser onto each
 * value and passes it to parseField. parseField fills the three language-keyed string maps and the
 * two coordinates, and ignores any other field name. serialize writes the maps only when they are
 * non-null and always writes both coordinates, so output it produces can be read back by parse.
 */
package com.welrivia.shopex.sharaf.StoreLocator.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class StoreMapItem$$JsonObjectMapper extends JsonMapper<StoreMapItem> {

    @Override
    public StoreMapItem parse(JsonParser jsonParser) throws IOException {
        StoreMapItem instance = new StoreMapItem();
        // A fresh parser has no current token yet, so it is advanced onto the first one before the
        // object check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Input that is not an object, such as an array or a JSON null, yields null; skipChildren
        // first steps past any nested structure so the caller's parser stays in step.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // At the top of each pass the token is a FIELD_NAME, and the loop ends on the object's own
        // END_OBJECT.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value so that parseField sees the value's token and not the name.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // A map field leaves the parser on its END_OBJECT, where this does nothing; an
            // unrecognised object or array value is skipped whole, so the next nextToken lands on
            // the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Parses a single property by its field name
     *
     * @param instance        The {@link StoreMapItem} for which the field is to be set
     * @param fieldName       The name of the field to be parsed
     * @param parser          The {@link JsonParser} from which to parse the field's value, if recognized
     * @throws IOException from the underlying {@link JsonParser}
     */
    @Override
    public void parseField(StoreMapItem instance, String fieldName, JsonParser parser) throws IOException {
        // Each map field accepts only a JSON object; any other value, including null, a string or
        // an array, sets the field to null.
        if ("Description".equals(fieldName)) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, String> collection0 = new HashMap<String, String>();
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    // The token here is the FIELD_NAME inside the nested object, so getText gives
                    // the key, such as "en".
                    String key = parser.getText();
                    parser.nextToken();
                    // A JSON null is kept as a null entry for the key rather than being dropped.
                    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        collection0.put(key, null);
                    }
                    else {
                        // A non-string scalar is kept as its text: the number 12 is stored as
                        // "12".
                        String value = parser.getValueAsString(null);
                        collection0.put(key, value);
                    }
                }
                instance.setDescription(collection0);
            } else {
                instance.setDescription(null);
            }
        } else if ("Name".equals(fieldName)) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, String> collection0 = new HashMap<String, String>();
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String key = parser.getText();
                    parser.nextToken();
                    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        collection0.put(key, null);
                    }
                    else {
                        String value = parser.getValueAsString(null);
                        collection0.put(key, value);
                    }
                }
                instance.setName(collection0);
            } else {
                instance.setName(null);
            }
        } else if ("PhoneNumber".equals(fieldName)) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, String> collection0 = new HashMap<String, String>();
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    String key = parser.getText();
                    parser.nextToken();
                    if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        collection0.put(key, null);
                    }
                    else {
                        String value = parser.getValueAsString(null);
                        collection0.put(key, value);
                    }
                }
                instance.setPhoneNumber(collection0);
            } else {
                instance.setPhoneNumber(null);
            }
        } else if ("Latitude".equals(fieldName)) {
            // getValueAsDouble accepts numbers and numeric strings, so "25.2" gives 25.2; a value
            // it cannot convert gives 0.0.
            instance.setLatitude(parser.getValueAsDouble());
        } else if ("Longitude".equals(fieldName)) {
            instance.setLongitude(parser.getValueAsDouble());
        }
    }

    @Override
    public void serialize(StoreMapItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false, only the fields are written, so the caller can place them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        Map<String, String> lslocalDescription = object.getDescription();
        // A null map is left out entirely rather than written as null; parse then never calls the
        // setter, so the field keeps its default.
        if (lslocalDescription != null) {
            jsonGenerator.writeFieldName("Description");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, String> entry : lslocalDescription.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey().toString());
                // Null map values are written as JSON null, which parseField reads back as a null
                // entry.
                if (entry.getValue() != null) {
                    jsonGenerator.writeString(entry.getValue());
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        Map<String, String> lslocalName = object.getName();
        if (lslocalName != null) {
            jsonGenerator.writeFieldName("Name");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, String> entry : lslocalName.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey().toString());
                if (entry.getValue() != null) {
                    jsonGenerator.writeString(entry.getValue());
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        Map<String, String> lslocalPhoneNumber = object.getPhoneNumber();
        if (lslocalPhoneNumber != null) {
            jsonGenerator.writeFieldName("PhoneNumber");
            jsonGenerator.writeStartObject();
            for (Map.Entry<String, String> entry : lslocalPhoneNumber.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey().toString());
                if (entry.getValue() != null) {
                    jsonGenerator.writeString(entry.getValue());
                } else {
                    jsonGenerator.writeNull();
                }
            }
            jsonGenerator.writeEndObject();
        }
        // The coordinates are primitives, so they are always written; an item whose coordinates
        // were never set gives 0.0 for both.
        jsonGenerator.writeNumberField("Latitude", object.getLatitude());
        jsonGenerator.writeNumberField("Longitude", object.getLongitude());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
