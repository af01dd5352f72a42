/*
 * Converts between JSON and the additional-menu model using LoganSquare's streaming API. parse
 * checks that the value is an object, then walks it field by field and passes each value to
 * parseField. parseField builds the "additional" array by handing each element to the shared item
 * mapper. serialize writes the same two keys back, with "id" always written and "additional" only
 * when the list is non-null.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MenuAdditionalICatalogV2$$JsonObjectMapper extends JsonMapper<MenuAdditionalICatalogV2> {
  /**
   * Looked up once when the class loads and shared by parse and serialize for every nested item.
   */
  private static final JsonMapper<MenuAdditionalItemCatalogV2> MENU_ADDITIONAL_ITEM_CATALOG_V2_MAPPER = LoganSquare.mapperFor(MenuAdditionalItemCatalogV2.class);

  @Override
  public MenuAdditionalICatalogV2 parse(JsonParser jsonParser) throws IOException {
    MenuAdditionalICatalogV2 instance = new MenuAdditionalICatalogV2();
    // A parser that has not been advanced yet has no current token, so it steps once to make the
    // object check below meaningful.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as JSON null or an array, is skipped whole and produces null rather
    // than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after parseField steps over any object or array value that parseField ignored,
    // so unknown structured keys do not end the loop early.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MenuAdditionalICatalogV2 instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("additional".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MenuAdditionalItemCatalogV2> collection1 = new ArrayList<MenuAdditionalItemCatalogV2>();
        // An element that is not an object is parsed to null by the item mapper and still added,
        // so the list can hold null entries.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(MENU_ADDITIONAL_ITEM_CATALOG_V2_MAPPER.parse(jsonParser));
        }
        instance.additional = collection1;
      } else {
        // A non-array value such as JSON null replaces the constructor's empty list with null.
        instance.additional = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(MenuAdditionalICatalogV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Reads the field rather than getChildren, so a null list omits the key instead of writing an
    // empty array.
    List<MenuAdditionalItemCatalogV2> lslist = object.additional;
    if (lslist != null) {
      jsonGenerator.writeFieldName("additional");
      jsonGenerator.writeStartArray();

      for (MenuAdditionalItemCatalogV2 lsobject : lslist) {
        // Null entries are dropped, so the written array can be shorter than the list.
        if (lsobject != null) {
          MENU_ADDITIONAL_ITEM_CATALOG_V2_MAPPER.serialize(lsobject, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("id", object.getId());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
