/*
 * Maps AppSettings to and from JSON even though the type has no fields. parse accepts any JSON
 * object, walks past every field, and returns a new empty AppSettings. A non-object value gives
 * null. serialize writes only the enclosing braces, or nothing when writeStartAndEnd is false.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class AppSettings$$JsonObjectMapper extends JsonMapper<AppSettings> {
    public AppSettings parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
        AppSettings object = new AppSettings();
        if(jsonParser.getCurrentToken() == null) jsonParser.nextToken();
        if(jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while(jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String fieldname = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(object, fieldname, jsonParser);
            // parseField consumes nothing, so this is what skips nested objects or arrays under
            // any key.
            jsonParser.skipChildren();
        }
        return object;
    }


    // The empty body means every key is ignored.
    public void parseField(AppSettings object, String fieldName, JsonParser jsonParser) throws IOException {

    }
    @Override
    public void serialize(AppSettings object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) jsonGenerator.writeStartObject();

        if(writeStartAndEnd) jsonGenerator.writeEndObject();
    }
}
