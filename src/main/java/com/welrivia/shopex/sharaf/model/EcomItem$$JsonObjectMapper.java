/*
 * Converts EcomItem objects to and from JSON objects under LanguageSquare's JsonMapper contract,
 * over a Jackson streaming parser and generator. parse checks that the input opens an object, then
 * walks each field name, steps onto its value and hands both to parseField, which matches the name
 * against a fixed set of keys and calls the matching setter. Unknown keys are ignored. serialize
 * writes the same keys back through the item's getters, leaving out string and price values that
 * are null but always writing index and quantity. Because it reads through getters, the derived
 * item_name and product_source values are what gets written.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class EcomItem$$JsonObjectMapper extends JsonMapper<EcomItem> {
  @Override
  public EcomItem parse(JsonParser jsonParser) throws IOException {
    // The instance is built before the input is checked and is discarded if the input is not an
    // object.
    EcomItem instance = new EcomItem();
    // A parser that has not been advanced yet has no current token, so it is moved once to allow
    // the START_OBJECT check below.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Arrays, scalars and the JSON null literal all yield null here. skipChildren consumes a whole
    // array so the parser ends past the rejected value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token, and the nextToken call inside moves onto that
    // field's value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left an object or array unread, for example under an unknown key, it is
      // skipped here so the loop's next token is the following field name. Scalar values make this
      // a no-op.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(EcomItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Key matching is exact and case-sensitive. getValueAsString(null) stores null for a JSON
    // null, object or array, and stores the text form of numbers and booleans.
    if ("coupon".equals(fieldName)) {
      instance.setCoupon(jsonParser.getValueAsString(null));
    } else if ("currency".equals(fieldName)) {
      instance.setCurrency(jsonParser.getValueAsString(null));
    } else if ("express_delivery".equals(fieldName)) {
      instance.setExpress_delivery(jsonParser.getValueAsString(null));
    } else if ("index".equals(fieldName)) {
      // getValueAsLong gives 0 for a JSON null or for text it cannot parse, so "index": null and a
      // missing index both end up as 0.
      instance.setIndex(jsonParser.getValueAsLong());
    } else if ("item_brand".equals(fieldName)) {
      instance.setItem_brand(jsonParser.getValueAsString(null));
    } else if ("item_category".equals(fieldName)) {
      instance.setItem_category(jsonParser.getValueAsString(null));
    } else if ("item_category1".equals(fieldName)) {
      instance.setItem_category1(jsonParser.getValueAsString(null));
    } else if ("item_category2".equals(fieldName)) {
      instance.setItem_category2(jsonParser.getValueAsString(null));
    } else if ("item_category3".equals(fieldName)) {
      instance.setItem_category3(jsonParser.getValueAsString(null));
    } else if ("item_category4".equals(fieldName)) {
      instance.setItem_category4(jsonParser.getValueAsString(null));
    } else if ("item_category5".equals(fieldName)) {
      instance.setItem_category5(jsonParser.getValueAsString(null));
    } else if ("item_id".equals(fieldName)) {
      instance.setItem_id(jsonParser.getValueAsString(null));
    } else if ("item_list_name".equals(fieldName)) {
      instance.setItem_list_name(jsonParser.getValueAsString(null));
    } else if ("item_name".equals(fieldName)) {
      instance.setItem_name(jsonParser.getValueAsString(null));
    } else if ("listing_id".equals(fieldName)) {
      instance.setListing_id(jsonParser.getValueAsString(null));
    } else if ("parent_sku".equals(fieldName)) {
      instance.setParent_sku(jsonParser.getValueAsString(null));
    } else if ("price".equals(fieldName)) {
      // Price is checked for VALUE_NULL first because getValueAsDouble would turn null into 0.0.
      // For example "price": null stores null, while "price": "12.5" stores 12.5.
      instance.setPrice(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Double.valueOf(jsonParser.getValueAsDouble()) : null);
    } else if ("product_categories".equals(fieldName)) {
      instance.setProduct_categories(jsonParser.getValueAsString(null));
    } else if ("product_promo".equals(fieldName)) {
      instance.setProduct_promo(jsonParser.getValueAsString(null));
    } else if ("product_source".equals(fieldName)) {
      instance.setProduct_source(jsonParser.getValueAsString(null));
    } else if ("quantity".equals(fieldName)) {
      // Like index, a null or unparseable quantity becomes 0.
      instance.setQuantity(jsonParser.getValueAsLong());
    } else if ("seller_name".equals(fieldName)) {
      instance.setSeller_name(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(EcomItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, so a caller can add them to an object it has
    // already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCoupon() != null) {
      jsonGenerator.writeStringField("coupon", object.getCoupon());
    }
    if (object.getCurrency() != null) {
      jsonGenerator.writeStringField("currency", object.getCurrency());
    }
    if (object.getExpress_delivery() != null) {
      jsonGenerator.writeStringField("express_delivery", object.getExpress_delivery());
    }
    // index is a primitive long, so it is always written, including the default 0.
    jsonGenerator.writeNumberField("index", object.getIndex());
    if (object.getItem_brand() != null) {
      jsonGenerator.writeStringField("item_brand", object.getItem_brand());
    }
    if (object.getItem_category() != null) {
      jsonGenerator.writeStringField("item_category", object.getItem_category());
    }
    if (object.getItem_category1() != null) {
      jsonGenerator.writeStringField("item_category1", object.getItem_category1());
    }
    if (object.getItem_category2() != null) {
      jsonGenerator.writeStringField("item_category2", object.getItem_category2());
    }
    if (object.getItem_category3() != null) {
      jsonGenerator.writeStringField("item_category3", object.getItem_category3());
    }
    if (object.getItem_category4() != null) {
      jsonGenerator.writeStringField("item_category4", object.getItem_category4());
    }
    if (object.getItem_category5() != null) {
      jsonGenerator.writeStringField("item_category5", object.getItem_category5());
    }
    if (object.getItem_id() != null) {
      jsonGenerator.writeStringField("item_id", object.getItem_id());
    }
    if (object.getItem_list_name() != null) {
      jsonGenerator.writeStringField("item_list_name", object.getItem_list_name());
    }
    // getItem_name may shorten the stored name first, so a 150-character name is written as its
    // first 99 characters.
    if (object.getItem_name() != null) {
      jsonGenerator.writeStringField("item_name", object.getItem_name());
    }
    if (object.getListing_id() != null) {
      jsonGenerator.writeStringField("listing_id", object.getListing_id());
    }
    if (object.getParent_sku() != null) {
      jsonGenerator.writeStringField("parent_sku", object.getParent_sku());
    }
    // A null price leaves the key out entirely, so a JSON null price does not reappear on output.
    if (object.getPrice() != null) {
      jsonGenerator.writeNumberField("price", object.getPrice().doubleValue());
    }
    if (object.getProduct_categories() != null) {
      jsonGenerator.writeStringField("product_categories", object.getProduct_categories());
    }
    if (object.getProduct_promo() != null) {
      jsonGenerator.writeStringField("product_promo", object.getProduct_promo());
    }
    // A stored "website" source is written as "mobile" because the getter maps it.
    if (object.getProduct_source() != null) {
      jsonGenerator.writeStringField("product_source", object.getProduct_source());
    }
    jsonGenerator.writeNumberField("quantity", object.getQuantity());
    if (object.getSeller_name() != null) {
      jsonGenerator.writeStringField("seller_name", object.getSeller_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
