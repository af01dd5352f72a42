/*
 * Converts CategoryItem to and from JSON with Jackson's streaming parser and generator. parse
 * checks that it stands on an object, steps through it key by key and hands each value to
 * parseField. Children are parsed and written by calling this same mapper again, so nested menus
 * are handled by recursion.
 */
package com.welrivia.shopex.sharaf.home.drawer.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keys: title, url, menu_icon (strings) and children (array of the same shape). Other keys are
 * skipped.
 */
public final class CategoryItem$$JsonObjectMapper extends JsonMapper<CategoryItem> {
  /**
   * Mapper for this same type, used to parse and write children recursively.
   */
  private static final JsonMapper<CategoryItem> CATEGORY_ITEM_MAPPER = LoganSquare.mapperFor(CategoryItem.class);

  @Override
  public CategoryItem parse(JsonParser jsonParser) throws IOException {
    CategoryItem instance = new CategoryItem();
    // This only holds at the start of a stream; inside the children loop the parser already stands
    // on the element.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For children [{…}, [1, 2], "x"], the inner array is skipped to its closing bracket and "x"
    // needs no skip. Both give null, and the loop in parseField resumes at the next element,
    // keeping one child.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips objects and arrays under unknown keys; does nothing after the values parsed above.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CategoryItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("children".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CategoryItem> collection = new ArrayList<CategoryItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          CategoryItem child = CATEGORY_ITEM_MAPPER.parse(jsonParser);
          // A child that is not an object is left out.
          if (child != null) {
            collection.add(child);
          }
        }
        instance.setChildren(collection);
      } else {
        // A null, a string or an object under children leaves the field null rather than an empty
        // list.
        instance.setChildren(null);
      }
    } else if ("menu_icon".equals(fieldName)) {
      // Numbers and booleans come back as their text; a JSON null gives null.
      instance.setMenu_icon(jsonParser.getValueAsString(null));
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(CategoryItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // This is false when the caller has opened the object and will close it itself, so only the
    // fields are written here.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<CategoryItem> lslist = object.getChildren();
    if (lslist != null) {
      jsonGenerator.writeFieldName("children");
      jsonGenerator.writeStartArray();
      for (CategoryItem lsobject : lslist) {
        // Null entries are dropped, so the written array may be shorter than the list.
        if (lsobject != null) {
          CATEGORY_ITEM_MAPPER.serialize(lsobject, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getMenu_icon() != null) {
      jsonGenerator.writeStringField("menu_icon", object.getMenu_icon());
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
