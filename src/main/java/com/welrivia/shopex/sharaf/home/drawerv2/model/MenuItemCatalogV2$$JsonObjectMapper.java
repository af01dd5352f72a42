/*
 * Maps a drawer menu node, and through recursion its whole subtree, between JSON and
 * MenuItemCatalogV2. parse checks for an object and sends each field to parseField. parseField
 * hands "additional_menu" to the additional-catalog mapper and "children" back to this same
 * mapper, so nesting can be as deep as the input. serialize goes through the model's getters,
 * several of which create or substitute values. Because of that, output holds keys the input
 * lacked, and writing an object can attach new empty members to it.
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

public final class MenuItemCatalogV2$$JsonObjectMapper extends JsonMapper<MenuItemCatalogV2> {
  /**
   * Mapper for the nested "additional_menu" object.
   */
  private static final JsonMapper<MenuAdditionalICatalogV2> MENU_ADDITIONAL_I_CATALOG_V2_MAPPER = LoganSquare.mapperFor(MenuAdditionalICatalogV2.class);
  /**
   * Mapper for this class itself, used for the recursive "children" array.
   */
  private static final JsonMapper<MenuItemCatalogV2> MENU_ITEM_CATALOG_V2_MAPPER = LoganSquare.mapperFor(MenuItemCatalogV2.class);

  @Override
  public MenuItemCatalogV2 parse(JsonParser jsonParser) throws IOException {
    MenuItemCatalogV2 instance = new MenuItemCatalogV2();
    // Moves onto the first token when the parser has not been advanced yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null or any other non-object value gives null, so a child array such as [null] yields a
    // list containing null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of any key that parseField ignored, keeping the loop aligned on
      // field names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MenuItemCatalogV2 instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys that match no branch below, such as nav_tree, menuType or additional_menu_images, are
    // ignored, so those model fields are never filled from JSON.
    if ("additional_menu".equals(fieldName)) {
      // A non-object value stores null here, but getAdditional_menu later replaces that null with
      // an empty instance.
      instance.setAdditional_menu(MENU_ADDITIONAL_I_CATALOG_V2_MAPPER.parse(jsonParser));
    } else if ("children".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MenuItemCatalogV2> collection1 = new ArrayList<MenuItemCatalogV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element goes through the full parse of this class, including its own "children",
          // so a whole subtree is built depth first.
          collection1.add(MENU_ITEM_CATALOG_V2_MAPPER.parse(jsonParser));
        }
        instance.setChildren(collection1);
      } else {
        // A non-array value such as JSON null sets children to null, and getChildren turns that
        // into an empty list later.
        instance.setChildren(null);
      }
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    } else if ("imageurl".equals(fieldName)) {
      instance.setImageurl(jsonParser.getValueAsString(null));
    } else if ("mega_menu_columns".equals(fieldName)) {
      instance.setMega_menu_columns(jsonParser.getValueAsInt());
    } else if ("menu_icon".equals(fieldName)) {
      instance.setMenu_icon(jsonParser.getValueAsString(null));
    } else if ("object".equals(fieldName)) {
      instance.setObject(jsonParser.getValueAsString(null));
    } else if ("object_id".equals(fieldName)) {
      instance.setObject_id(jsonParser.getValueAsInt());
    } else if ("object_slug".equals(fieldName)) {
      instance.setObject_slug(jsonParser.getValueAsString(null));
    } else if ("order".equals(fieldName)) {
      instance.setOrder(jsonParser.getValueAsInt());
    } else if ("parent".equals(fieldName)) {
      instance.setParent(jsonParser.getValueAsInt());
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    } else if ("type_label".equals(fieldName)) {
      instance.setType_label(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(MenuItemCatalogV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // getAdditional_menu creates an empty instance when none is set, so this key is always
    // written, at minimum as {"additional":[],"id":0}. That empty instance also stays attached to
    // the object.
    if (object.getAdditional_menu() != null) {
      jsonGenerator.writeFieldName("additional_menu");
      MENU_ADDITIONAL_I_CATALOG_V2_MAPPER.serialize(object.getAdditional_menu(), jsonGenerator, true);
    }
    // getChildren likewise never returns null and stores a new empty list on the object, so
    // "children":[] appears even for leaf nodes.
    List<MenuItemCatalogV2> lslist = object.getChildren();
    if (lslist != null) {
      jsonGenerator.writeFieldName("children");
      jsonGenerator.writeStartArray();

      for (MenuItemCatalogV2 lsobject : lslist) {
        if (lsobject != null) {
          // Recurses into each non-null child, and null children are dropped from the array.
          MENU_ITEM_CATALOG_V2_MAPPER.serialize(lsobject, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("id", object.getId());
    // getImageurl, getMenu_icon, getTitle and getUrl return "" for null, so those keys are always
    // written. For example, a node parsed from {"title":"Phones"} writes "imageurl":"",
    // "menu_icon":"", "url":"" and int keys set to 0.
    if (object.getImageurl() != null) {
      jsonGenerator.writeStringField("imageurl", object.getImageurl());
    }
    jsonGenerator.writeNumberField("mega_menu_columns", object.getMega_menu_columns());
    if (object.getMenu_icon() != null) {
      jsonGenerator.writeStringField("menu_icon", object.getMenu_icon());
    }
    // getObject, getObject_slug, getType and getType_label return the raw field, so these keys are
    // left out when null.
    if (object.getObject() != null) {
      jsonGenerator.writeStringField("object", object.getObject());
    }
    jsonGenerator.writeNumberField("object_id", object.getObject_id());
    if (object.getObject_slug() != null) {
      jsonGenerator.writeStringField("object_slug", object.getObject_slug());
    }
    jsonGenerator.writeNumberField("order", object.getOrder());
    jsonGenerator.writeNumberField("parent", object.getParent());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (object.getType_label() != null) {
      jsonGenerator.writeStringField("type_label", object.getType_label());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
