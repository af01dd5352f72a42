/*
 * Maps LanguageConfig to and from JSON objects whose keys are capitalised: Default, Visibility,
 * Code, DisplayLabel, LabelLong, LabelShort and Name. It uses the same flow as the other mappers
 * here: parse checks for an object and loops over field names, while parseField routes each value
 * to a setter. The two flags are read as booleans and always written. The string getters turn null
 * into "", so every string key is written too.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LanguageConfig$$JsonObjectMapper extends JsonMapper<LanguageConfig> {

  @Override
  public LanguageConfig parse(JsonParser jsonParser) throws IOException {
    LanguageConfig instance = new LanguageConfig();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null instead of an empty config.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skips an object or array value that parseField did not read, such as one under an
      // unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LanguageConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Default".equals(fieldName)) {
      // getValueAsBoolean returns true for JSON true or a nonzero integer. A JSON null or an
      // unconvertible value gives false, as does a missing key through the field default.
      instance.setDefault(jsonParser.getValueAsBoolean());
    } else if ("Visibility".equals(fieldName)) {
      instance.setVisibility(jsonParser.getValueAsBoolean());
    } else if ("Code".equals(fieldName)) {
      instance.setCode(jsonParser.getValueAsString(null));
    } else if ("DisplayLabel".equals(fieldName)) {
      // The JSON key DisplayLabel maps to the display_label field, and LabelLong and LabelShort
      // follow the same pattern.
      instance.setDisplay_label(jsonParser.getValueAsString(null));
    } else if ("LabelLong".equals(fieldName)) {
      instance.setLabel_long(jsonParser.getValueAsString(null));
    } else if ("LabelShort".equals(fieldName)) {
      instance.setLabel_short(jsonParser.getValueAsString(null));
    } else if ("Name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LanguageConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Primitive flags are always written, so a missing Default comes back out as false.
    jsonGenerator.writeBooleanField("Default", object.isDefault());
    jsonGenerator.writeBooleanField("Visibility", object.isVisibility());
    // LanguageConfig's string getters return "" for null, so these null checks never skip a key. A
    // missing Code is written as "Code": "".
    if (object.getCode() != null) {
      jsonGenerator.writeStringField("Code", object.getCode());
    }
    if (object.getDisplay_label() != null) {
      jsonGenerator.writeStringField("DisplayLabel", object.getDisplay_label());
    }
    if (object.getLabel_long() != null) {
      jsonGenerator.writeStringField("LabelLong", object.getLabel_long());
    }
    if (object.getLabel_short() != null) {
      jsonGenerator.writeStringField("LabelShort", object.getLabel_short());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("Name", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
