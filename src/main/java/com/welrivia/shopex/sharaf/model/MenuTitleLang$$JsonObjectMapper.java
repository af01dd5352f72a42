/*
 * Converts MenuTitleLang to and from a JSON object holding an "ar" and an "en" string, using the
 * same field-by-field token loop as the other mappers. Both MenuTitleLang getters turn null into
 * "", so the null checks in serialize never skip a key. Both keys are therefore always written, as
 * "" when unset.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MenuTitleLang$$JsonObjectMapper extends JsonMapper<MenuTitleLang> {
    public MenuTitleLang parse(JsonParser jsonParser) throws IOException {
        MenuTitleLang instance = new MenuTitleLang();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Other names are ignored. A number is kept as its text, and a JSON null, object or array
     * stores null.
     */
    public void parseField(MenuTitleLang instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("ar".equals(fieldName)) {
            instance.setNameAR(jsonParser.getValueAsString(null));
        } else if ("en".equals(fieldName)) {
            instance.setNameEN(jsonParser.getValueAsString(null));
        }
    }

    public void serialize(MenuTitleLang object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getNameAR() != null) {
            jsonGenerator.writeStringField("ar", object.getNameAR());
        }
        if (object.getNameEN() != null) {
            jsonGenerator.writeStringField("en", object.getNameEN());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
