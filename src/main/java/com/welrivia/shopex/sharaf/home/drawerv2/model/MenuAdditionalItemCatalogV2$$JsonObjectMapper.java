/*
 * Maps one additional menu item between a JSON object and MenuAdditionalItemCatalogV2. parse makes
 * sure the value is an object, then feeds each key and value to parseField, and unrecognised keys
 * are ignored. serialize writes every key that parseField reads, so a parsed item can be written
 * back out. The JSON key "mega_menu_parent_menu_id" is stored in and read from the model's parent
 * field. The title and imageurl getters substitute "" for null, so both keys are written even when
 * the input lacked them, while link is read raw and omitted when null.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MenuAdditionalItemCatalogV2$$JsonObjectMapper extends JsonMapper<MenuAdditionalItemCatalogV2> {
  @Override
  public MenuAdditionalItemCatalogV2 parse(JsonParser jsonParser) throws IOException {
    MenuAdditionalItemCatalogV2 instance = new MenuAdditionalItemCatalogV2();
    // Steps onto the first token when this mapper is given a parser that has not started yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object gives null, and the caller's list stores that null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an unconsumed nested value so the next nextToken lands on a field name or
      // END_OBJECT.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MenuAdditionalItemCatalogV2 instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("aspect_ratio".equals(fieldName)) {
      // Jackson's getValueAsInt yields 0 for values it cannot convert, and that applies to each
      // int key here.
      instance.aspect_ratio = jsonParser.getValueAsInt();
    } else if ("attachment_id".equals(fieldName)) {
      instance.setAttachment_id(jsonParser.getValueAsInt());
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    } else if ("imageurl".equals(fieldName)) {
      // getValueAsString(null) returns null for JSON null or non-scalar values, leaving the field
      // unset.
      instance.setImageurl(jsonParser.getValueAsString(null));
    } else if ("link".equals(fieldName)) {
      instance.link = jsonParser.getValueAsString(null);
    } else if ("mega_menu_columns".equals(fieldName)) {
      instance.setMega_menu_columns(jsonParser.getValueAsInt());
    } else if ("mega_menu_parent_menu_id".equals(fieldName)) {
      // The parent-menu key from the JSON goes into the model's parent field.
      instance.setParent(jsonParser.getValueAsInt());
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MenuAdditionalItemCatalogV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("aspect_ratio", object.aspect_ratio);
    jsonGenerator.writeNumberField("attachment_id", object.getAttachment_id());
    jsonGenerator.writeNumberField("id", object.getId());
    // getImageUrl returns "" for null, so this check always passes and a missing image is written
    // as "imageurl":"".
    if (object.getImageUrl() != null) {
      jsonGenerator.writeStringField("imageurl", object.getImageUrl());
    }
    // The link field is read directly and may be null, so a null link is left out of the output.
    if (object.link != null) {
      jsonGenerator.writeStringField("link", object.link);
    }
    jsonGenerator.writeNumberField("mega_menu_columns", object.getMega_menu_columns());
    // Written under the same key that parseField reads, so parent survives a parse-and-serialize
    // round trip.
    jsonGenerator.writeNumberField("mega_menu_parent_menu_id", object.getParent());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
