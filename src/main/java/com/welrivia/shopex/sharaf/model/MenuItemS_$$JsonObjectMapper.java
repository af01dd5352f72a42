/*
 * Converts MenuItemS_ objects to and from JSON for LoganSquare, reading and writing through
 * Jackson's streaming parser and generator. parse walks one JSON object field by field and hands
 * each value to parseField, which matches the field name and stores the converted value through
 * the model's setters. The nested "ar" and "en" objects go to the shared LangMenuItem mapper, and
 * "link" and "name" become string maps. serialize writes the same fields in a fixed order and
 * leaves out each one whose getter returns null.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class  MenuItemS_$$JsonObjectMapper extends JsonMapper<MenuItemS_> {
  /**
   * Resolved once when the class loads and shared by parse and serialize for both language
   * objects.
   */
  private static final JsonMapper<LangMenuItem> LANG_MENU_ITEM_MAPPER = LoganSquare.mapperFor(LangMenuItem.class);

  public MenuItemS_ parse(JsonParser jsonParser) throws IOException {
    MenuItemS_ instance = new MenuItemS_();
    // A parser that has not started has no current token, so it is advanced once; when a parent
    // mapper calls in mid-stream, the parser already sits on the value and is left alone.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, array or scalar is skipped whole and gives null instead of a half-filled item.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a field name, moves to its value and lets parseField read it.
    // skipChildren then jumps past any object or array that parseField left unread, such as an
    // unknown "extra": {...}, so the next pass lands on the next field name.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(MenuItemS_ instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown names match no branch and are ignored; a name that appears twice keeps the later
    // value.
    if ("ar".equals(fieldName)) {
      instance.setArabicMenuItem(LANG_MENU_ITEM_MAPPER.parse(jsonParser));
    } else if ("en".equals(fieldName)) {
      instance.setEnglishMenuItem(LANG_MENU_ITEM_MAPPER.parse(jsonParser));
    } else if ("code".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null, an object or an array, and gives the
      // text of a number or boolean, so "code": 12 is stored as "12".
      instance.setCode(jsonParser.getValueAsString(null));
    } else if ("icon".equals(fieldName)) {
      instance.setIconUrl(jsonParser.getValueAsString(null));
    } else if ("link".equals(fieldName)) {
      // Any value that is not an object, JSON null included, clears the map. Inside, each value is
      // kept as text and a JSON null stays a null entry, so {"ae":"/x","sa":null} gives ae to "/x"
      // and sa to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> collection = new HashMap<String, String>();
        // The loop stops on the inner END_OBJECT, where parse's skipChildren has nothing left to
        // skip.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            collection.put(key, null);
          } else {
            collection.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setLink(collection);
      } else {
        instance.setLink(null);
      }
    } else if ("name".equals(fieldName)) {
      // Read exactly like "link" above.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> collection = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            collection.put(key, null);
          } else {
            collection.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setName(collection);
      } else {
        instance.setName(null);
      }
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    }
  }

  /**
   * With writeStartAndEnd false, the fields are appended to an object the caller has already
   * opened; the nested language objects always get their own braces.
   */
  public void serialize(MenuItemS_ object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getArabicMenuItem() != null) {
      jsonGenerator.writeFieldName("ar");
      LANG_MENU_ITEM_MAPPER.serialize(object.getArabicMenuItem(), jsonGenerator, true);
    }
    if (object.getEnglishMenuItem() != null) {
      jsonGenerator.writeFieldName("en");
      LANG_MENU_ITEM_MAPPER.serialize(object.getEnglishMenuItem(), jsonGenerator, true);
    }
    if (object.getCode() != null) {
      jsonGenerator.writeStringField("code", object.getCode());
    }
    if (object.getIconUrl() != null) {
      jsonGenerator.writeStringField("icon", object.getIconUrl());
    }
    // Entries come out in the map's iteration order, which for a HashMap built by parse need not
    // match the input order.
    Map<String, String> lmap = object.getLink();
    if (lmap != null) {
      jsonGenerator.writeFieldName("link");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, String> entry : lmap.entrySet()) {
        // A null key would throw NullPointerException here; null values are written as JSON null,
        // which parse reads back as null entries.
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    Map<String, String> nmap = object.getName();
    if (nmap != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, String> entry : nmap.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
