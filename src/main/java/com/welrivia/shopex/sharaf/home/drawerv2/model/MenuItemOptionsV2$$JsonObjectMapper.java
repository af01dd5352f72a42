/*
 * Converts MenuItemOptionsV2 to and from JSON with LoganSquare's mapper base and Jackson's
 * streaming parser and generator. parse checks that the value is an object, then steps through its
 * fields and hands each value to parseField, which sends the five known keys to setters. The
 * nested "title" object goes to one shared MenuTitleLang mapper. serialize writes the same keys
 * back, and the key "action" is paired with nativeCode in both directions.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.welrivia.shopex.sharaf.model.MenuTitleLang;

import java.io.IOException;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class MenuItemOptionsV2$$JsonObjectMapper extends JsonMapper<MenuItemOptionsV2> {
    // Looked up once when the class loads and reused for every title read or written.
    private static final JsonMapper<MenuTitleLang> titleMapper = LoganSquare.mapperFor(MenuTitleLang.class);

    public MenuItemOptionsV2 parse(JsonParser jsonParser) throws IOException {
        MenuItemOptionsV2 instance = new MenuItemOptionsV2();
        // A fresh parser has no current token yet, so it moves once; a parser already sitting on
        // START_OBJECT is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any other value, such as JSON null or an array, is skipped as a whole, and the caller
        // gets null instead of an object.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, which is the token parseField reads.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If an unknown key held an object or array, this skips its contents so the next
            // nextToken lands on a field name; for scalar values it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public void parseField(MenuItemOptionsV2 instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("code".equals(fieldName)) {
            // A JSON null or a non-scalar value gives null, while numbers and booleans come back
            // as their text.
            instance.setCode(jsonParser.getValueAsString(null));
        } else if ("icon".equals(fieldName)) {
            instance.setIconUrl(jsonParser.getValueAsString(null));
        } else if ("link".equals(fieldName)) {
            instance.setLink(jsonParser.getValueAsString(null));
        } else if ("action".equals(fieldName)) {
            instance.setNativeCode(jsonParser.getValueAsString(null));
        } else if ("title".equals(fieldName)) {
            instance.setTitle(titleMapper.parse(jsonParser));
        }
    }

    // When writeStartAndEnd is false, the fields go into an object that the caller has already
    // opened.
    public void serialize(MenuItemOptionsV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // getCode, getLink and getNativeCode return "" in place of null, so "code", "link" and
        // "action" are written as "" even when unset; only icon and title are really left out.
        if (object.getCode() != null) {
            jsonGenerator.writeStringField("code", object.getCode());
        }
        if (object.getIconUrl() != null) {
            jsonGenerator.writeStringField("icon", object.getIconUrl());
        }
        if (object.getLink() != null) {
            jsonGenerator.writeStringField("link", object.getLink());
        }
        if (object.getNativeCode() != null) {
            jsonGenerator.writeStringField("action", object.getNativeCode());
        }
        if (object.getTitle() != null) {
            jsonGenerator.writeFieldName("title");
            // Passing true makes the title its own nested object under the "title" name.
            titleMapper.serialize(object.getTitle(), jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
