/*
 * Converts CountryThemeConfigItem to and from JSON using the same LoganSquare pattern as the other
 * mappers. parse requires an object, moves onto each field's value, and lets parseField match ten
 * keys to the setters of the same names. Unknown keys are skipped. serialize writes the keys back
 * through the getters, so the string-resource defaults those getters supply are written out as if
 * they had been parsed. Serializing therefore needs the application context held by Common.
 */
package com.welrivia.shopex.sharaf.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class CountryThemeConfigItem$$JsonObjectMapper extends JsonMapper<CountryThemeConfigItem> {
    public CountryThemeConfigItem parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
        CountryThemeConfigItem object = new CountryThemeConfigItem();
        // Lets parse work from a fresh parser or from one already on START_OBJECT.
        if(jsonParser.getCurrentToken() == null) jsonParser.nextToken();
        // Any non-object value is skipped whole and gives null.
        if(jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while(jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String fieldname = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(object, fieldname, jsonParser);
            // Skips the contents of an object or array under a key that parseField does not read.
            jsonParser.skipChildren();
        }
        return object;
    }


    public void parseField(CountryThemeConfigItem object, String fieldName, JsonParser jsonParser) throws IOException {

        // Key matching is exact and case-sensitive. Missing keys leave fields null, or false for
        // tintIcon, and that null is what triggers the getter fallbacks.
        if("notifyBadgeVersion".equals(fieldName)) {
            object.setNotifyBadgeVersion(jsonParser.getValueAsString(null));
        } else if("secondaryColor".equals(fieldName)) {
            object.setSecondaryColor(jsonParser.getValueAsString(null));
        } else if("sideMenuColorV2".equals(fieldName)) {
            object.setSideMenuColorV2(jsonParser.getValueAsString(null));
        } else if("splashScreenVer".equals(fieldName)) {
            object.setSplashScreenVer(jsonParser.getValueAsString(null));
        } else if("tintIcon".equals(fieldName)) {
            // JSON true, a nonzero integer or the text "true" gives true; anything else, including
            // null, gives false.
            object.setTintIcon(jsonParser.getValueAsBoolean());
        } else if("toolbarColorV2".equals(fieldName)) {
            object.setToolbarColorV2(jsonParser.getValueAsString(null));
        } else if("toolbarIcon".equals(fieldName)) {
            object.setToolbarIcon(jsonParser.getValueAsString(null));
        } else if("toolbarLogo".equals(fieldName)) {
            object.setToolbarLogo(jsonParser.getValueAsString(null));
        } else if("toolbarProfileColorV2".equals(fieldName)) {
            object.setToolbarProfileColorV2(jsonParser.getValueAsString(null));
        } else if("toolbarTint".equals(fieldName)) {
            object.setToolbarTint(jsonParser.getValueAsString(null));
        }



    }
    @Override
    public void serialize(CountryThemeConfigItem object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
        if(writeStartAndEnd) jsonGenerator.writeStartObject();

        // Every checked getter except getToolbarIcon substitutes a resource string for null. Those
        // keys are therefore written even when never parsed, and only "toolbarIcon" is really left
        // out when unset.
        if(object.getNotifyBadgeVersion() != null) {
            jsonGenerator.writeStringField("notifyBadgeVersion", object.getNotifyBadgeVersion());
        }

        if(object.getSecondaryColor() != null) {
            jsonGenerator.writeStringField("secondaryColor", object.getSecondaryColor());
        }

        if(object.getSideMenuColorV2() != null) {
            jsonGenerator.writeStringField("sideMenuColorV2", object.getSideMenuColorV2());
        }

        if(object.getSplashScreenVer() != null) {
            jsonGenerator.writeStringField("splashScreenVer", object.getSplashScreenVer());
        }

        // tintIcon is a primitive, so it is always written and is false if never set.
        jsonGenerator.writeBooleanField("tintIcon", object.isTintIcon());

        if(object.getToolbarColorV2() != null) {
            jsonGenerator.writeStringField("toolbarColorV2", object.getToolbarColorV2());
        }

        if(object.getToolbarIcon() != null) {
            jsonGenerator.writeStringField("toolbarIcon", object.getToolbarIcon());
        }

        if(object.getToolbarLogo() != null) {
            jsonGenerator.writeStringField("toolbarLogo", object.getToolbarLogo());
        }

        if(object.getToolbarProfileColorV2() != null) {
            jsonGenerator.writeStringField("toolbarProfileColorV2", object.getToolbarProfileColorV2());
        }

        if(object.getToolbarTint() != null) {
            jsonGenerator.writeStringField("toolbarTint", object.getToolbarTint());
        }


        if(writeStartAndEnd) jsonGenerator.writeEndObject();
    }
}
