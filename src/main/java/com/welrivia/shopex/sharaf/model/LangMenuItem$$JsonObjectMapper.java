/*
 * Converts LangMenuItem to and from JSON with Jackson's streaming API. parse walks the object's
 * keys and hands each value to parseField, which keeps the name and builds the link map. serialize
 * writes link first and then name, leaving out whichever is null.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys: "name" (string) and "link" (object of country code to URL). Other keys are skipped.
 */
public final class LangMenuItem$$JsonObjectMapper extends JsonMapper<LangMenuItem> {

  @Override
  public LangMenuItem parse(JsonParser jsonParser) throws IOException {
    LangMenuItem instance = new LangMenuItem();
    // A fresh stream has no current token yet, so the parser is first moved onto one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object is passed over whole and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips objects and arrays under unknown keys; does nothing after the values parsed below.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LangMenuItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("link".equals(fieldName)) {
      // Only a JSON object fills the map; any other value sets link to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> collection = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // On a field name, getText gives the key, for example "ae"; a repeated key overwrites
          // the earlier entry.
          String key = jsonParser.getText();
          jsonParser.nextToken();
          // A JSON null is kept as an entry with a null value, so the key is still present in the
          // map.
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
      instance.setName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LangMenuItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    Map<String, String> lmap = object.getLink();
    if (lmap != null) {
      jsonGenerator.writeFieldName("link");
      jsonGenerator.writeStartObject();
      // HashMap keeps no set order, so the keys of link may be written in a different order than
      // they were read.
      for (Map.Entry<String, String> entry : lmap.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          // A null value is written as JSON null, which parseField reads back as a null entry.
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
