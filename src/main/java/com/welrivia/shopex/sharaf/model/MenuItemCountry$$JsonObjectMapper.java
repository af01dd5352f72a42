/*
 * Maps MenuItemCountry to and from JSON objects with string keys code, icon, link and native, plus
 * a nested title object handled by the MenuTitleLang mapper. parse rejects input that is not an
 * object, and for each field parseField either stores a string or hands the parser to the nested
 * mapper. serialize writes the strings and then, if present, the nested title object.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MenuItemCountry$$JsonObjectMapper extends JsonMapper<MenuItemCountry> {
  /**
   * The nested mapper is looked up once, when this class loads, and reused for every title.
   */
  private static final JsonMapper<MenuTitleLang> MENU_TITLE_LANG_MAPPER = LoganSquare.mapperFor(MenuTitleLang.class);

  @Override
  public MenuItemCountry parse(JsonParser jsonParser) throws IOException {
    MenuItemCountry instance = new MenuItemCountry();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Input that is not an object yields null.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skips any object or array value left unread, such as one under an unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MenuItemCountry instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      instance.setCode(jsonParser.getValueAsString(null));
    } else if ("icon".equals(fieldName)) {
      // The JSON key "icon" is stored as iconUrl, and "native" is stored as nativeCode.
      instance.setIconUrl(jsonParser.getValueAsString(null));
    } else if ("link".equals(fieldName)) {
      instance.setLink(jsonParser.getValueAsString(null));
    } else if ("native".equals(fieldName)) {
      instance.setNativeCode(jsonParser.getValueAsString(null));
    } else if ("title".equals(fieldName)) {
      // The parser is positioned on the title value when it is handed to the MenuTitleLang mapper,
      // which builds the title object.
      instance.setTitle(MENU_TITLE_LANG_MAPPER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(MenuItemCountry object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // getCode, getLink and getNativeCode return "" for null, so those three keys are always
    // written. Only icon and title can be left out.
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
      jsonGenerator.writeStringField("native", object.getNativeCode());
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeFieldName("title");
      // Passing true makes the nested mapper write its own braces after the field name, producing
      // "title": { ... }.
      MENU_TITLE_LANG_MAPPER.serialize(object.getTitle(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
