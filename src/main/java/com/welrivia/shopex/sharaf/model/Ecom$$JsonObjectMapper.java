/*
 * Converts Ecom objects to and from JSON with the LoganSquare mapper API over a Jackson streaming
 * parser and generator. parse walks one JSON object and hands each field name, with the parser
 * placed on its value, to parseField, which matches the name against fixed keys and calls the
 * matching Ecom setter; unmatched keys are ignored. The items array is handled element by element
 * by the EcomItem mapper in both directions. serialize writes the same keys, leaves out null
 * strings, and can omit the enclosing braces so its fields can go inside an object the caller has
 * opened.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class Ecom$$JsonObjectMapper extends JsonMapper<Ecom> {
  /**
   * Mapper for EcomItem, looked up once when the class loads and shared by every items element in
   * both parse and serialize.
   */
  private static final JsonMapper<EcomItem> ECOM_ITEM_MAPPER = LoganSquare.mapperFor(EcomItem.class);

  /**
   * Skips the value and returns null when the input is not a JSON object. Because it starts from a
   * fresh Ecom, any key missing from the JSON keeps the constructor default, which for most
   * strings is an empty string rather than null.
   */
  @Override
  public Ecom parse(JsonParser jsonParser) throws IOException {
    Ecom instance = new Ecom();
    // A parser that has not been read yet has no current token, so it is advanced once to reach
    // the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left the parser at the start of an object or array (an unknown key, or a
      // value it did not read), this skips to the matching end so the next loop step lands on a
      // field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Expects the parser on the field's value. getValueAsString(null) gives null for JSON null and
   * for an object or array value.
   */
  @Override
  public void parseField(Ecom instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("affilication".equals(fieldName)) {
      instance.setAffilication(jsonParser.getValueAsString(null));
    } else if ("coupon".equals(fieldName)) {
      instance.setCoupon(jsonParser.getValueAsString(null));
    } else if ("creative_name".equals(fieldName)) {
      instance.setCreative_name(jsonParser.getValueAsString(null));
    } else if ("creative_slot".equals(fieldName)) {
      instance.setCreative_slot(jsonParser.getValueAsString(null));
    } else if ("currency".equals(fieldName)) {
      instance.setCurrencyCode(jsonParser.getValueAsString(null));
    } else if ("item_list_id".equals(fieldName)) {
      instance.setItem_list_id(jsonParser.getValueAsString(null));
    } else if ("item_list_name".equals(fieldName)) {
      instance.setItem_list_name(jsonParser.getValueAsString(null));
    } else if ("items".equals(fieldName)) {
      // A JSON array becomes a new list, and any other token, JSON null included, sets items to
      // null. Each nextToken moves onto an element, which the EcomItem mapper reads to its end. An
      // element that is not an object comes back as null and is still added.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<EcomItem> collection = new ArrayList<EcomItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(ECOM_ITEM_MAPPER.parse(jsonParser));
        }
        instance.setItems(collection);
      } else {
        instance.setItems(null);
      }
    } else if ("location_id".equals(fieldName)) {
      instance.setLocation_id(jsonParser.getValueAsString(null));
    } else if ("module_name".equals(fieldName)) {
      instance.setModule_name(jsonParser.getValueAsString(null));
    } else if ("payment_type".equals(fieldName)) {
      instance.setPayment_type(jsonParser.getValueAsString(null));
    } else if ("product_promo".equals(fieldName)) {
      instance.setProduct_promo(jsonParser.getValueAsString(null));
    } else if ("promotion_id".equals(fieldName)) {
      instance.setPromotion_id(jsonParser.getValueAsString(null));
    } else if ("promotion_name".equals(fieldName)) {
      instance.setPromotion_name(jsonParser.getValueAsString(null));
    } else if ("seller_name".equals(fieldName)) {
      instance.setSeller_name(jsonParser.getValueAsString(null));
    } else if ("shipping".equals(fieldName)) {
      // shipping and tax are primitive doubles, and getValueAsDouble gives 0.0 for JSON null or a
      // value that is not numeric.
      instance.setShipping(jsonParser.getValueAsDouble());
    } else if ("shipping_tier".equals(fieldName)) {
      instance.setShipping_tier(jsonParser.getValueAsString(null));
    } else if ("tax".equals(fieldName)) {
      instance.setTax(jsonParser.getValueAsDouble());
    } else if ("transaction_id".equals(fieldName)) {
      instance.setTransaction_id(jsonParser.getValueAsString(null));
    } else if ("value".equals(fieldName)) {
      // Unlike tax and shipping, value keeps JSON null as null instead of turning it into 0.0.
      instance.setValue(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null);
    }
  }

  /**
   * When writeStartAndEnd is false, only the fields are written. Items are serialized with true
   * because each element needs its own braces.
   */
  @Override
  public void serialize(Ecom object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAffilication() != null) {
      jsonGenerator.writeStringField("affilication", object.getAffilication());
    }
    if (object.getCoupon() != null) {
      jsonGenerator.writeStringField("coupon", object.getCoupon());
    }
    if (object.getCreative_name() != null) {
      jsonGenerator.writeStringField("creative_name", object.getCreative_name());
    }
    if (object.getCreative_slot() != null) {
      jsonGenerator.writeStringField("creative_slot", object.getCreative_slot());
    }
    if (object.getCurrencyCode() != null) {
      jsonGenerator.writeStringField("currency", object.getCurrencyCode());
    }
    if (object.getItem_list_id() != null) {
      jsonGenerator.writeStringField("item_list_id", object.getItem_list_id());
    }
    if (object.getItem_list_name() != null) {
      jsonGenerator.writeStringField("item_list_name", object.getItem_list_name());
    }
    // Ecom.getItems never returns null because it returns a new empty list instead, so the items
    // key is always written, as [] when no list is set.
    List<EcomItem> lslist = object.getItems();
    if (lslist != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();
      for (EcomItem lslistitem : lslist) {
        // Null elements are left out rather than written as JSON null, so the array can be shorter
        // than the list.
        if (lslistitem != null) {
          ECOM_ITEM_MAPPER.serialize(lslistitem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getLocation_id() != null) {
      jsonGenerator.writeStringField("location_id", object.getLocation_id());
    }
    if (object.getModule_name() != null) {
      jsonGenerator.writeStringField("module_name", object.getModule_name());
    }
    if (object.getPayment_type() != null) {
      jsonGenerator.writeStringField("payment_type", object.getPayment_type());
    }
    if (object.getProduct_promo() != null) {
      jsonGenerator.writeStringField("product_promo", object.getProduct_promo());
    }
    if (object.getPromotion_id() != null) {
      jsonGenerator.writeStringField("promotion_id", object.getPromotion_id());
    }
    if (object.getPromotion_name() != null) {
      jsonGenerator.writeStringField("promotion_name", object.getPromotion_name());
    }
    if (object.getSeller_name() != null) {
      jsonGenerator.writeStringField("seller_name", object.getSeller_name());
    }
    // Tax and shipping are primitives and are always written, 0.0 included, while value is written
    // only when it is non-null.
    jsonGenerator.writeNumberField("shipping", object.getShipping());
    if (object.getShipping_tier() != null) {
      jsonGenerator.writeStringField("shipping_tier", object.getShipping_tier());
    }
    jsonGenerator.writeNumberField("tax", object.getTax());
    if (object.getTransaction_id() != null) {
      jsonGenerator.writeStringField("transaction_id", object.getTransaction_id());
    }
    if (object.getValue() != null) {
      jsonGenerator.writeNumberField("value", object.getValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
