/*
 * Converts User to and from a flat JSON object for LoganSquare with Jackson's streaming API. parse
 * positions on the opening brace, then for each field name moves to the value and lets parseField
 * store it through the matching setter. Names it does not know are skipped together with any
 * nested content. serialize writes the fields in alphabetical key order, the same order in which
 * parseField tests them.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class User$$JsonObjectMapper extends JsonMapper<User> {
    public User parse(JsonParser jsonParser) throws IOException {
        User instance = new User();
        // Advancing once is needed only when parsing starts from a fresh parser; a parent mapper
        // passes one that already sits on the value.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object value, JSON null included, gives null rather than an empty User.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any object or array value left unread, so the loop lands on the next field
            // name; scalars are already consumed.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * The snake_case JSON names map to setters of the same spelling, while "accessToken" is
     * camelCase on both sides. String fields use getValueAsString(null), so a JSON null, object or
     * array stores null and a number is kept as its text.
     */
    public void parseField(User instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("accessToken".equals(fieldName)) {
            instance.setAccessToken(jsonParser.getValueAsString(null));
        } else if ("country_code".equals(fieldName)) {
            instance.setCountry_code(jsonParser.getValueAsString(null));
        } else if ("display_name".equals(fieldName)) {
            instance.setDisplay_name(jsonParser.getValueAsString(null));
        } else if ("dob".equals(fieldName)) {
            instance.setDob(jsonParser.getValueAsString(null));
        } else if ("email".equals(fieldName)) {
            instance.setEmail(jsonParser.getValueAsString(null));
        } else if ("firstname".equals(fieldName)) {
            instance.setFirstname(jsonParser.getValueAsString(null));
        } else if ("gender".equals(fieldName)) {
            instance.setGender(jsonParser.getValueAsString(null));
        } else if ("img_url".equals(fieldName)) {
            instance.setImg_url(jsonParser.getValueAsString(null));
        } else if ("lastname".equals(fieldName)) {
            instance.setLastname(jsonParser.getValueAsString(null));
        } else if ("mobile".equals(fieldName)) {
            instance.setMobile(jsonParser.getValueAsString(null));
        } else if ("nationality_code".equals(fieldName)) {
            instance.setNationality_code(jsonParser.getValueAsString(null));
        } else if ("phone_code".equals(fieldName)) {
            instance.setPhone_code(jsonParser.getValueAsString(null));
        } else if ("user_id".equals(fieldName)) {
            // getValueAsInt returns 0 for JSON null or for text that is not a number. It parses
            // numeric text such as "42" to 42 and cuts a decimal like 3.9 down to 3.
            instance.setUser_id(jsonParser.getValueAsInt());
        } else if ("user_nickname".equals(fieldName)) {
            instance.setUser_nickname(jsonParser.getValueAsString(null));
        } else if ("user_phone".equals(fieldName)) {
            instance.setUser_phone(jsonParser.getValueAsString(null));
        }
    }

    /**
     * accessToken, email, firstname, gender, img_url and lastname come from getters that replace
     * null with "", so their checks always pass and those keys are written as "" when unset. The
     * other string fields are left out when null.
     */
    public void serialize(User object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getAccessToken() != null) {
            jsonGenerator.writeStringField("accessToken", object.getAccessToken());
        }
        if (object.getCountry_code() != null) {
            jsonGenerator.writeStringField("country_code", object.getCountry_code());
        }
        if (object.getDisplay_name() != null) {
            jsonGenerator.writeStringField("display_name", object.getDisplay_name());
        }
        if (object.getDob() != null) {
            jsonGenerator.writeStringField("dob", object.getDob());
        }
        if (object.getEmail() != null) {
            jsonGenerator.writeStringField("email", object.getEmail());
        }
        if (object.getFirstname() != null) {
            jsonGenerator.writeStringField("firstname", object.getFirstname());
        }
        if (object.getGender() != null) {
            jsonGenerator.writeStringField("gender", object.getGender());
        }
        if (object.getImg_url() != null) {
            jsonGenerator.writeStringField("img_url", object.getImg_url());
        }
        if (object.getLastname() != null) {
            jsonGenerator.writeStringField("lastname", object.getLastname());
        }
        if (object.getMobile() != null) {
            jsonGenerator.writeStringField("mobile", object.getMobile());
        }
        if (object.getNationality_code() != null) {
            jsonGenerator.writeStringField("nationality_code", object.getNationality_code());
        }
        if (object.getPhone_code() != null) {
            jsonGenerator.writeStringField("phone_code", object.getPhone_code());
        }
        // user_id is a primitive int, so it is always written, as 0 when never set.
        jsonGenerator.writeNumberField("user_id", object.getUser_id());
        if (object.getUser_nickname() != null) {
            jsonGenerator.writeStringField("user_nickname", object.getUser_nickname());
        }
        if (object.getUser_phone() != null) {
            jsonGenerator.writeStringField("user_phone", object.getUser_phone());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
