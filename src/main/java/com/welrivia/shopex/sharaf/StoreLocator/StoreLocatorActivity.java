/*
 * Shows a map of stores for the user's preferred country. onCreate and onResume ask for the map
 * asynchronously, and only the first onMapReady keeps it. That call turns on the my-location layer
 * or asks for location permission, installs an info window adapter, then loads the stores. Store
 * data comes from a remote config JSON object keyed by country code. Each store becomes a red
 * marker, recorded in retailerMarkerMap, that drops in with a bounce. The camera then fits all
 * store markers. Tapping a store's info window opens a dialog to dial its number or navigate there
 * in the maps app or a web map.
 */
package com.welrivia.shopex.sharaf.StoreLocator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.model.CountryLocation;
import com.welrivia.shopex.sharaf.StoreLocator.model.StoreMapItem;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreLocatorActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Request code for location permission request.
     *
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Null until the first onMapReady, which is the only place it is assigned.
     */
    private GoogleMap mMap;
    /**
     * Links each store marker to its item. Any marker not in this map, such as the user-location
     * pin, renders as user-location info and ignores info window clicks.
     */
    public HashMap<Marker, StoreMapItem> retailerMarkerMap = new HashMap<>();
    /**
     * Set only by getLastLocation's callback. readItems adds a user pin only when this is
     * non-null.
     */
    protected Location mLastLocation;
    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = this.getClass().getSimpleName();
        //Log Analytics event - screen view
        AnalyticsHelper.INSTANCE.logNativeScreenEvent(className, "store locator");
        // The toolbar title is replaced only when the remote config app version is exactly "v2".
        if(Common.getInstance().getAppVersionFromConfig().equals("v2")) {
            updateToolbarTxt(getResources().getString(R.string.title_select_store_locator));
        }
        setHomeAsUp(true);
        setUpBackArrow(Common.getInstance().getBackArrowByDesign());
        // Map setup starts here and again in onResume; the guard in onMapReady keeps the second
        // delivery from adding markers twice.
        setUpMap();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Later callbacks, such as those from the onResume setup, return here, so the listener,
        // adapter and markers are installed once.
        if (mMap != null) {
            return;
        }
        mMap = googleMap;
        mMap.setOnInfoWindowClickListener(this);
        // Must follow the assignment above, because setCurrentLocMap calls straight into mMap.
        setCurrentLocMap();
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            View view;
            ImageView imgInfoWindow;
            TypefaceTextView title,eventType,call;
            // Fills a freshly inflated layout for the given marker. Store markers get the title
            // plus address and phone rows; markers with no store entry get only the user-location
            // label.
            void renderWindow (Marker marker, View v) {
                StoreMapItem storeMapItem = retailerMarkerMap.get(marker);
                view = v;
                imgInfoWindow = view.findViewById(R.id.imgInfoWindow);
                title = view.findViewById(R.id.txtInfoWindowTitle);
                eventType = view.findViewById(R.id.txtInfoWindowEventType);
                call = view.findViewById(R.id.txtInfoWindowCall);


                // The image row is hidden in both branches, so the launcher icon set below never
                // shows.
                if (storeMapItem != null) {
                    imgInfoWindow.setVisibility(View.GONE);
                    imgInfoWindow.setImageResource(R.drawable.ic_launcher);
                    String retailerName = marker.getTitle();
                    Common.getInstance().showLog("title text "+ retailerName);
                    title.setTextColor(Color.RED);
                    title.setVisibility(View.VISIBLE);
                    if(retailerName != null) {
                        title.setText(retailerName);
                    }else {
                        title.setText(" ");
                    }

                    //for retailer address
                    if (storeMapItem.getmSnippet() != null) {
                        String retailerAddress = storeMapItem.getmSnippet();
                        // An empty address hides the row just as a null one does, so no blank line
                        // appears in the window.
                        if (retailerAddress.equals("")) {
                            eventType.setVisibility(View.GONE);
                        }else {
                            eventType.setVisibility(View.VISIBLE);
                            eventType.setText(retailerAddress );
                        }
                    }else {
                        eventType.setVisibility(View.GONE);
                        eventType.setText("");
                    }

                    //for retailer phone number
                    if (storeMapItem.getmNumber() != null) {
                        String retailerNumber = storeMapItem.getmNumber();
                        // An empty number hides the call row. Otherwise the row reads the prefix
                        // resource, a space, then the number.
                        if (retailerNumber.equals("")) {
                            call.setVisibility(View.GONE);
                        }else {
                            call.setVisibility(View.VISIBLE);
                            call.setText(getResources().getString(R.string.retailer_number_prefix_text) + " " + retailerNumber );
                        }
                    }else {
                        call.setVisibility(View.GONE);
                        call.setText("");
                    }
                }else{
                    // Reached for markers absent from retailerMarkerMap, which in readItems is
                    // only the user-location pin.
                    imgInfoWindow.setVisibility(View.GONE);
                    // user location info
                    title.setText(getResources().getString(R.string.map_user_loc_txt));
                    eventType.setVisibility(View.GONE);
                    call.setVisibility(View.GONE);
                }

            }

            @Override
            public View getInfoWindow(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                renderWindow(marker, v);
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                renderWindow(marker, v);
                return v;
            }
        });

        // Loading runs after the adapter is set, so the info windows opened at the end of each
        // drop animation use the custom layout.
        startDemo();
    }

    public void setCurrentLocMap(){
        // Either fine or coarse permission is enough to show the my-location layer; with neither,
        // the coarse-location request flow starts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }else{
            requestPermissions();
        }
    }

    private void setUpMap() {
        // Try to obtain the map from the SupportMapFragment.
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives the screen an empty options menu.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    protected GoogleMap getMap() {
        return mMap;
    }

    /**
     * Looks up the preferred country's location in the country_config list, but uses the result
     * only for logging. Any failure there is printed and skipped, so store loading below still
     * runs. JSON errors from readItems become a toast.
     */
    protected void startDemo() {
        try {
            String viewCountryCode = Common.getInstance().getPrefCountryCode();
            String json = Common.getInstance().getmFirebaseRemoteConfig().getString("country_config");

            List<ConfigItem> config = LoganSquare.parseList(json, ConfigItem.class);
            CountryLocation selectLocation = null;
            // Counting len down from the size visits every index once, like i < size. The first
            // item whose code matches wins.
            for(int i = 0, len=config.size();len>0;i++, len--) {
                ConfigItem item = config.get(i);
                // A null code here throws NullPointerException, which the catch below prints.
                if(item.getCode().equals(viewCountryCode)) {
                    selectLocation = item.getCLocation();
                    break;
                }
            }

            if(selectLocation!=null) {
                Common.getInstance().showLog("Country Code: "+viewCountryCode);
                Common.getInstance().showLog("Location coordinates: " + selectLocation.getLatitude()+","+selectLocation.getLongitude());
            }

            }catch (Exception e) {
                e.printStackTrace();
            }

        try {
            readItems();
        } catch (JSONException e) {
            Toast.makeText(this, "Problem reading list of markers.", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Rebuilds the store markers from remote config for the preferred country. JSONException is
     * rethrown to startDemo. Any other exception is printed, and the markers added before it stay
     * on the map.
     */
    private void readItems() throws JSONException {
        try {
            // If the raw resource cannot be opened, the resulting exception lands in the generic
            // catch, and no store markers are added.
            getResources().openRawResource(R.raw.radar_search).close();

            // store_locator_v2 is a JSON object keyed by country code; each value is a JSON array
            // string of stores. A missing key makes getString throw, and the caller shows its error
            // toast over a map with no store pins.
            String json = Common.getInstance().getmFirebaseRemoteConfig().getString("store_locator_v2");
            JSONObject jObj = new JSONObject(json);
            String country_code = Common.getInstance().getPrefCountryCode();

            // LoganSquare turns the country's array string into items. A parse failure here falls
            // to the generic catch rather than the toast.
            List<StoreMapItem> items = LoganSquare.parseList(jObj.getString(country_code), StoreMapItem.class);

            // Clearing only empties the lookup map; markers already on the map are not removed.
            retailerMarkerMap.clear();
            LatLngBounds.Builder localBuilder = new LatLngBounds.Builder();
            // Each store gets a marker, widens the camera bounds, is mapped for the info window
            // lookup, and starts its drop animation.
            for(int i = 0, len=items.size();len>0;i++, len--) {
                StoreMapItem item = items.get(i);
                final Marker marker = getMap().addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getmSnippet()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_red)));
                localBuilder.include(item.getPosition());
                retailerMarkerMap.put(marker,item);
                dropPinEffect(marker);
            }

            if(mLastLocation != null) {
                LatLng focusLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                // This pin is never put into retailerMarkerMap, which is how renderWindow and
                // onInfoWindowClick tell it apart.
                getMap().addMarker(new MarkerOptions().position(focusLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mappin_)));

            }

            // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
            // An empty store list therefore ends in the generic catch, with no camera move.
            zoomToSpan(localBuilder.build());

        }catch (JSONException e) {
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void zoomToSpan(LatLngBounds bounds) {
        Common.getInstance().showLog("map zoom to span");
        // The 15 is padding in pixels between the bounds and the map edges.
        getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
    }

    /**
     * Animates a pin falling onto its spot over 1.5 seconds, redrawing about every 15 ms, then
     * opens its info window.
     */
    private void dropPinEffect(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = elapsed / (float) duration;
                // v falls from 1 to 0 along the bounce curve. At t = 0 the interpolation is 0, so
                // v = 1. At t = 1 it is 1, so v = 0. Math.max keeps any overshoot past the end at
                // 0.
                float v = Math.max(1 - interpolator.getInterpolation(t), 0);
                // A vertical anchor of 1 + 14v draws the icon 14v icon-heights above its point. It
                // starts 14 heights up (anchor 15) and settles at the bottom centre (anchor 1).
                marker.setAnchor(0.5f, 1 + 14 * v);

                if (v > 0.0) {
                    // Post again 15ms later.
                    handler.postDelayed(this, 15);
                } else {
                    //info window on marker
                    marker.showInfoWindow();
                }
            }
        });
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The user pin has no entry, so tapping its window does nothing.
        StoreMapItem infoWindowData = retailerMarkerMap.get(marker);
        if(infoWindowData != null) {
            try {
                // getmNumber gives "" for a missing phone number, so the dialog offers navigate only.
                showCallNaviDialog(marker.getTitle(), infoWindowData.getmNumber(), infoWindowData.getPosition(), this);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the maps app at the store with the title as the label. For example, 25.2, 55.3 and
     * title X build "geo:25.2,55.3?q=25.2,55.3(X)". If no activity in that package resolves the
     * intent, a web maps URL for the same point opens instead.
     */
    public void navigateTo(LatLng ret_loc, String title){
        try {
            String url = "geo:"+ret_loc.latitude+","+ret_loc.longitude+"?q="+ret_loc.latitude+","+ret_loc.longitude+ "("+title+")";
            Uri gmmIntentUri = Uri.parse(url);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");//to force it to only open google maps
            // NEW_TASK is needed because both intents are started from the application context
            // rather than from this activity.
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mapIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                getApplicationContext().startActivity(mapIntent);
            } else {
                String url1 = "https://maps.google.com/maps?q="+ ret_loc.latitude + "," + ret_loc.longitude + "&hl=en";
                Intent mapIntentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                mapIntentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(mapIntentWeb);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a one-item dialog (navigate) when the number is empty, or a two-item one (call,
     * navigate) otherwise. The tapped index is read against the matching layout. A null number
     * throws at equals, and onInfoWindowClick's catch prints it.
     */
    public void showCallNaviDialog(String title,String number,LatLng ret_loc,Context ctx) {
        final int size;
        if(number.equals("")) {
            size = 1;
        }else {
            size = 2;
        }
        String[] strings = new String[size];
        if(size == 1) {
            strings[0] = getResources().getString(R.string.navigate_txt);
        }else{
            strings[0] = getResources().getString(R.string.call_txt);
            strings[1] = getResources().getString(R.string.navigate_txt);
        }
        Common.getInstance().showLog("ret Latitude"+ret_loc.latitude);
        Common.getInstance().showLog("ret longitude"+ret_loc.longitude);
        // This URL is only logged. navigateTo builds its own.
        String url = "https://maps.google.com/maps?q="+ ret_loc.latitude + "," + ret_loc.longitude + "&hl=en";
        Common.getInstance().showLog("Complete URL : "+url);
        new AlertDialog.Builder(ctx).setItems(strings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (size == 1) {
                    switch (which) {
                        case 0:
                            // go to google map navigate
                            navigateTo(ret_loc,title);
                            break;
                        default:
                            break;
                    }
                }else {
                    switch (which) {
                        case 0:
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call, so no call permission is required.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                            ctx.startActivity(i);
                            break;
                        case 1:
                            // go to google map navigate
                            navigateTo(ret_loc,title);
                            break;
                        default:
                            break;
                    }
                }
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        }).create().show();
    }
    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only coarse location is requested. The result arrives in onRequestPermissionsResult under
     * REQUEST_PERMISSIONS_REQUEST_CODE.
     */
    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(StoreLocatorActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Common.getInstance().showLog("Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            startLocationPermissionRequest();
                        }
                    });
        } else {
            Common.getInstance().showLog("Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            startLocationPermissionRequest();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Common.getInstance().showLog("onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Common.getInstance().showLog("User interaction was cancelled.");
            } else if ((permissions.length == 1 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) ||
                    (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                // Permission granted.
                mMap.setMyLocationEnabled(true);
            }else {
                // Permission denied.
                // Notify the user via a SnackBar with an action that opens the app settings.
                showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings page shown is the one for this fixed package name,
                                // not one read at runtime.
                                Uri uri = Uri.fromParts("package",
                                        "com.welrivia.shopex.sharaf", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }
    /**
     * Shows a {@link Snackbar} using {@code text}.
     *
     * @param text The Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int text, final int actionStringId, View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced. It is
        // anchored to the window's content view, so it shows whatever layout is in use.
        Snackbar
                .make(
                        findViewById(android.R.id.content),
                        getString(text),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }
    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                        } else {
                            Common.getInstance().showLog("getLastLocation:exception"+task.getException());
                            showSnackbar(getString(R.string.no_location_detected));
                        }
                    }
                });
    }

    /**
     * Shows a {@link Snackbar}.
     */
    private void showSnackbar(final String text) {
        // Nothing is shown when the current layout has no view with this id.
        View container = findViewById(R.id.main_activity_container);
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must hold the fragment with id map, because setUpMap casts it to
        // SupportMapFragment.
        return R.layout.map;
    }
}
