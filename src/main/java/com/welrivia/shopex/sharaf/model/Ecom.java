/*
 * Holds the data of one commerce event: totals, codes, promotion and listing details, and a list
 * of EcomItem entries. It moves between Android components as a Parcelable: writeToParcel writes
 * it field by field, and the Parcel constructor reads it back in the same order. getItemBundle
 * turns an item into an Android Bundle, and getParcelableArray does this for every item. The
 * no-argument constructor, which the JSON mapper also uses, fills most strings with empty values,
 * and several readers test for empty strings rather than null.
 */
package com.welrivia.shopex.sharaf.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Ecom implements Parcelable {
    private String currencyCode = null;
    private Double value = null;
    private String coupon = null;
    private String payment_type = null;
    private String shipping_tier = null;
    private ArrayList<EcomItem> items = null;

    private String promotion_name = null;
    private String promotion_id = null;

    private String creative_slot = null;
    private String creative_name = null;

    private String location_id = null;
    private String module_name = null, seller_name = null, product_promo = null;
    private String item_list_id = null, item_list_name = null;


    /**
     * tax and shipping are primitives, so they start at 0.0 and, unlike value, have no unset
     * state.
     */
    private double tax, shipping;
    private String transaction_id, affilication;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method but not the other misaligns every later read. The items
     * list is created first because readTypedList fills an existing list.
     */
    public Ecom(Parcel in) {
        currencyCode = in.readString();
        // value comes back non-null even if it was null before writing, because writeToParcel
        // stores null as 0.0.
        value = in.readDouble();
        coupon = in.readString();
        items = new ArrayList<EcomItem>();
        in.readTypedList(items, EcomItem.CREATOR);
        shipping_tier = in.readString();
        payment_type = in.readString();
        tax = in.readDouble();
        shipping = in.readDouble();
        affilication = in.readString();
        transaction_id = in.readString();
        promotion_name = in.readString();
        promotion_id = in.readString();
        creative_slot = in.readString();
        creative_name = in.readString();
        location_id = in.readString();
        seller_name = in.readString();
        module_name = in.readString();
        product_promo = in.readString();
        item_list_id = in.readString();
        item_list_name = in.readString();

    }

    /**
     * Leaves module_name, seller_name, product_promo and items null, and tax and shipping at 0.0.
     * Every other string starts empty and value starts at 0.0.
     */
    public Ecom() {
        currencyCode = "";
        value = 0.0;
        coupon = "";

        shipping_tier = "";
        payment_type = "";

        affilication = "";
        transaction_id = "";

        promotion_name = "";
        promotion_id = "";

        creative_slot = "";
        creative_name = "";

        location_id = "";

        item_list_id = "";
        item_list_name = "";


    }


    /**
     * Android uses this to rebuild an Ecom from a Parcel through the Parcel constructor and to
     * create typed arrays.
     */
    public static final Creator<Ecom> CREATOR = new Creator<Ecom>() {
        @Override
        public Ecom createFromParcel(Parcel in) {
            return new Ecom(in);
        }

        @Override
        public Ecom[] newArray(int size) {
            return new Ecom[size];
        }
    };


    public String getItem_list_id() {
        return item_list_id;
    }

    public void setItem_list_id(String item_list_id) {
        this.item_list_id = item_list_id;
    }

    public String getItem_list_name() {
        return item_list_name;
    }

    public void setItem_list_name(String item_list_name) {
        this.item_list_name = item_list_name;
    }

    public String getProduct_promo() {
        return product_promo;
    }

    public void setProduct_promo(String product_promo) {
        this.product_promo = product_promo;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getCreative_slot() {
        return creative_slot;
    }

    public void setCreative_slot(String creative_slot) {
        this.creative_slot = creative_slot;
    }

    public String getCreative_name() {
        return creative_name;
    }

    public void setCreative_name(String creative_name) {
        this.creative_name = creative_name;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /**
     * Reads the same shipping field as getShipping, and setShipipng writes the same field as
     * setShipping.
     */
    public double getShipipng() {
        return shipping;
    }

    public void setShipipng(double shipping) {
        this.shipping = shipping;
    }

    public String getAffilication() {
        return affilication;
    }

    public void setAffilication(String affilication) {
        this.affilication = affilication;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public double getShipping() {
        return shipping;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getShipping_tier() {
        return shipping_tier;
    }

    public void setShipping_tier(String shipping_tier) {
        this.shipping_tier = shipping_tier;
    }

    /**
     * Returns a new empty list when none is stored. That list is not kept, so adding to it does
     * not change this object, but callers can rely on the result never being null.
     */
    public ArrayList<EcomItem> getItems() {
        if (items != null) {
            return items;
        }
        return new ArrayList<EcomItem>();
    }

    public void setItems(ArrayList<EcomItem> items) {
        this.items = items;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds one Bundle per item, in list order, through getItemBundle, and returns an empty array
     * when there are no items. The count is taken once, and the index runs from 0 up to it.
     */
    public Parcelable[] getParcelableArray() {
        Parcelable[] params;
        params = new Parcelable[getItems().size()];
        int i = 0;
        int count = getItems().size();
        while (count > 0) {
            params[i] = getItemBundle(getItems().get(i));
            i++;
            count--;
        }
        return params;
    }


    /**
     * Returns the first item, in list order, whose parent SKU is not the empty string. It returns
     * null when there are no items or none has one. Each item's parent SKU must be non-null,
     * because equals is called on it.
     */
    public EcomItem getMainItem() {
        int count = getItems().size();

        ArrayList<EcomItem> ecomItemArrayList = getItems();

        int i = 0;
        while (count > 0) {
            if (!ecomItemArrayList.get(i).getParent_sku().equals("")) {
                return ecomItemArrayList.get(i);
            }
            i++;
            count--;
        }

        return null;

    }

    /**
     * Builds a Bundle of the item's fields under fixed keys and leaves out empty strings and a
     * zero index or quantity. For example, an item with quantity 0 and brand "" gets neither a
     * quantity nor an item_brand key. The string getters tested with equals must return non-null,
     * except product source, which is also checked for null.
     */
    public Bundle getItemBundle(EcomItem ecomItem) {
        Bundle b = new Bundle(); //add one bundle to products array

        if (!ecomItem.getItem_id().equals(""))
            b.putString("item_id", ecomItem.getItem_id());


        if (!ecomItem.getItem_name().equals(""))
            b.putString("item_name", ecomItem.getItem_name());

        if (!ecomItem.getCurrency().equals(""))
            b.putString("currency", ecomItem.getCurrency());


        if (!ecomItem.getItem_category().equals(""))
            b.putString("item_category", ecomItem.getItem_category());

        if (!ecomItem.getItem_category2().equals(""))
            b.putString("item_category2", ecomItem.getItem_category2());

        if (!ecomItem.getItem_category3().equals(""))
            b.putString("item_category3", ecomItem.getItem_category3());

        if (!ecomItem.getItem_category4().equals(""))
            b.putString("item_category4", ecomItem.getItem_category4());

        if (!ecomItem.getItem_category5().equals(""))
            b.putString("item_category5", ecomItem.getItem_category5());

        // Zero counts as unset here, so an index or quantity of 0 is never put in the Bundle.
        if (!(ecomItem.getIndex() == 0))
            b.putLong("index", ecomItem.getIndex());

        if (!(ecomItem.getQuantity() == 0))
            b.putLong("quantity", ecomItem.getQuantity());

        if (!ecomItem.getItem_brand().equals(""))
            b.putString("item_brand", ecomItem.getItem_brand());

        // price is always present, and a null price is sent as 0.0.
        b.putDouble("price", ecomItem.getPrice() != null ? ecomItem.getPrice() : 0.0);

        // below are custom dimension

        if (ecomItem.getProduct_source() != null && !ecomItem.getProduct_source().equals(""))
            b.putString("product_source", ecomItem.getProduct_source());

        if (!ecomItem.getSeller_name().equals(""))
            b.putString("seller_name", ecomItem.getSeller_name());

        if (!ecomItem.getProduct_promo().equals(""))
            b.putString("product_promo", ecomItem.getProduct_promo());


        if (!ecomItem.getListing_id().equals(""))
            b.putString("listing_id", ecomItem.getListing_id());


        if (!ecomItem.getExpress_delivery().equals(""))
            b.putString("express_delivery", ecomItem.getExpress_delivery());


        return b;
    }


    /**
     * The field order here is the format the Parcel constructor reads, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyCode);
        // writeDouble takes a primitive, so a null value is written as 0.0 and read back as 0.0,
        // not null.
        dest.writeDouble(value != null ? value : 0.0);
        dest.writeString(coupon);
        // This uses the field directly, so a list that was never set reaches writeTypedList as
        // null rather than as an empty list.
        dest.writeTypedList(items);
        dest.writeString(shipping_tier);
        dest.writeString(payment_type);
        dest.writeDouble(tax);
        dest.writeDouble(shipping);
        dest.writeString(affilication);
        dest.writeString(transaction_id);

        dest.writeString(promotion_name);
        dest.writeString(promotion_id);
        dest.writeString(creative_slot);
        dest.writeString(creative_name);
        dest.writeString(location_id);
        dest.writeString(seller_name);
        dest.writeString(module_name);
        dest.writeString(product_promo);
        dest.writeString(item_list_id);
        dest.writeString(item_list_name);
    }
}
