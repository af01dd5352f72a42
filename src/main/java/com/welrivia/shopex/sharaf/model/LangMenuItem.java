package com.welrivia.shopex.sharaf.model;

import java.util.Map;

/**
 * One language's side of a MenuItemS_ (its "ar" or "en" object): the menu name in that language
 * and its link per country code (lower case keys, e.g. "ae"). Parsed by
 * LangMenuItem$$JsonObjectMapper from the keys "name" and "link".
 */
public class LangMenuItem {

    String name;

    Map<String, String> link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getLink() {
        return link;
    }

    public void setLink(Map<String, String> link) {
        this.link = link;
    }
}
