/*
 * Represents one additional drawer menu entry with text, link, image and layout numbers.
 * LoganSquare's mapper fills it through setters, or directly into the aspect_ratio and link
 * fields. writeToParcel and the parcel constructor move every field in one fixed order. The title
 * and image getters never return null, while getUrl returns the raw link.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuAdditionalItemCatalogV2  extends DrawerItemV2 implements  Parcelable {

    /**
     * Package-private so the mapper in this package can read and write aspect_ratio and link
     * without accessors.
     */
    String title;
    String link;
    String imageurl;
    int aspect_ratio;
    int id;
    int attachment_id;
    int mega_menu_columns;
    /**
     * Holds the JSON "mega_menu_parent_menu_id" value, not a key named "parent".
     */
    int parent;

    public int getMega_menu_columns() {
        return mega_menu_columns;
    }

    public void setMega_menu_columns(int mega_menu_columns) {
        this.mega_menu_columns = mega_menu_columns;
    }

    /**
     * Falls back to "", so a view can use the result without a null check, but the mapper cannot
     * tell a missing image from an empty one.
     */
    public String getImageUrl() {
        return (imageurl!=null) ? imageurl : "";
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }


    /**
     * Same "" fallback as getImageUrl, applied to the title.
     */
    public String getTitle() {
        return (title!=null) ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the link as stored, so it can be null, unlike the title and image getters.
     */
    public String getUrl() {
        return link;
    }

    public void setUrl(String link) {
        this.link = link;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getAspectRatio() {
        return aspect_ratio;
    }

    public void setAspectRatio(int aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(int attachment_id) {
        this.attachment_id = attachment_id;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, so null strings stay null after reading back. The order is
        // three strings, then parent, aspect_ratio, id, attachment_id and mega_menu_columns. The
        // constructor below must read in this exact sequence, because the five ints have the same
        // type and a swapped read would silently exchange values.
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.imageurl);
        dest.writeInt(this.parent);
        dest.writeInt(this.aspect_ratio);
        dest.writeInt(this.id);
        dest.writeInt(this.attachment_id);
        dest.writeInt(this.mega_menu_columns);
    }


    /**
     * Used by the JSON mapper, and it leaves every string null and every int 0.
     */
    public MenuAdditionalItemCatalogV2() {
    }

    /**
     * Reads in the order writeToParcel writes, going through the setters.
     */
    public MenuAdditionalItemCatalogV2(Parcel in) {

        this.setTitle(in.readString());
        this.setUrl(in.readString());
        this.setImageurl(in.readString());
        this.setParent(in.readInt());
        this.setAspectRatio(in.readInt());
        this.setId(in.readInt());
        this.setAttachment_id(in.readInt());
        this.setMega_menu_columns(in.readInt());

    }

    /**
     * Passed to readTypedList by MenuAdditionalICatalogV2 to rebuild each list element.
     */
    public static final Creator<MenuAdditionalItemCatalogV2> CREATOR = new Creator<MenuAdditionalItemCatalogV2>() {
        @Override
        public MenuAdditionalItemCatalogV2 createFromParcel(Parcel source) {
            return new MenuAdditionalItemCatalogV2(source);
        }

        @Override
        public MenuAdditionalItemCatalogV2[] newArray(int size) {
            return new MenuAdditionalItemCatalogV2[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

}
