package com.welrivia.shopex.sharaf.home.drawer.model;

import java.util.List;

/**
 * One item of the v1 category menu JSON ("items" array): title, url, menu_icon and nested
 * children of the same shape. children stays null when the JSON has none; callers check for that.
 * Parsed by CategoryItem$$JsonObjectMapper.
 */
public class CategoryItem {

    String title;
    String url;
    String menu_icon;
    List<CategoryItem> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public List<CategoryItem> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryItem> children) {
        this.children = children;
    }
}
