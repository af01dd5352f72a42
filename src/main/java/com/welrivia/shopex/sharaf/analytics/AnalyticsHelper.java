/*
 * Builds Firebase Analytics events from native screens and web-page data. Most of them go through
 * logEvent, which tags the platform, writes an entry to the G4 file log and sends the event only
 * when syncing is enabled. LogWebEvents takes an event name and a bundle whose ecommerce entry
 * holds JSON. It parses that JSON into Ecom with LoganSquare and copies only non-empty fields onto
 * Firebase's standard parameter keys. Screen views carry the previous screen's name and class,
 * which are kept in preferences between calls. initAnalytics must run before anything reaches
 * mFirebaseAnalytics, whether directly or through logEvent's send step.
 */
package com.welrivia.shopex.sharaf.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.model.Ecom;
import com.welrivia.shopex.sharaf.model.User;

/**
 * Single-element enum used as a process-wide instance. mFirebaseAnalytics is shared by every
 * caller and stays null until initAnalytics assigns it.
 */
public enum AnalyticsHelper {
    INSTANCE;

    private static final String PROPERTY_ID = "UA-00000000-0";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Uses the application context held by Common, so it works from any screen once Common has a
     * context.
     */
    public void initAnalytics() {
        Context context = Common.getInstance().getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Every event gets client_platform=android. A caller's bundle is changed in place, and null is
     * replaced by a new bundle. The debug log and the G4 event log file are always written, but the
     * event reaches Firebase only while enableSyncAnalytics is true. Any exception is printed and
     * dropped, so callers never see a failed send.
     */
    public void logEvent(String event, Bundle params) {
        try {
            Common.getInstance().showLog("=====sending analytics event :" + event);
            if (params != null) {
                params.putString("client_platform", "android");
            } else {
                params = new Bundle();
                params.putString("client_platform", "android");
            }
            // The platform key is added before the bundle is turned into text, so the file entry
            // shows client_platform as well.
            Common.getInstance().saveToG4FileLog(Common.getInstance().bundle2string(params), event);

            if(Common.getInstance().enableSyncAnalytics()) {
                // If initAnalytics has not run, the field is null at this point and the resulting
                // exception ends in the catch below.
                mFirebaseAnalytics.logEvent(event, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends screen_view only when page_type is non-empty. An empty or missing page_type leaves
     * both the event and the stored previous-screen preferences untouched. The outgoing bundle is
     * built fresh, so other keys in params never reach Firebase. Example: viewing screen A and
     * then screen B sends A with no previous keys, then B with previous_screen_name=A and A's
     * class.
     */
    public void logScreenViewEvent(Bundle params) {
        try {
            String page_type = params.getString("page_type", "");
            String screen_class = params.getString("screen_class", "");
            String previous_screen_name = Common.getInstance().getPref("previous_screen_name");
            String previous_screen_class = Common.getInstance().getPref("previous_screen_class");
            if (!page_type.equals("")) {

                Bundle eventparams = new Bundle();
                eventparams.putString("screen_name", page_type);
                eventparams.putString("screen_class", screen_class);
                // Empty stored values are left out rather than sent as empty strings.
                if (!previous_screen_name.equals("")) {
                    eventparams.putString("previous_screen_name", previous_screen_name);
                }
                if (!previous_screen_class.equals("")) {
                    eventparams.putString("previous_screen_class", previous_screen_class);
                }
                // The current screen is stored before the event is sent, so it becomes the
                // previous screen for the next call whatever logEvent does.
                Common.getInstance().setPref_String("previous_screen_name", page_type);
                Common.getInstance().setPref_String("previous_screen_class", screen_class);
                logEvent("screen_view", eventparams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the event name. Each ecommerce case reads the ecommerce JSON from params,
     * parses it into Ecom and adds a field only when its string is non-empty. Those cases each
     * have their own try, so a parse failure or a null getter result prints the trace and drops
     * just that event. Keys other than the ones each case reads from params are not forwarded,
     * except in the default case.
     */
    public void LogWebEvents(String event, Bundle params) {
        switch (event) {
            case "add_to_cart": {
                try {
                    String ecommerce = params.getString("ecommerce", "");
                    String seller_name = params.getString("seller_name", "");
                    String module_name = params.getString("module_name", "");
                    String product_addons = params.getString("product_addons", "");


                    // Every getter used below is compared or dereferenced directly, so getItems
                    // and the string getters must return non-null values, or the catch drops the
                    // event.
                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }
                    if (!seller_name.equals("")) {
                        eventparams.putString("seller_name", seller_name);
                    }
                    if (!module_name.equals("")) {
                        eventparams.putString("module_name", module_name);
                    }
                    if (!product_addons.equals("")) {
                        eventparams.putString("product_addons", product_addons);
                    }
                    // Items are added only when the list has entries, as the array that
                    // getParcelableArray builds from the parsed items.
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }
                    // VALUE is always present and falls back to 0.0 when the parsed value is null.
                    // For example, a value of 12.5 is sent as 12.5, and a missing value is sent as
                    // 0.0.
                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);
                    logEvent("add_to_cart", eventparams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends the same parameters as add_to_cart, except that product_promo takes the place
            // of product_addons. The different order of puts does not change the resulting bundle.
            case "view_item": {
                try {
                    String ecommerce = params.getString("ecommerce", "");
                    String seller_name = params.getString("seller_name", "");
                    String module_name = params.getString("module_name", "");
                    String product_promo = params.getString("product_promo", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!module_name.equals("")) {
                        eventparams.putString("module_name", module_name);
                    }
                    if (!seller_name.equals("")) {
                        eventparams.putString("seller_name", seller_name);
                    }
                    if (!product_promo.equals("")) {
                        eventparams.putString("product_promo", product_promo);
                    }
                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }

                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);

                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("view_item", eventparams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends only currency, value and items, all taken from the parsed JSON.
            case "view_cart": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }
                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }
                    logEvent("view_cart", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends no currency or value. List id and name come from the JSON, while module_name
            // comes from the outer bundle.
            case "view_item_list": {
                try {
                    String ecommerce = params.getString("ecommerce", "");
                    String module_name = params.getString("module_name", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getItem_list_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, ecomobj.getItem_list_id());
                    }
                    if (!ecomobj.getItem_list_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, ecomobj.getItem_list_name());
                    }

                    if (!module_name.equals("")) {
                        eventparams.putString("module_name", module_name);
                    }

                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("view_item_list", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sent only with a non-empty method, under the Firebase SIGN_UP event constant. This
            // case reads no ecommerce JSON and has no try of its own.
            case "sign_up": {
                String method = params.getString("method", "");
                if (!method.equals("")) {
                    Bundle eventParams = new Bundle();
                    eventParams.putString(FirebaseAnalytics.Param.METHOD, method);
                    logEvent(FirebaseAnalytics.Event.SIGN_UP, eventParams);
                }
            }
            break;
            // Works the same way as sign_up, but with the Firebase LOGIN event constant.
            case "login": {
                String method = params.getString("method", "");
                if (!method.equals("")) {
                    Bundle eventParams = new Bundle();
                    eventParams.putString(FirebaseAnalytics.Param.METHOD, method);
                    logEvent(FirebaseAnalytics.Event.LOGIN, eventParams);
                }
            }
            break;
            // Unlike add_to_cart, seller_name here comes from the parsed items rather than from
            // the outer bundle.
            case "remove_from_cart": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        // seller is taken from the first item only
                        if (!ecomobj.getItems().get(0).getSeller_name().equals("")) {
                            eventparams.putString("seller_name", ecomobj.getItems().get(0).getSeller_name());
                        }
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }
                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);
                    logEvent("remove_from_cart", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends promotion and creative fields, location and items, with no currency or value.
            case "select_promotion": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getPromotion_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.PROMOTION_ID, ecomobj.getPromotion_id());
                    }
                    if (!ecomobj.getPromotion_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.PROMOTION_NAME, ecomobj.getPromotion_name());
                    }
                    if (!ecomobj.getCreative_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CREATIVE_NAME, ecomobj.getCreative_name());
                    }
                    if (!ecomobj.getCreative_slot().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, ecomobj.getCreative_slot());
                    }
                    if (!ecomobj.getLocation_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.LOCATION_ID, ecomobj.getLocation_id());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("select_promotion", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Builds exactly the parameters of select_promotion and differs only in the event
            // name.
            case "view_promotion": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getPromotion_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.PROMOTION_ID, ecomobj.getPromotion_id());
                    }
                    if (!ecomobj.getPromotion_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.PROMOTION_NAME, ecomobj.getPromotion_name());
                    }
                    if (!ecomobj.getCreative_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CREATIVE_NAME, ecomobj.getCreative_name());
                    }
                    if (!ecomobj.getCreative_slot().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CREATIVE_SLOT, ecomobj.getCreative_slot());
                    }
                    if (!ecomobj.getLocation_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.LOCATION_ID, ecomobj.getLocation_id());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("view_promotion", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Builds the same parameters as view_item_list.
            case "select_item": {
                try {
                    String ecommerce = params.getString("ecommerce", "");
                    String module_name = params.getString("module_name", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getItem_list_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, ecomobj.getItem_list_id());
                    }
                    if (!ecomobj.getItem_list_name().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, ecomobj.getItem_list_name());
                    }

                    if (!module_name.equals("")) {
                        eventparams.putString("module_name", module_name);
                    }

                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("select_item", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends currency, value, coupon, shipping_tier and items. A parsed coupon of "" is
            // left out, while the 0.0 default still applies to value.
            case "add_shipping_info": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();

                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }

                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);

                    if (!ecomobj.getCoupon().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.COUPON, ecomobj.getCoupon());
                    }
                    if (!ecomobj.getShipping_tier().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.SHIPPING_TIER, ecomobj.getShipping_tier());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("add_shipping_info", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Mirrors add_shipping_info, with payment_type in place of shipping_tier.
            case "add_payment_info": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();

                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }

                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);

                    if (!ecomobj.getCoupon().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.COUPON, ecomobj.getCoupon());
                    }
                    if (!ecomobj.getPayment_type().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, ecomobj.getPayment_type());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    logEvent("add_payment_info", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Sends currency, value, coupon and items, with no shipping or payment fields.
            case "begin_checkout": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();

                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }
                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);

                    if (!ecomobj.getCoupon().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.COUPON, ecomobj.getCoupon());
                    }

                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }


                    logEvent("begin_checkout", eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case "purchase": {
                try {
                    String ecommerce = params.getString("ecommerce", "");

                    Ecom ecomobj = LoganSquare.parse(ecommerce, Ecom.class);
                    Bundle eventparams = new Bundle();
                    if (!ecomobj.getCurrencyCode().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.CURRENCY, ecomobj.getCurrencyCode());
                    }
                    eventparams.putDouble(FirebaseAnalytics.Param.VALUE, ecomobj.getValue() != null ? ecomobj.getValue() : 0.0);
                    // Shipping and tax are always added straight from the parsed object, with no
                    // default like the one VALUE gets.
                    eventparams.putDouble(FirebaseAnalytics.Param.SHIPPING, ecomobj.getShipipng());
                    eventparams.putDouble(FirebaseAnalytics.Param.TAX, ecomobj.getTax());

                    if (!ecomobj.getCoupon().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.COUPON, ecomobj.getCoupon());
                    }
                    if (!ecomobj.getTransaction_id().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, ecomobj.getTransaction_id());
                    }
                    if (!ecomobj.getAffilication().equals("")) {
                        eventparams.putString(FirebaseAnalytics.Param.AFFILIATION, ecomobj.getAffilication());
                    }
                    if (!ecomobj.getItems().isEmpty()) {
                        eventparams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, ecomobj.getParcelableArray());
                    }

                    // The event name is the Firebase PURCHASE constant, not the literal case
                    // label.
                    logEvent(FirebaseAnalytics.Event.PURCHASE, eventparams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Web screen views take the same path as native ones, so both feed one previous-screen
            // chain in preferences.
            case "screen_view":
                logScreenViewEvent(params);
                break;

            // Any other name is forwarded unchanged with the caller's own bundle, which logEvent
            // then tags with client_platform.
            default:
                logEvent(event, params);
                break;
        }
    }

    /**
     * Sends error_captured directly to Firebase and bypasses logEvent. It adds no client_platform
     * tag, writes no G4 file entry and ignores enableSyncAnalytics. Each key is echoed to the
     * debug log first, and a null bundle sends nothing.
     */
    public void logErrorMessages(Bundle params) {
        try {
            Common.getInstance().showLog("=====sending analytics event :");
            if (params != null) {
                for (String key : params.keySet()) {
                    Common.getInstance().showLog(key + ":" + String.valueOf(params.get(key)));
                }
                mFirebaseAnalytics.logEvent("error_captured", params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bundle bundleFromJson(String json) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        return bundle;
    }


    /**
     * The parameter key and event name are string resources, so changing them needs no code
     * change. The event then follows the normal logEvent path.
     */
    public void logQuickAppNavEvent(String nav_name) {
        Bundle bundle = new Bundle();
        bundle.putString(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_nav_name_key), nav_name);
        logEvent(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_Event_App_Quick_Nav), bundle);
    }

    public void logAccountMenuEvent(String clickText) {
        Bundle bundle = new Bundle();
        bundle.putString(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_click_text_key), clickText);
        logEvent(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_Event_Account_Menu_Click), bundle);
    }

    /**
     * Both keys are string resources, and the nav tree is added before the click text under
     * separate keys.
     */
    public void logNavHeaderEvent(String clickText, String navTree) {
        Bundle bundle = new Bundle();
        bundle.putString(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_nav_tree_key), navTree);
        bundle.putString(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_click_text_key), clickText);
        logEvent(Common.getInstance().getApplicationContext().getResources().getString(R.string.Analytics_Event_Nav_Header_Click), bundle);
    }

    /**
     * Unlike logEvent there is no catch here. Exceptions reach the caller, and initAnalytics must
     * already have run.
     */
    public void setUserProperty(String property_name, String property_value) {
        Common.getInstance().showLog("setUserProperty:" + property_name);
        mFirebaseAnalytics.setUserProperty(property_name, property_value);
    }

    /**
     * Wraps native screen data in the same keys that logScreenViewEvent reads from web bundles, so
     * native and web screens share one previous-screen chain.
     */
    public void logNativeScreenEvent(String screenClass, String screenType) {
        Bundle screenParams = new Bundle();
        screenParams.putString("screen_class", screenClass);
        screenParams.putString("page_type", screenType);

        logScreenViewEvent(screenParams);
    }

    /**
     * Joins first and last name with one space and leaves out empty parts. ("A","B") gives "A B",
     * ("","B") gives "B", ("A","") gives "A", and two empty names give "". Neither name may be
     * null, since both are compared directly.
     */
    String getFullNameUser(User userDetail) {
        String name = "";
        if (!userDetail.getFirstname().equals("")) {
            name = userDetail.getFirstname();
        }
        if (!userDetail.getLastname().equals("")) {
            if (name.equals("")) {
                name = userDetail.getLastname();
            } else {
                name = name + " " + userDetail.getLastname();
            }
        }
        return name;
    }

    /**
     * A non-null user sets both the Firebase user id and a userId property to the id as a string.
     * A null user clears only the user id, and the userId property keeps its last value.
     */
    public void logUser(User userDetail) {
        try {
            if (userDetail != null) {
                mFirebaseAnalytics.setUserId(userDetail.getUser_id() + "");
                setUserProperty("userId", userDetail.getUser_id() + "");
            } else {
                mFirebaseAnalytics.setUserId(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
