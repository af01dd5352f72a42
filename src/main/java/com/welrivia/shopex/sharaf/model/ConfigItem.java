/*
 * Holds one configuration entry, filled by ConfigItem$$JsonObjectMapper through its setters and
 * read by the app through getters that often replace missing values. Most string getters return ""
 * for null, a few fall back to string resources or a fixed value, and two collection getters
 * return a fresh empty collection. Language-dependent accessors ask Common for the current locale
 * language and use it as the key into the per-language maps, with the launch URL falling back to
 * the base URL. The map lookup helpers catch every exception, print its stack trace and return an
 * empty string, so a missing map never reaches the caller as an error.
 */
package com.welrivia.shopex.sharaf.model;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.model.CountryLocation;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfigItem {

    /**
     * Looked up with whatever key the caller passes to getCountryName; ShortName works the same
     * way through getCountryShortName.
     */
    private Map<String, String> Name;

    private Map<String, String> ShortName;

    private String searchIndex;

    private String imgUrl;

    private String code;

    private String currency;

    private String currencyTranslation;

    private boolean checkUserLogin;

    /**
     * Stored as an int. isForcedHttps treats any non-zero value, such as 2, as true; forcedLogin
     * follows the same rule through isForcedLogin.
     */
    private int forcedHttps;

    /**
     * Holds JSON text that getFacetFilter parses.
     */
    private String englishConfig;

    /**
     * Keyed by the string that Common.getCurrentLocaleLang returns, as are BaseUrl, SignInMessage
     * and SignUpMessage.
     */
    private Map<String, String> LaunchUrl;

    private Map<String, String> paramsToPass;

    private Map<String, String> BaseUrl;

    private Map<String, String> SignInMessage;

    private Map<String, String> SignUpMessage;

    private List<MenuItemOptionsV2> MenuLinks;

    private List<MenuItemOptionsV2> SignedInMenuLinks;


    private String arabicConfig;

    /**
     * Only its "username" and "password" entries are read.
     */
    private Map<String, String> authCredentials;

    private boolean Visibility;

    private boolean EcommerceAvailability;


    private boolean ScannerAvailability;

    private int forcedLogin;

    private double mLatitude;

    private double mLongitude;


    private boolean IxleraEnable;

    private String IxleraAPIKey;

    private String appVersion;

    /**
     * Package-private, unlike the other fields. getDefaultLang requires it to be non-null.
     */
    List<LanguageConfig> languageList;

    /**
     * When the list is null or empty, returns a new empty list, so adding to the result does not
     * change this item. A non-empty list is returned as the stored instance, so changes made
     * through it do show through.
     */
    public List<MenuItemOptionsV2> getExtraMenuLinks() {
        if (ExtraMenuLinks == null || ExtraMenuLinks.isEmpty()) {
            return new ArrayList<>();
        }
        return ExtraMenuLinks;
    }

    public void setExtraMenuLinks(List<MenuItemOptionsV2> extraMenuLinks) {
        this.ExtraMenuLinks = extraMenuLinks;
    }

    private List<MenuItemOptionsV2> ExtraMenuLinks;


    public CountryThemeConfigItem getCountryThemeConfigItem() {
        return countryThemeConfigItem;
    }

    public void setCountryThemeConfigItem(CountryThemeConfigItem countryThemeConfigItem) {
        this.countryThemeConfigItem = countryThemeConfigItem;
    }

    private CountryThemeConfigItem countryThemeConfigItem;

    private String toolbarColorV2;

    private String sideMenuColorV2;

    private String toolbarProfileColorV2;

    private String signInBannerImage;

    private String signUpBannerImage;

    private boolean grey_splash;

    private boolean grey_icon;

    private String toolbarLogo;

    /**
     * Only null triggers the string-resource fallback; an empty string is returned as is. The
     * fallback needs Common's application context, and the two other color getters follow the same
     * rule.
     */
    public String getToolbarColorV2() {
        return toolbarColorV2 != null ? toolbarColorV2 : Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarColorV2);
    }

    public void setToolbarColorV2(String toolbarColorV2) {
        this.toolbarColorV2 = toolbarColorV2;
    }

    public String getSideMenuColorV2() {
        return sideMenuColorV2 != null ? sideMenuColorV2 : Common.getInstance().getApplicationContext().getResources().getString(R.string.sideMenuColorV2);
    }

    public void setSideMenuColorV2(String sideMenuColorV2) {
        this.sideMenuColorV2 = sideMenuColorV2;
    }

    public String getToolbarProfileColorV2() {
        return toolbarProfileColorV2 != null ? toolbarProfileColorV2 : Common.getInstance().getApplicationContext().getResources().getString(R.string.toolbarProfileColorV2);
    }

    public void setToolbarProfileColorV2(String toolbarProfileColorV2) {
        this.toolbarProfileColorV2 = toolbarProfileColorV2;
    }

    public boolean isGrey_splash() {
        return grey_splash;
    }

    public void setGrey_splash(boolean grey_splash) {
        this.grey_splash = grey_splash;
    }

    public boolean isGrey_icon() {
        return grey_icon;
    }

    public void setGrey_icon(boolean grey_icon) {
        this.grey_icon = grey_icon;
    }

    public List<LanguageConfig> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<LanguageConfig> mLanguageList) {
        this.languageList = mLanguageList;
    }

    public int getForcedLogin() {
        return forcedLogin;
    }

    public int getForcedHttps() {
        return forcedHttps;
    }

    public boolean isForcedHttps() {
        return getForcedHttps() != 0;
    }

    /**
     * Returns the first language flagged as default; any later ones are ignored. Returns null when
     * none is flagged or the list is empty.
     */
    public LanguageConfig getDefaultLang() {
        List<LanguageConfig> languages = getLanguageList();
        // Throws NullPointerException if languageList was never set, for example when the key was
        // absent or not an array. Unlike the lookup helpers below, this method catches nothing.
        int size = languages.size();
        for (int i = 0; i < size; i++) {
            if (languages.get(i).isDefault()) {
                return languages.get(i);
            }
        }
        return null;
    }

    public void setForcedHttps(int forcedHttps) {
        this.forcedHttps = forcedHttps;
    }

    public Map<String, String> getAuthCredentials() {
        return authCredentials;
    }

    public void setAuthCredentials(Map<String, String> authCredentials) {
        this.authCredentials = authCredentials;
    }

    public List<MenuItemOptionsV2> getSignedInMenuLinks() {
        return SignedInMenuLinks;
    }

    public void setSignedInMenuLinks(List<MenuItemOptionsV2> SignedInMenuLinks) {
        this.SignedInMenuLinks = SignedInMenuLinks;
    }

    public List<MenuItemOptionsV2> getMenuLinks() {
        return MenuLinks;
    }

    public void setMenuLinks(List<MenuItemOptionsV2> MenuLinks) {
        this.MenuLinks = MenuLinks;
    }

    /**
     * Returns "" instead of null, like the sign-up banner getter, so callers can test isEmpty
     * without a null check.
     */
    public String getSignInBannerImage() {
        return signInBannerImage != null ? signInBannerImage : "";
    }

    public void setSignInBannerImage(String signInBannerImage) {
        this.signInBannerImage = signInBannerImage;
    }

    public String getSignUpBannerImage() {
        return signUpBannerImage != null ? signUpBannerImage : "";
    }

    public void setSignUpBannerImage(String signUpBannerImage) {
        this.signUpBannerImage = signUpBannerImage;
    }

    public String getIxleraAPIKey() {
        return IxleraAPIKey;
    }

    public void setIxleraAPIKey(String IxleraAPIKey) {
        this.IxleraAPIKey = IxleraAPIKey;
    }

    public String getAppVersion() {
        // A null or empty value both come back as "".
        if (appVersion != null && !appVersion.equals("")) {
            return appVersion;
        }
        return "";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isIxleraEnable() {
        return IxleraEnable;
    }

    public void setIxleraEnable(boolean IxleraEnable) {
        this.IxleraEnable = IxleraEnable;
    }

    public boolean isScannerAvailability() {
        return ScannerAvailability;
    }

    public void setScannerAvailability(boolean ScannerAvailability) {
        this.ScannerAvailability = ScannerAvailability;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public boolean isCheckUserLogin() {
        return checkUserLogin;
    }

    public void setCheckUserLogin(boolean checkUserLogin) {
        this.checkUserLogin = checkUserLogin;
    }

    public Map<String, String> getParamsToPass() {
        return paramsToPass;
    }

    public void setParamsToPass(Map<String, String> paramsToPass) {
        this.paramsToPass = paramsToPass;
    }

    public Map<String, String> getBaseUrl() {
        return BaseUrl;
    }

    public void setBaseUrl(Map<String, String> baseUrl) {
        this.BaseUrl = baseUrl;
    }

    public Map<String, String> getSignInMessage() {
        return SignInMessage;
    }

    public void setSignInMessage(Map<String, String> signInMessage) {
        this.SignInMessage = signInMessage;
    }

    public Map<String, String> getSignUpMessage() {
        return SignUpMessage;
    }

    public void setSignUpMessage(Map<String, String> signUpMessage) {
        this.SignUpMessage = signUpMessage;
    }

    /**
     * When the map is null or empty, returns a fresh map, so callers always get a non-null map but
     * cannot use it to fill the stored one.
     */
    public Map<String, String> getLaunchUrl() {
        if (LaunchUrl == null || LaunchUrl.isEmpty()) {
            return new HashMap<>();
        }
        return LaunchUrl;
    }

    public void setLaunchUrl(Map<String, String> launchUrl) {
        this.LaunchUrl = launchUrl;
    }

    public boolean isForcedLogin() {
        return getForcedLogin() != 0;
    }

    public void setForcedLogin(int ForcedLogin) {
        this.forcedLogin = ForcedLogin;
    }

    /**
     * Builds a new CountryLocation on each call from the stored coordinates, which are 0.0 each
     * when never set. Changing the returned object does not change this item.
     */
    public CountryLocation getCLocation() {
        CountryLocation countryLocation = new CountryLocation();
        try {
            countryLocation.setLatitude(mLatitude);
            countryLocation.setLongitude(mLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryLocation;
    }

    /**
     * Example with language "en": LaunchUrl {"en": " "} and BaseUrl {"en": "b"} returns "b",
     * because the launch entry is blank after trimming.
     */
    public String getCLaunchUrl() {
        String launchUrl = "";
        try {
            String lang = Common.getInstance().getCurrentLocaleLang();
            // getLaunchUrl never returns null, so a null here means the language key is missing.
            launchUrl = getLaunchUrl().get(lang);
            // A non-blank value is returned untrimmed; only the blank check uses trim.
            if (launchUrl == null || launchUrl.trim().equals("")) {
                launchUrl = getLangBaseUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchUrl != null ? launchUrl : "";
    }

    public String getLangBaseUrl() {
        String baseUrl = "";
        try {
            String lang = Common.getInstance().getCurrentLocaleLang();
            // A null BaseUrl throws here; the exception is caught, baseUrl stays "", and "" is
            // returned. A missing language key also ends as "".
            baseUrl = BaseUrl.get(lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl != null ? baseUrl : "";
    }

    public String getLangSignInText() {
        String signInText = "";
        try {
            String lang = Common.getInstance().getCurrentLocaleLang();
            signInText = SignInMessage.get(lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signInText != null ? signInText : "";
    }

    public String getLangSignUpText() {
        String signUpText = "";
        try {
            String lang = Common.getInstance().getCurrentLocaleLang();
            signUpText = SignUpMessage.get(lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signUpText != null ? signUpText : "";
    }

    public Map<String, String> getName() {
        return Name;
    }

    public void setName(Map<String, String> mName) {
        this.Name = mName;
    }

    public Map<String, String> getShortName() {
        return ShortName;
    }

    public void setShortName(Map<String, String> mShortName) {
        this.ShortName = mShortName;
    }

    /**
     * countryKey is used directly as the map key, with no locale lookup. A null Name map or a
     * missing key both give "".
     */
    public String getCountryName(String countryKey) {
        String countryName = "";
        try {
            countryName = Name.get(countryKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryName != null ? countryName : "";
    }

    public String getCountryShortName(String countryKey) {
        String countryShortName = "";
        try {
            countryShortName = ShortName.get(countryKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryShortName != null ? countryShortName : "";
    }

    public String getFacetFilter(String language) {
        String facet = "";
        try {
            // Only "en" is handled; any other language, such as "ar", returns "" without reading
            // arabicConfig. A null language throws inside the try and also ends as "".
            if (language.equals("en")) {
                // getEnglishConfig returns "" for null, and new JSONObject("") throws, so an unset
                // config also gives "".
                JSONObject jsonObject = new JSONObject(getEnglishConfig());
                facet = Common.getInstance().getStringJson(jsonObject, "facet-filter");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return facet;
    }

    public String getSearchIndex() {
        return searchIndex != null ? searchIndex : "";
    }

    public void setSearchIndex(String mSearchIndex) {
        this.searchIndex = mSearchIndex;
    }

    public String getImgUrl() {
        return imgUrl != null ? imgUrl : "";
    }

    public void setImgUrl(String mImgUrl) {
        this.imgUrl = mImgUrl;
    }

    public String getCode() {
        return code != null ? code : "";
    }

    public void setCode(String mCode) {
        this.code = mCode;
    }

    public String getCurrency() {
        return currency != null ? currency : "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyTranslation() {
        return currencyTranslation != null ? currencyTranslation : "";
    }

    public void setCurrencyTranslation(String currencyTranslation) {
        this.currencyTranslation = currencyTranslation;
    }

    public String getEnglishConfig() {
        return englishConfig != null ? englishConfig : "";
    }

    public void setEnglishConfig(String mEnglishConfig) {
        this.englishConfig = mEnglishConfig;
    }

    public String getArabicConfig() {
        return arabicConfig != null ? arabicConfig : "";
    }

    public void setArabicConfig(String mArabicConfig) {
        this.arabicConfig = mArabicConfig;
    }

    public boolean isVisibility() {
        return Visibility;
    }

    public void setVisibility(boolean Visibility) {
        this.Visibility = Visibility;
    }

    public boolean isEcommerceAvailability() {
        return EcommerceAvailability;
    }

    public void setEcommerceAvailability(boolean EcommerceAvailability) {
        this.EcommerceAvailability = EcommerceAvailability;
    }

    /**
     * Returns "" when authCredentials is null or has no "username" entry; getAuthPassword does the
     * same for "password".
     */
    public String getAuthUsername() {
        String userName = "";
        try {
            userName = authCredentials.get("username");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName != null ? userName : "";
    }

    public String getAuthPassword() {
        String password = "";
        try {
            password = authCredentials.get("password");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password != null ? password : "";
    }

    public String getToolbarLogo() {
        // A null or empty value both become "v2", unlike the color getters, which keep an empty
        // string.
        return toolbarLogo != null && !toolbarLogo.equals("") ? toolbarLogo : "v2";
    }

    public void setToolbarLogo(String toolbarLogo) {
        this.toolbarLogo = toolbarLogo;
    }
}
