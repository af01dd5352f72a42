package com.welrivia.shopex.sharaf.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceEditText;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

public class WebHomeActivity extends BaseActivity implements
        onClickInterface,
        RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    private SwipeRefreshLayout mySwipeRefreshLayout;
    RelativeLayout loadingFooter;


    ProgressBar webProgress;
    SharafWebView mWebView;

    TypefaceTextView sub_header_title;

    CallbackManager callbackManager;
    GoogleApiClient mGoogleApiClient;

    LinearLayout search_bar_layout;
    TypefaceEditText searchtext;


    ImageView v2_menu_btn;

    final Handler searchHandler = new Handler();

    private boolean loadingPage = false;

    private boolean filterPanelVisible = false;
    private boolean webviewPositionTop = true;

    private boolean isFocused = false;
    boolean disableSearch = false;
    boolean getSuggestions = false;


    public void updateMenuItems(String url) {
        try {

            Common.getInstance().showLogError("====== Update menu items ====");
            Common.getInstance().showLogError(" url passed: " + url);

            if (mWebView != null) {


                if (!ismShowSearch()) {
                    if (isSearchUrl(url)) {
                        setShowSearch(true);
                    } else {
                        setShowSearch(false);
                    }
                }

                Common.getInstance().showDebugToast("setShowSearch: " + isShowSearch());


                updateSearchBar();


                if (url.contains("/checkout/")) {
                    setCheckOutPage(true);
                    setShowMenu(false);
                } else {
                    setCheckOutPage(false);
                    if (!isShowSearch()) {
                        setShowMenu(true);
                    }

                }


                invalidateOptionsMenu();

                UpdateHeader();


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSearchBar() {

        try {
            if (isShowSearch()) {
                search_bar_layout.setVisibility(View.VISIBLE);

                if (!getMenuItemsNoShow().contains("search")) {
                    getMenuItemsNoShow().add("search");
                }


            } else {
                if (searchtext != null) {
                    searchtext.setText("");
                }

                search_bar_layout.setVisibility(View.GONE);


                boolean removed = getMenuItemsNoShow().remove("search");

                Common.getInstance().showLogError("==== search removed: " + removed);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidateOptionsMenu();

    }

    public void focusSearch() {

        try {
            if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                if (searchtext != null) {
                    searchtext.requestFocus();
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateSearchText(final String url) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {


                    if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                        if (searchtext != null) {
                            String searchtxtUrl = Common.getInstance().getQueryParamVal(url, "q");

                            String serchBoxText = searchtext.getText().toString();

                            Common.getInstance().showDebugToast("URL update Search Text: " + searchtxtUrl);

                            if (!serchBoxText.trim().equalsIgnoreCase(searchtxtUrl.trim())) {

                                if (Common.getInstance().isSearchOptimization()) {

                                    disableSearch = true;
                                    getSuggestions = false;

                                }
                                searchtext.setText(searchtxtUrl);

                                Common.getInstance().showDebugToast("update search text: " + searchtxtUrl);


                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.getInstance().showDebugToast("Search Focus: Exception: " + e.getMessage());
                }

            }
        }, 100);


    }

    public void updateSearchBarTxt(final String txt) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Common.getInstance().isSearchOptimization()) {


                    if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                        if (searchtext != null) {


                            String serchBoxText = searchtext.getText().toString();

                            Common.getInstance().showDebugToast("JS update Search Text: " + txt);

                            if (!serchBoxText.trim().equalsIgnoreCase(txt.trim())) {

                                try {
                                    disableSearch = true;
                                    getSuggestions = true;
                                    searchtext.setText(txt);
                                    searchtext.setSelection(txt.length());
                                    foucsSearch(true, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }


                        }
                    }
                }
            }
        }, 100);
    }


    public void loginFBBtn() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.welrivia.shopex.sharaf",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key1 = Base64.encodeToString(md.digest(), 0);
                Common.getInstance().showLog("== fb debug hash ==");
                Common.getInstance().showLog(key1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "email"));
    }

    public void foucsSearch(boolean focus, final boolean hideKeyboard) {
        try {


            if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE && searchtext != null) {


                if (focus) {

                    Common.getInstance().showDebugToast("Request Search Focus: " + focus);

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchtext.requestFocus();
                            Common.getInstance().showDebugToast("Search Focus: " + searchtext.isFocused());

                            searchtext.setFocusableInTouchMode(true);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);

                        }
                    }, 100);

                } else {
                    Common.getInstance().showDebugToast("Clear Search Focus: " + focus);

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchtext.clearFocus();


                            if (hideKeyboard) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().showDebugToast("Search Focus: Exception: " + e.getMessage());
        }
    }

    public void loginUser(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Common.getInstance().showLog("Graph Object: " + object);
                        if (object != null) {
                            try {
                                try {
                                    Common.getInstance().showLog("BIrthday: " + " " + Common.getInstance().getStringJson(object, "birthday"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String location_str = Common.getInstance().getStringJson(object, "location");
                                String city = "";
                                if (location_str != null && !location_str.equals("")) {
                                    JSONObject location = new JSONObject(location_str);
                                    Common.getInstance().showLog("location:  " + location.getString("name"));
                                    String addr = location.getString("name");
                                    if (addr.contains(",")) {
                                        city = addr.split(",")[1];
                                    }
                                }

                                String email_str = "";

                                try {
                                    email_str = Common.getInstance().getStringJson(object, "email");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String dob = "";
                                try {
                                    dob = Common.getInstance().getStringJson(object, "birthday");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String gender = "";
                                try {
                                    gender = Common.getInstance().getStringJson(object, "gender");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String firstname_str = Common.getInstance().getStringJson(object, "first_name");
                                String lastname_str = Common.getInstance().getStringJson(object, "last_name");
                                String id = Common.getInstance().getStringJson(object, "id");


                                User user = new User();
                                user.setFirstname(firstname_str);
                                user.setLastname(lastname_str);
                                user.setEmail(email_str);
                                user.setDob(dob);
                                user.setGender(gender);
                                user.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
                                user.setImg_url("https://graph.facebook.com/" + id + "/picture?type=normal");

                                LoginSocial("fb", user);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email," +
                "gender, birthday, location");  // Parámetros que pedimos a facebook
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void LoginSocial(String type, User user) {

        Common.getInstance().showLog("Login success from app sending data to WEB");
        Common.getInstance().showDebugToast("Login success from app sending data to WEB");
        Common.getInstance().showLog("user json: " + user.toLoginJsonStr());

        loadJS("javascript:" + "NativeAppHandler.socialSignInCompletes('" + type + "'," + user.toLoginJsonStr() + ", '" + user.getAccessToken() + "')");
    }


    public void setupSocial() {


        callbackManager = CallbackManager.Factory.create();

        Common.getInstance().showLog("o auth token client id: " + getResources().getString(R.string.o_auth_client_id));
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.o_auth_client_id))
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope(Scopes.PLUS_ME))
                .build();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Common.getInstance().showLog("Access getRecentlyGrantedPermissions: " + loginResult.getRecentlyGrantedPermissions());
                        loginUser(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Common.getInstance().showLog("On Cancel Called");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Common.getInstance().showLog("Error: " + exception.getMessage());
                        exception.printStackTrace();
                    }
                });

    }


    private void signIn() {
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, 9001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Common.getInstance().showLog("handleSignInResult:" + result.isSuccess());
            Common.getInstance().showLog("handleSignInResult:getStatusCode: " + result.getStatus().getStatusCode());
            Common.getInstance().showLog("handleSignInResult:getStatusMessage: " + result.getStatus().getStatusMessage());
            Common.getInstance().showDebugToast("handleSignInResult:" + result.isSuccess());
            Common.getInstance().showDebugToast("handleSignInResult:getStatusCode: " + result.getStatus().getStatusCode());
            Common.getInstance().showDebugToast("handleSignInResult:getStatusMessage: " + result.getStatus().getStatusMessage());


            if (result.isSuccess()) {
                // Signed in successfully, pass the account on to the web page.
                GoogleSignInAccount acct = result.getSignInAccount();

                String personName = acct.getDisplayName();
                String firstname = acct.getGivenName();
                String lastname = acct.getFamilyName();
                String personEmail = acct.getEmail();
                String personId = acct.getId();
                String personToken = acct.getIdToken();

                Uri personPhoto = acct.getPhotoUrl();
                Common.getInstance().showLog("handleSignInResult:personName: " + personName);
                Common.getInstance().showLog("handleSignInResult:personGivenName: " + firstname);
                Common.getInstance().showLog("handleSignInResult:personFamilyName: " + lastname);
                Common.getInstance().showLog("handleSignInResult:personEmail: " + personEmail);
                Common.getInstance().showLog("handleSignInResult:personId: " + personId);
                Common.getInstance().showLog("handleSignInResult:personPhoto: " + personPhoto);


                User user = new User();
                user.setFirstname(firstname);
                user.setLastname(lastname);
                user.setEmail(personEmail);
                user.setDob("");
                user.setGender("");
                user.setAccessToken(personToken);
                user.setImg_url(personPhoto != null ? personPhoto.toString() : "");

                LoginSocial("google", user);

            } else {
                Common.getInstance().showDebugToast("handleSignInResult: User not authenticated");
                Common.getInstance().showLog("handleSignInResult: User not authenticated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        Common.getInstance().showLog("webview:scrollup: " + (mWebView.getScrollY() > 0));
        return mWebView.getScrollY() > 0;
    }


    public void updateMenuBtns(String url) {
        try {
            if (isHomeUrl(url)) {
                setUpBackArrow(Common.getInstance().getMenuIconByDesign());
                if (v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else {
                if (isCheckOutPage()) {
                    setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                    if (v2_menu_btn != null) {
                        v2_menu_btn.setVisibility(View.GONE);
                    }

                } else {
                    setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                    if (v2_menu_btn != null) {
                        v2_menu_btn.setVisibility(View.VISIBLE);
                    }

                }
            }


            UpdateHeader();

            updateMenuItems(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stopWeb() {
        try {
            invalidateOptionsMenu();


            loadingFooter.setVisibility(View.GONE);
            webProgress.setVisibility(View.GONE);
            webProgress.setProgress(0);
            mySwipeRefreshLayout.setRefreshing(false);
            loadingPage = false;

            setHideSearchSuggestion(false);

        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);

        }


    }


    public void showWebProgress() {
        loadingFooter.setVisibility(View.VISIBLE);
        webProgress.setProgress(0);
        webProgress.setVisibility(View.VISIBLE);
    }

    public void updateChatBtn(final String url) {

        if (url != null) {
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                try {
                    String authority = uri.getAuthority();

                    String path = uri.getPath();
                    uri.getQueryParameterNames();

                    Common.getInstance().showLogError("web path: " + path);
                    Common.getInstance().showLogError("web server: " + authority);

                    List<String> exluPath = Common.getInstance().getCountryChatExcList();
                    boolean isChatShow = true;
                    for (String countryPath : exluPath) {
                        Common.getInstance().showLogError("Chat exlusion path: " + countryPath);

                        if (path.trim().equalsIgnoreCase(countryPath)) {
                            isChatShow = false;
                            break;
                        }
                    }

                    setChatBtnVisibility(isChatShow);

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    public boolean isFilterPanelVisible() {
        return filterPanelVisible;
    }

    public void setFilterPanelVisible(boolean filterPanelVisible) {
        this.filterPanelVisible = filterPanelVisible;
    }

    public boolean isWebviewPositionTop() {
        return webviewPositionTop;
    }

    public void setWebviewPositionTop(boolean webviewPositionTop) {
        this.webviewPositionTop = webviewPositionTop;
    }

    //Location Permission

    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                34);
    }

    private void startWebLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                35);
    }


    private void requestPermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        Common.getInstance().showLog("Requesting permission");
        // Request permission. It's possible this can be auto answered if device policy
        // sets the permission in a given state or the user denied the request
        // previously and checked "Never ask again".
        startLocationPermissionRequest();
    }


    @Override
    public void onOptionsItemClicked(String screenName, MenuItemOptionsV2 orderInfosItem) {
        parseOptionsItem(screenName, orderInfosItem);
    }

    @Override
    public void updateDrawerTitle(String name) {
        if (sub_header_title != null) {
            sub_header_title.setText(name);
        }
    }

    @Override
    public void onCatalogItemClicked(int levelChange, MenuItemCatalogV2 catalogItem) {
        showSubMenuList(levelChange, catalogItem);
    }


}
