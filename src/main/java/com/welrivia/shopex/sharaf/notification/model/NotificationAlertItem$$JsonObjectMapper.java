/*
 * Converts NotificationAlertItem to and from JSON with Jackson's streaming API. parse checks for
 * an object and feeds each key's value to parseField, which sets the matching field. serialize
 * writes the same keys back in a fixed order.
 */
package com.welrivia.shopex.sharaf.notification.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Keys: id, title, desc, link, img_url, c_code, dateTime (strings; numbers are read as text) and
 * is_read (boolean; a number counts as true when not 0). See NotificationAlertItem. Other keys are
 * skipped.
 */
public final class NotificationAlertItem$$JsonObjectMapper extends JsonMapper<NotificationAlertItem> {

  @Override
  public NotificationAlertItem parse(JsonParser jsonParser) throws IOException {
    NotificationAlertItem instance = new NotificationAlertItem();
    // A fresh stream has no current token yet, so the parser is first moved onto one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object is skipped whole and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the key onto its value, which is where parseField expects to stand.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips objects and arrays under unknown keys; does nothing after scalars.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationAlertItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // The JSON key id fills the field read by get_id; a number such as 42 is kept as the text
      // "42".
      instance.set_id(jsonParser.getValueAsString(null));
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("desc".equals(fieldName)) {
      instance.setDesc(jsonParser.getValueAsString(null));
    } else if ("link".equals(fieldName)) {
      instance.setLink(jsonParser.getValueAsString(null));
    } else if ("img_url".equals(fieldName)) {
      instance.setImgUrl(jsonParser.getValueAsString(null));
    } else if ("c_code".equals(fieldName)) {
      instance.setcCode(jsonParser.getValueAsString(null));
    } else if ("dateTime".equals(fieldName)) {
      // A number here is kept as its digits, which AlertlistAdapter later parses back into epoch
      // milliseconds.
      instance.setDateTime(jsonParser.getValueAsString(null));
    } else if ("is_read".equals(fieldName)) {
      // A JSON true, or a number other than 0, gives true; false, null, 0 and objects give false.
      instance.setIsRead(jsonParser.getValueAsBoolean());
    }
  }

  @Override
  public void serialize(NotificationAlertItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null strings are left out.
    if (object.get_id() != null) {
      jsonGenerator.writeStringField("id", object.get_id());
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getDesc() != null) {
      jsonGenerator.writeStringField("desc", object.getDesc());
    }
    if (object.getLink() != null) {
      jsonGenerator.writeStringField("link", object.getLink());
    }
    if (object.getImgUrl() != null) {
      jsonGenerator.writeStringField("img_url", object.getImgUrl());
    }
    if (object.getcCode() != null) {
      jsonGenerator.writeStringField("c_code", object.getcCode());
    }
    if (object.getDateTime() != null) {
      jsonGenerator.writeStringField("dateTime", object.getDateTime());
    }
    // This field is written even when false, unlike the strings, so an item read without is_read
    // is written back with "is_read": false.
    jsonGenerator.writeBooleanField("is_read", object.isRead());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
