/*
 * Models one node of the drawer menu tree: text and link fields, ordering numbers, a list of child
 * nodes of the same type, and an optional additional-menu group. JSON fills it through setters
 * called by its LoganSquare mapper. Parcelling writes every field, including three that JSON never
 * sets, in a fixed order that the parcel constructor reads back. Several getters lazily create or
 * substitute values, so they never return null, and the mapper's output depends on this.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MenuItemCatalogV2  extends DrawerItemV2 implements  Parcelable {

    String title;
    String url;
    /**
     * Together with additional_menu_images and menuType, this field is not read by the JSON mapper
     * and is set only through its setter or from a parcel.
     */
    String nav_tree;
    String type;
    String type_label;
    String menu_icon;
    String object_slug;
    String object;
    int parent;
    int order;
    int id;
    int object_id;
    int mega_menu_columns;
    /**
     * Child nodes of the same type, which form the recursive menu tree.
     */
    List<MenuItemCatalogV2> children;
    String imageurl;
    List<String> additional_menu_images;
    /**
     * The optional additional group, parcelled with its own CREATOR.
     */
    MenuAdditionalICatalogV2 additional_menu;
    String menuType;

    /**
     * Returns "" for null, like most String getters here, so callers never see null from it.
     */
    public String getNav_tree() {
        return (nav_tree!=null) ? nav_tree : "";
    }

    public void setNav_tree(String nav_tree) {
        this.nav_tree = nav_tree;
    }

    public String getImageurl() {
        return (imageurl!=null) ? imageurl : "";
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getMega_menu_columns() {
        return mega_menu_columns;
    }

    public void setMega_menu_columns(int mega_menu_columns) {
        this.mega_menu_columns = mega_menu_columns;
    }

    /**
     * Creates and stores an empty list when the field is null, and the parcel constructor relies
     * on this to get a list for readStringList to fill.
     */
    public List<String> getAdditional_menu_images() {
        if (additional_menu_images == null) {
            additional_menu_images = new ArrayList<>();
        }
        return additional_menu_images;
    }

    public void setAdditional_menu_images(List<String> additional_menu_images) {
        this.additional_menu_images = additional_menu_images;
    }


    public String getMenuType() {
        return (menuType!=null) ? menuType : "";
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenu_icon() {
        return (menu_icon!= null) ? menu_icon : "";
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }



    public String getTitle() {
        return (title != null) ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return (url != null) ? url : "";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the raw field, which can be null, unlike getTitle or getUrl. The same holds for
     * getType_label, getObject_slug and getObject.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getObject_slug() {
        return object_slug;
    }

    public void setObject_slug(String object_slug) {
        this.object_slug = object_slug;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    /**
     * Stores a new empty list when the field is null, so even a read-only call changes the object,
     * and serializing a leaf adds an empty children list.
     */
    public List<MenuItemCatalogV2> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<MenuItemCatalogV2> children) {
        this.children = children;
    }

    /**
     * Stores a new empty MenuAdditionalICatalogV2 when none is set, so the result is never null,
     * even after JSON or a parcel supplied null.
     */
    public MenuAdditionalICatalogV2 getAdditional_menu() {
        if (additional_menu == null) {
            additional_menu = new MenuAdditionalICatalogV2();
        }
        return additional_menu;
    }

    public void setAdditional_menu(MenuAdditionalICatalogV2 additional_menu) {
        this.additional_menu = additional_menu;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the reads in the parcel constructor field for field. nav_tree
        // and imageurl go through their getters, so a null there comes back as "" after a round
        // trip, while the other strings are written raw and keep null.
        dest.writeString(this.title);
        dest.writeString(this.getNav_tree());
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.type_label);
        dest.writeString(this.menu_icon);
        dest.writeString(this.object_slug);
        dest.writeString(this.object);
        dest.writeInt(this.parent);
        dest.writeInt(this.order);
        dest.writeInt(this.id);
        dest.writeInt(this.object_id);
        dest.writeInt(this.mega_menu_columns);
        dest.writeString(this.getImageurl());
        // Each child is written through its own writeToParcel, so the whole subtree is flattened
        // into this parcel.
        dest.writeTypedList(this.children);
        dest.writeStringList(this.additional_menu_images);
        // writeParcelable records the class name before the contents, and the readParcelable call
        // below needs a class loader to resolve it. A null value is written as a marker and read
        // back as null.
        dest.writeParcelable(this.additional_menu, flags);
        dest.writeString(this.menuType);


    }


    /**
     * Used by the JSON mapper, and it leaves all references null and ints 0 until the lazy getters
     * fill them.
     */
    public MenuItemCatalogV2() {
    }

    /**
     * Each read must stay in the same position as its write, because strings and ints are read
     * back by position only.
     */
    public MenuItemCatalogV2(Parcel in) {

        this.setTitle(in.readString());
        this.setNav_tree(in.readString());
        this.setUrl(in.readString());
        this.setType(in.readString());
        this.setType_label(in.readString());
        this.setMenu_icon(in.readString());
        this.setObject_slug(in.readString());
        this.setObject(in.readString());
        this.setParent(in.readInt());
        this.setOrder(in.readInt());
        this.setId(in.readInt());
        this.setObject_id(in.readInt());
        this.setMega_menu_columns(in.readInt());
        this.setImageurl(in.readString());
        // getChildren supplies an empty list for readTypedList to fill, and this class's own
        // CREATOR rebuilds each child recursively.
        in.readTypedList(this.getChildren(),CREATOR);
        in.readStringList(this.getAdditional_menu_images());
        // A null from readParcelable is stored, but getAdditional_menu later replaces it with an
        // empty instance.
        this.setAdditional_menu(in.readParcelable(MenuAdditionalICatalogV2.class.getClassLoader()));
        this.setMenuType(in.readString());

    }

    /**
     * Rebuilds nodes from a parcel, and is also passed to readTypedList for the children.
     */
    public static final Creator<MenuItemCatalogV2> CREATOR = new Creator<MenuItemCatalogV2>() {
        @Override
        public MenuItemCatalogV2 createFromParcel(Parcel source) {
            return new MenuItemCatalogV2(source);
        }

        @Override
        public MenuItemCatalogV2[] newArray(int size) {
            return new MenuItemCatalogV2[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

}
