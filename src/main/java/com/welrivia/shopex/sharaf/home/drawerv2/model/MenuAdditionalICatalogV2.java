/*
 * Holds a numbered group of additional drawer menu items and lets it travel both as JSON, through
 * its LoganSquare mapper, and as an Android Parcel. The mapper fills the package-private fields
 * directly or through the setters. The parcel constructor reads the id and list in the same order
 * that writeToParcel writes them. The items in the list are parcelled one by one through their own
 * CREATOR.
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MenuAdditionalICatalogV2 extends DrawerItemV2 implements Parcelable {

    int id;
    List<MenuAdditionalItemCatalogV2> additional;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers never get null back.
     */
    public List<MenuAdditionalItemCatalogV2> getChildren() {
        if (additional == null) {
            additional = new ArrayList<>();
        }
        return additional;
    }

    public void setChildren(List<MenuAdditionalItemCatalogV2> children) {
        this.additional = children;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The list is written after the id, and the parcel constructor must read them in that
        // order.
        dest.writeTypedList(additional);
    }


    public MenuAdditionalICatalogV2() {
        this.id = 0;
        // Starts with an empty list, so an instance parsed from JSON without an "additional" key
        // still serializes "additional":[].
        this.additional = new ArrayList<>();
    }

    public MenuAdditionalICatalogV2(Parcel in) {
        this.setId(in.readInt());
        // The parcel constructor skips the no-arg constructor, so getChildren supplies the list
        // that readTypedList fills.
        in.readTypedList(this.getChildren(),MenuAdditionalItemCatalogV2.CREATOR);
    }

    /**
     * Used by Parcel to rebuild instances, including the readParcelable call in MenuItemCatalogV2.
     */
    public static final Creator<MenuAdditionalICatalogV2> CREATOR = new Creator<MenuAdditionalICatalogV2>() {
        @Override
        public MenuAdditionalICatalogV2 createFromParcel(Parcel source) {
            return new MenuAdditionalICatalogV2(source);
        }

        @Override
        public MenuAdditionalICatalogV2[] newArray(int size) {
            return new MenuAdditionalICatalogV2[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

}
