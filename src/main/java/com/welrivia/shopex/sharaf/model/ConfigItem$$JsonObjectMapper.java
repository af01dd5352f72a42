/*
 * Converts between a JSON object and a ConfigItem using Jackson's streaming parser and generator,
 * under LoganSquare's JsonMapper contract. parse walks the top-level object and hands each field
 * name, with the parser sitting on that field's value, to parseField. parseField matches the name
 * against a fixed set of keys and fills the matching setter; an unknown key falls through, and
 * parse then skips its value whole. String-keyed maps and lists are read inline, while nested
 * objects go to three mapper instances that are looked up once and shared by every call. serialize
 * works the other way through ConfigItem's getters, so any default a getter substitutes for null
 * is what gets written.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * LoganSquare mapper for ConfigItem. The JSON keys differ from the Java names in places
 * ("AlgoliaIndex", "ImageUrl", "en", "ar", "appTheme", "IxleraEnableV2", "langitude",
 * "LanguageConfig"). parseField and serialize must keep the same spellings, or stored and served
 * payloads stop round-tripping.
 */
public final class ConfigItem$$JsonObjectMapper extends JsonMapper<ConfigItem> {
  /**
   * Looked up once when the class loads and reused for every element of ExtraMenuLinks, MenuLinks
   * and SignedInMenuLinks, both when parsing and when serializing.
   */
  private static final JsonMapper<MenuItemOptionsV2> MENU_ITEM_OPTIONS_V2_MAPPER = LoganSquare.mapperFor(MenuItemOptionsV2.class);
  /**
   * Shared by the LanguageConfig array in parseField and in serialize.
   */
  private static final JsonMapper<LanguageConfig> LANGUAGE_CONFIG_MAPPER = LoganSquare.mapperFor(LanguageConfig.class);
  /**
   * Used for the single nested object stored under "appTheme".
   */
  private static final JsonMapper<CountryThemeConfigItem> COUNTRY_THEME_CONFIG_ITEM_MAPPER = LoganSquare.mapperFor(CountryThemeConfigItem.class);

  @Override
  public ConfigItem parse(JsonParser jsonParser) throws IOException {
    ConfigItem instance = new ConfigItem();
    // A parser that has not been advanced yet has no current token. Stepping once puts it on the
    // opening brace, so the same method works on a fresh parser and on one a caller has already
    // moved onto the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other value, such as JSON null, a string or an array, gives null instead of an empty
    // ConfigItem. skipChildren consumes an array or object whole so the caller's parser stays in
    // step, and does nothing for a scalar.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token. The loop stops on the matching END_OBJECT and leaves
    // the parser there for the caller.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // parseField expects the parser to be on the value, not on the name.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Structured fields that parseField knows are consumed up to their END token, where
      // skipChildren does nothing. For an unknown key whose value is an object or array, this
      // skips the whole value so the next nextToken lands on the following field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Compares fieldName with each key in turn using equals, so matching is case-sensitive:
   * "baseUrl" would not match "BaseUrl" and would be ignored. A key that matches nothing leaves
   * instance unchanged. If a key appears twice in the payload, the later value overwrites the
   * earlier one through the same setter.
   */
  @Override
  public void parseField(ConfigItem instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("BaseUrl".equals(fieldName)) {
      // Only a JSON object becomes a map. A null, string or array value sets the field to null,
      // which also discards any map built from an earlier duplicate key.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        // Inside the object, nextToken alternates between a FIELD_NAME, whose text becomes the map
        // key, and that key's value. The loop ends on the object's own END_OBJECT, which parse's
        // skipChildren then leaves alone.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          // An explicit JSON null is kept as a key mapped to null rather than dropped, so
          // serialize writes it back as null. For example, {"en": null} yields a one-entry map.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            // Scalars are stored as their text, so 5 becomes "5" and true becomes "true". A
            // repeated key keeps its last value because HashMap.put replaces the earlier one.
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setBaseUrl(hashMapTemp);
      } else {
        instance.setBaseUrl(null);
      }
    } else if ("EcommerceAvailability".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true and for a non-zero integer such as 1. It gives
      // false for 0, null and most other values.
      instance.setEcommerceAvailability(jsonParser.getValueAsBoolean());
    } else if ("ExtraMenuLinks".equals(fieldName)) {
      // A non-array value sets the list to null, in the same way a non-object value nulls the maps
      // above.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MenuItemOptionsV2> arrayListTemp = new ArrayList<MenuItemOptionsV2>();
        // nextToken moves onto each element's first token before the element mapper is called. An
        // empty array [] gives an empty list, not null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MenuItemOptionsV2 item = MENU_ITEM_OPTIONS_V2_MAPPER.parse(jsonParser);
          // Whatever the element mapper returns is added, null included, so the list holds one
          // entry per array element.
          arrayListTemp.add(item);
        }
        instance.setExtraMenuLinks(arrayListTemp);
      } else {
        instance.setExtraMenuLinks(null);
      }
    } else if ("LaunchUrl".equals(fieldName)) {
      // Read with the same map logic as BaseUrl. getCLaunchUrl falls back to BaseUrl for a
      // language whose entry here is missing or blank.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setLaunchUrl(hashMapTemp);
      } else {
        instance.setLaunchUrl(null);
      }
    } else if ("MenuLinks".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MenuItemOptionsV2> arrayListTemp = new ArrayList<MenuItemOptionsV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MenuItemOptionsV2 item = MENU_ITEM_OPTIONS_V2_MAPPER.parse(jsonParser);
          arrayListTemp.add(item);
        }
        instance.setMenuLinks(arrayListTemp);
      } else {
        instance.setMenuLinks(null);
      }
    } else if ("Name".equals(fieldName)) {
      // ConfigItem.getCountryName looks keys up directly in this map.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setName(hashMapTemp);
      } else {
        instance.setName(null);
      }
    } else if ("ScannerAvailability".equals(fieldName)) {
      instance.setScannerAvailability(jsonParser.getValueAsBoolean());
    } else if ("ShortName".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setShortName(hashMapTemp);
      } else {
        instance.setShortName(null);
      }
    } else if ("SignInMessage".equals(fieldName)) {
      // getLangSignInText reads this map with the current locale language as the key;
      // getLangSignUpText does the same with SignUpMessage.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setSignInMessage(hashMapTemp);
      } else {
        instance.setSignInMessage(null);
      }
    } else if ("SignUpMessage".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setSignUpMessage(hashMapTemp);
      } else {
        instance.setSignUpMessage(null);
      }
    } else if ("SignedInMenuLinks".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MenuItemOptionsV2> arrayListTemp = new ArrayList<MenuItemOptionsV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MenuItemOptionsV2 item = MENU_ITEM_OPTIONS_V2_MAPPER.parse(jsonParser);
          arrayListTemp.add(item);
        }
        instance.setSignedInMenuLinks(arrayListTemp);
      } else {
        instance.setSignedInMenuLinks(null);
      }
    } else if ("IxleraAPIKey".equals(fieldName)) {
      // getValueAsString(null) stores null for a JSON null, object or array value, and the text
      // for any scalar.
      instance.setIxleraAPIKey(jsonParser.getValueAsString(null));
    } else if ("SyneriseEnableV2".equals(fieldName)) {
      // The flag read here is stored through setIxleraEnable, and serialize writes it back under
      // this same key.
      instance.setIxleraEnable(jsonParser.getValueAsBoolean());
    } else if ("Visibility".equals(fieldName)) {
      instance.setVisibility(jsonParser.getValueAsBoolean());
    } else if ("appVersion".equals(fieldName)) {
      // ConfigItem.getAppVersion turns a null stored here into an empty string.
      instance.setAppVersion(jsonParser.getValueAsString(null));
    } else if ("ar".equals(fieldName)) {
      // Kept as raw text. Nothing in ConfigItem parses this value as JSON, unlike the "en" value.
      instance.setArabicConfig(jsonParser.getValueAsString(null));
    } else if ("authCredentials".equals(fieldName)) {
      // ConfigItem reads the "username" and "password" entries of this map.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setAuthCredentials(hashMapTemp);
      } else {
        instance.setAuthCredentials(null);
      }
    } else if ("CheckUserLogin".equals(fieldName)) {
      instance.setCheckUserLogin(jsonParser.getValueAsBoolean());
    } else if ("Code".equals(fieldName)) {
      instance.setCode(jsonParser.getValueAsString(null));
    } else if ("appTheme".equals(fieldName)) {
      // The nested mapper receives the parser positioned on the value's first token.
      instance.setCountryThemeConfigItem(COUNTRY_THEME_CONFIG_ITEM_MAPPER.parse(jsonParser));
    } else if ("Currency".equals(fieldName)) {
      instance.setCurrency(jsonParser.getValueAsString(null));
    } else if ("CurrencyTranslation".equals(fieldName)) {
      instance.setCurrencyTranslation(jsonParser.getValueAsString(null));
    } else if ("en".equals(fieldName)) {
      // getFacetFilter passes this text to new JSONObject and reads its "facet-filter" entry. Text
      // that is not a JSON object makes that method return an empty string.
      instance.setEnglishConfig(jsonParser.getValueAsString(null));
    } else if ("ForcedHttps".equals(fieldName)) {
      // getValueAsInt converts where it can, so "1" gives 1 and true gives 1, and returns 0
      // otherwise. isForcedHttps treats any non-zero value as on.
      instance.setForcedHttps(jsonParser.getValueAsInt());
    } else if ("ForcedLogin".equals(fieldName)) {
      instance.setForcedLogin(jsonParser.getValueAsInt());
    } else if ("grey_icon".equals(fieldName)) {
      instance.setGrey_icon(jsonParser.getValueAsBoolean());
    } else if ("grey_splash".equals(fieldName)) {
      instance.setGrey_splash(jsonParser.getValueAsBoolean());
    } else if ("ImageUrl".equals(fieldName)) {
      instance.setImgUrl(jsonParser.getValueAsString(null));
    } else if ("LanguageConfig".equals(fieldName)) {
      // getDefaultLang later scans this list, so a non-array value here leaves it null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LanguageConfig> arrayListTemp = new ArrayList<LanguageConfig>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LanguageConfig item = LANGUAGE_CONFIG_MAPPER.parse(jsonParser);
          arrayListTemp.add(item);
        }
        instance.setLanguageList(arrayListTemp);
      } else {
        instance.setLanguageList(null);
      }
    } else if ("latitude".equals(fieldName)) {
      // getValueAsDouble parses numeric strings such as "25.2" and gives 0.0 for null or
      // non-numeric values.
      instance.setmLatitude(jsonParser.getValueAsDouble());
    } else if ("langitude".equals(fieldName)) {
      // The value is stored into mLongitude. getCLocation copies both coordinates into a
      // CountryLocation.
      instance.setmLongitude(jsonParser.getValueAsDouble());
    } else if ("ParamsToPass".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMapTemp = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            hashMapTemp.put(key, null);
          } else {
            hashMapTemp.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.setParamsToPass(hashMapTemp);
      } else {
        instance.setParamsToPass(null);
      }
    } else if ("AlgoliaIndex".equals(fieldName)) {
      // getSearchIndex returns "" when null is stored here.
      instance.setSearchIndex(jsonParser.getValueAsString(null));
    } else if ("sideMenuColorV2".equals(fieldName)) {
      instance.setSideMenuColorV2(jsonParser.getValueAsString(null));
    } else if ("SignInBannerImage".equals(fieldName)) {
      instance.setSignInBannerImage(jsonParser.getValueAsString(null));
    } else if ("SignUpBannerImage".equals(fieldName)) {
      instance.setSignUpBannerImage(jsonParser.getValueAsString(null));
    } else if ("toolbarColorV2".equals(fieldName)) {
      // When null is stored in any of the three color fields, ConfigItem's getter falls back to a
      // string resource.
      instance.setToolbarColorV2(jsonParser.getValueAsString(null));
    } else if ("toolbarLogo".equals(fieldName)) {
      instance.setToolbarLogo(jsonParser.getValueAsString(null));
    } else if ("toolbarProfileColorV2".equals(fieldName)) {
      instance.setToolbarProfileColorV2(jsonParser.getValueAsString(null));
    }
  }

  /**
   * Writes fields in a fixed order that need not match the order of the parsed payload. When
   * writeStartAndEnd is false, the caller must open and close the enclosing object, so these
   * fields can be merged into an object the caller is already building. Primitive fields are
   * always written, even when they were absent from the input. Object-typed values are written
   * only when their getter returns non-null.
   */
  @Override
  public void serialize(ConfigItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    Map<String, String> lobjectBaseUrl = object.getBaseUrl();
    // A null map is left out rather than written as null. Reparsing then leaves that field null
    // anyway.
    if (lobjectBaseUrl  != null) {
      jsonGenerator.writeFieldName("BaseUrl");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectBaseUrl.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        // Null values become JSON null, mirroring parseField, which keeps them as null entries.
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    // Booleans are written unconditionally, so a flag absent from the input comes back as false.
    jsonGenerator.writeBooleanField("EcommerceAvailability", object.isEcommerceAvailability());
    // getExtraMenuLinks returns a new empty list for null, so this key is always written, as []
    // when nothing was parsed.
    List<MenuItemOptionsV2> lobjectExtraMenuLinks = object.getExtraMenuLinks();
    if (lobjectExtraMenuLinks != null) {
      jsonGenerator.writeFieldName("ExtraMenuLinks");
      jsonGenerator.writeStartArray();
      for (MenuItemOptionsV2 element : lobjectExtraMenuLinks) {
        // Null elements are dropped, so a list parsed with a null element is shorter after a round
        // trip.
        if (element != null) {
          MENU_ITEM_OPTIONS_V2_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // getLaunchUrl substitutes an empty map for null or empty, so "LaunchUrl": {} is written even
    // when the key never appeared.
    Map<String, String> lobjectLaunchUrl = object.getLaunchUrl();
    if (lobjectLaunchUrl  != null) {
      jsonGenerator.writeFieldName("LaunchUrl");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectLaunchUrl.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    List<MenuItemOptionsV2> lobjectMenuLinks = object.getMenuLinks();
    if (lobjectMenuLinks != null) {
      jsonGenerator.writeFieldName("MenuLinks");
      jsonGenerator.writeStartArray();
      for (MenuItemOptionsV2 element : lobjectMenuLinks) {
        if (element != null) {
          MENU_ITEM_OPTIONS_V2_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    Map<String, String> lobjectName = object.getName();
    if (lobjectName  != null) {
      jsonGenerator.writeFieldName("Name");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectName.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    jsonGenerator.writeBooleanField("ScannerAvailability", object.isScannerAvailability());
    Map<String, String> lobjectShortName = object.getShortName();
    if (lobjectShortName  != null) {
      jsonGenerator.writeFieldName("ShortName");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectShortName.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    Map<String, String> lobjectSignInMessage = object.getSignInMessage();
    if (lobjectSignInMessage  != null) {
      jsonGenerator.writeFieldName("SignInMessage");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectSignInMessage.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    Map<String, String> lobjectSignUpMessage = object.getSignUpMessage();
    if (lobjectSignUpMessage  != null) {
      jsonGenerator.writeFieldName("SignUpMessage");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectSignUpMessage.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    List<MenuItemOptionsV2> lobjectSignedInMenuLinks = object.getSignedInMenuLinks();
    if (lobjectSignedInMenuLinks != null) {
      jsonGenerator.writeFieldName("SignedInMenuLinks");
      jsonGenerator.writeStartArray();
      for (MenuItemOptionsV2 element : lobjectSignedInMenuLinks) {
        if (element != null) {
          MENU_ITEM_OPTIONS_V2_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // This getter returns the raw field, so an unset key is omitted.
    if (object.getIxleraAPIKey() != null) {
      jsonGenerator.writeStringField("IxleraAPIKey", object.getIxleraAPIKey());
    }
    jsonGenerator.writeBooleanField("SyneriseEnableV2", object.isIxleraEnable());
    jsonGenerator.writeBooleanField("Visibility", object.isVisibility());
    // getAppVersion never returns null, so this check always passes and an unset version is
    // written as "".
    if (object.getAppVersion() != null) {
      jsonGenerator.writeStringField("appVersion", object.getAppVersion());
    }
    // getArabicConfig, and the other string getters below that default to "", also never return
    // null. Their keys are therefore always present in the output.
    if (object.getArabicConfig() != null) {
      jsonGenerator.writeStringField("ar", object.getArabicConfig());
    }
    Map<String, String> lobjectAuthCredentials = object.getAuthCredentials();
    if (lobjectAuthCredentials  != null) {
      jsonGenerator.writeFieldName("authCredentials");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectAuthCredentials.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    jsonGenerator.writeBooleanField("CheckUserLogin", object.isCheckUserLogin());
    if (object.getCode() != null) {
      jsonGenerator.writeStringField("Code", object.getCode());
    }
    // getCountryThemeConfigItem returns the raw field, so an unset theme is omitted.
    if (object.getCountryThemeConfigItem() != null) {
      jsonGenerator.writeFieldName("appTheme");
      // Passing true makes the nested mapper write its own braces after the field name.
      COUNTRY_THEME_CONFIG_ITEM_MAPPER.serialize(object.getCountryThemeConfigItem(), jsonGenerator, true);
    }
    if (object.getCurrency() != null) {
      jsonGenerator.writeStringField("Currency", object.getCurrency());
    }
    if (object.getCurrencyTranslation() != null) {
      jsonGenerator.writeStringField("CurrencyTranslation", object.getCurrencyTranslation());
    }
    if (object.getEnglishConfig() != null) {
      jsonGenerator.writeStringField("en", object.getEnglishConfig());
    }
    // Written as numbers; each is 0 when the key was absent on parse.
    jsonGenerator.writeNumberField("ForcedHttps", object.getForcedHttps());
    jsonGenerator.writeNumberField("ForcedLogin", object.getForcedLogin());
    jsonGenerator.writeBooleanField("grey_icon", object.isGrey_icon());
    jsonGenerator.writeBooleanField("grey_splash", object.isGrey_splash());
    if (object.getImgUrl() != null) {
      jsonGenerator.writeStringField("ImageUrl", object.getImgUrl());
    }
    List<LanguageConfig> lobjectLanguageList = object.getLanguageList();
    if (lobjectLanguageList != null) {
      jsonGenerator.writeFieldName("LanguageConfig");
      jsonGenerator.writeStartArray();
      for (LanguageConfig element : lobjectLanguageList) {
        if (element != null) {
          LANGUAGE_CONFIG_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Written unconditionally, so an item without coordinates emits 0.0 for both.
    jsonGenerator.writeNumberField("latitude", object.getmLatitude());
    jsonGenerator.writeNumberField("langitude", object.getmLongitude());
    Map<String, String> lobjectParamsToPass = object.getParamsToPass();
    if (lobjectParamsToPass  != null) {
      jsonGenerator.writeFieldName("ParamsToPass");
      jsonGenerator.writeStartObject();
      for (Entry<String, String> entry : lobjectParamsToPass.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    // getSearchIndex returns "" for null, so this key is always written.
    if (object.getSearchIndex() != null) {
      jsonGenerator.writeStringField("AlgoliaIndex", object.getSearchIndex());
    }
    // For a null field, this color getter and the two others below resolve a string resource
    // through Common's application context. The resource value, not null, is what gets written.
    if (object.getSideMenuColorV2() != null) {
      jsonGenerator.writeStringField("sideMenuColorV2", object.getSideMenuColorV2());
    }
    if (object.getSignInBannerImage() != null) {
      jsonGenerator.writeStringField("SignInBannerImage", object.getSignInBannerImage());
    }
    if (object.getSignUpBannerImage() != null) {
      jsonGenerator.writeStringField("SignUpBannerImage", object.getSignUpBannerImage());
    }
    if (object.getToolbarColorV2() != null) {
      jsonGenerator.writeStringField("toolbarColorV2", object.getToolbarColorV2());
    }
    // getToolbarLogo yields "v2" when the field is null or empty, so that value is written in
    // those cases.
    if (object.getToolbarLogo() != null) {
      jsonGenerator.writeStringField("toolbarLogo", object.getToolbarLogo());
    }
    if (object.getToolbarProfileColorV2() != null) {
      jsonGenerator.writeStringField("toolbarProfileColorV2", object.getToolbarProfileColorV2());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
