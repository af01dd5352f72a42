/*
 * Holds one shopping item's identifiers, names, brand, categories, price, quantity and list
 * position. It is Parcelable so it can travel between Android components, and
 * EcomItem$$JsonObjectMapper fills it through its setters. The no-argument constructor replaces
 * the null field defaults with empty strings, 0.0 and 0, so a new item has no nulls until a setter
 * stores one. Two getters derive their values: getItem_name caps long names and writes the
 * shortened text back into the field, and getProduct_source reports "website" as "mobile".
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types.
 */
package com.welrivia.shopex.sharaf.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EcomItem implements Parcelable {
    /**
     * These null initializers run before either constructor body, which then assigns every field,
     * so they never survive construction.
     */
    private String item_id = null;
    private String item_name = null;
    private String item_brand = null;
    private String product_source = null;
    private String coupon = null;
    /**
     * Boxed so that a JSON null can be stored as null, which makes serialize omit the price key.
     */
    private Double price = null;
    private String currency = null;
    private String seller_name = null;
    private String product_promo = null;
    private String express_delivery = null;
    private String item_category = null;
    private String item_category1 = null;
    private String item_category2 = null;
    private String item_category3 = null;
    private String item_category4 = null;
    private String item_category5 = null;
    private String listing_id = null;
    /**
     * quantity and index are primitives, so they can never be null and are always serialized.
     */
    private long quantity = 0;
    private String item_list_name = null;
    private long index;
    private String product_categories;
    private String parent_sku;

    /**
     * JSON parsing starts from this object, so a key missing from the JSON keeps "" or 0, while a
     * key present with a null value overwrites the default with null.
     */
    public EcomItem() {
        item_id = "";
        item_name = "";
        item_brand = "";
        product_source = "";
        coupon = "";
        price = 0.0;
        currency = "";
        seller_name = "";
        product_promo = "";
        express_delivery = "";
        item_category = "";
        item_category1 = "";
        item_category2 = "";
        item_category3 = "";
        item_category4 = "";
        item_category5 = "";
        listing_id = "";
        item_list_name = "";
        index = 0;
        quantity = 0;
        product_categories = "";
        parent_sku = "";
    }

    public String getProduct_categories() {
        return product_categories;
    }

    public void setProduct_categories(String product_categories) {
        this.product_categories = product_categories;
    }

    public String getParent_sku() {
        return parent_sku;
    }

    public void setParent_sku(String parent_sku) {
        this.parent_sku = parent_sku;
    }

    public String getItem_list_name() {
        return item_list_name;
    }

    public void setItem_list_name(String item_list_name) {
        this.item_list_name = item_list_name;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        // Truncation applies only to a non-null, non-blank name longer than 100 characters, and
        // substring(0, 99) keeps 99 characters. A 150-character name becomes 99 characters, and a
        // name of exactly 100 is left alone.
        if (this.item_name != null && !this.item_name.trim().equals("") && this.item_name.length() > 100) {
            // The field itself is overwritten, so once this getter has run, later parceling and
            // serialization also see the shortened name.
            this.item_name = this.item_name.substring(0, 100 - 1);
        }

        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getProduct_source() {
        // A null product_source is returned as null. A stored
        // "website" (any case, surrounding spaces ignored) is reported as "mobile", while the
        // field keeps the stored text.
        if (this.product_source != null && this.product_source.trim().equalsIgnoreCase("website")) {
            return "mobile";
        }

        return this.product_source;
    }

    public void setProduct_source(String product_source) {
        this.product_source = product_source;
    }

    public String getItem_brand() {
        return item_brand;
    }

    public void setItem_brand(String item_brand) {
        this.item_brand = item_brand;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * This returns null after setPrice(null) or after parsing a JSON null price, so callers that
     * unbox it must check first.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getProduct_promo() {
        return product_promo;
    }

    public void setProduct_promo(String product_promo) {
        this.product_promo = product_promo;
    }

    public String getExpress_delivery() {
        return express_delivery;
    }

    public void setExpress_delivery(String express_delivery) {
        this.express_delivery = express_delivery;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getItem_category1() {
        return item_category1;
    }

    public void setItem_category1(String item_category1) {
        this.item_category1 = item_category1;
    }

    public String getItem_category2() {
        return item_category2;
    }

    public void setItem_category2(String item_category2) {
        this.item_category2 = item_category2;
    }

    public String getItem_category3() {
        return item_category3;
    }

    public void setItem_category3(String item_category3) {
        this.item_category3 = item_category3;
    }

    public String getItem_category4() {
        return item_category4;
    }

    public void setItem_category4(String item_category4) {
        this.item_category4 = item_category4;
    }

    public String getItem_category5() {
        return item_category5;
    }

    public void setItem_category5(String item_category5) {
        this.item_category5 = item_category5;
    }

    public String getListing_id() {
        return listing_id;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back field
     * by field. A new field needs the same position in both places, or every value after it
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Fields are written directly rather than through getters, so product_source keeps
        // "website" here, and item_name stays untruncated unless getItem_name has already run.
        out.writeString(item_id);
        out.writeString(item_name);
        out.writeString(item_brand);
        out.writeString(product_source);
        out.writeString(coupon);
        // A null price is written as 0.0, so after a round trip through a Parcel the price is 0.0
        // instead of null, and serialize will then write a "price" key.
        out.writeDouble(price != null ? price : 0.0);
        out.writeString(currency);
        out.writeString(seller_name);
        out.writeString(product_promo);
        out.writeString(express_delivery);
        out.writeString(item_category);
        out.writeString(item_category1);
        out.writeString(item_category2);
        out.writeString(item_category3);
        out.writeString(item_category4);
        out.writeString(item_category5);
        out.writeString(listing_id);
        // quantity comes between listing_id and item_list_name, and index comes after
        // item_list_name. The reads in the Parcel constructor follow this same interleaving.
        out.writeLong(quantity);
        out.writeString(item_list_name);
        out.writeLong(index);
        out.writeString(product_categories);
        out.writeString(parent_sku);
    }

    /**
     * This reads the values in exactly the order writeToParcel wrote them. Unlike the no-argument
     * constructor, it does not replace any value with a default.
     */
    public EcomItem(Parcel in) {
        item_id = in.readString();
        item_name = in.readString();
        item_brand = in.readString();
        product_source = in.readString();
        coupon = in.readString();
        // The double is auto-boxed here, so a parceled item never has a null price.
        price = in.readDouble();
        currency = in.readString();
        seller_name = in.readString();
        product_promo = in.readString();
        express_delivery = in.readString();
        item_category = in.readString();
        item_category1 = in.readString();
        item_category2 = in.readString();
        item_category3 = in.readString();
        item_category4 = in.readString();
        item_category5 = in.readString();
        listing_id = in.readString();
        quantity = in.readLong();
        item_list_name = in.readString();
        index = in.readLong();
        product_categories = in.readString();
        parent_sku = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild items from a Parcel, and newArray to
     * allocate typed arrays of them.
     */
    public static final Creator<EcomItem> CREATOR = new Creator<EcomItem>() {
        @Override
        public EcomItem createFromParcel(Parcel parcel) {
            return new EcomItem(parcel);
        }

        @Override
        public EcomItem[] newArray(int i) {
            return new EcomItem[i];
        }
    };
}
