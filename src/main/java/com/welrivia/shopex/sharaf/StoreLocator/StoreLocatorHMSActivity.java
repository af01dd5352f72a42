/*
 * Shows the stores for the user's selected country as markers on a Huawei map, plus the user's own
 * position when location permission allows. When the map fragment delivers the map, onMapReady
 * installs the info-window adapter and click listener, starts the permission check and
 * last-location lookup, then reads the store list from remote config. readItems adds one bouncing
 * marker per store and records each one in retailerMarkerMap. The adapter and onInfoWindowClick
 * look markers up in that map, so a marker missing from it is treated as the user's pin. Tapping a
 * store's window opens a dialog that dials the store or hands its coordinates to a navigation app.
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
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.material.snackbar.Snackbar;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.model.CountryLocation;
import com.welrivia.shopex.sharaf.StoreLocator.model.StoreMapItem;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.RemoteConfigHelper;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreLocatorHMSActivity extends BaseActivity implements OnMapReadyCallback, HuaweiMap.OnInfoWindowClickListener {
    private HuaweiMap mMap;
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Links each store marker to the item it was built from; the info-window adapter and
     * onInfoWindowClick read it. readItems clears it before refilling, and the user's pin is never
     * put in it.
     */
    public HashMap<Marker, StoreMapItem> retailerMarkerMap = new HashMap<Marker, StoreMapItem>();
    /**
     * Set only by the getLastLocation callback; readItems adds a user pin only if this is already
     * non-null when it runs.
     */
    protected Location mLastLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Sent with the permission request and checked again in onRequestPermissionsResult to
     * recognise the reply.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title is replaced only when the configured app version is "v2"; otherwise
        // the base class's title stays.
        if (Common.getInstance().getAppVersionFromConfig().equals("v2"))
            updateToolbarTxt(getResources().getString(R.string.title_select_store_locator));
        setHomeAsUp(true);
        setUpBackArrow(Common.getInstance().getBackArrowByDesign());

        //show the map
        setUpMap();

        // onMapReady reaches this client through getLastLocation, so it must be assigned before
        // that callback fires.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    }
    @Override
    protected int getLayoutResource() {
        // setUpMap expects this layout to contain the map fragment with id map.
        return R.layout.map_hms;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the map again on every resume; onMapReady ignores all calls after the first, so
        // markers and listeners are set up only once per activity instance.
        setUpMap();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        // Guards against repeat deliveries from onCreate and onResume, which would otherwise add
        // every store marker again.
        if (mMap != null) {
            return;
        }
        mMap = huaweiMap;
        mMap.setOnInfoWindowClickListener(this);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Starts the permission check and async location lookup before the stores are loaded, so
        // the camera move from getLastLocation and the one from zoomToSpan race, and whichever
        // runs last wins.
        setCurrentLocMap();
        mMap.setInfoWindowAdapter(new HuaweiMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                renderWindow(marker, v);
                return v;
            }

            private void renderWindow(Marker marker, View v) {
                // A null item means the marker is not a store (the user pin), which the else
                // branch renders as the user-location label.
                StoreMapItem item = retailerMarkerMap.get(marker);
                ImageView imageView = v.findViewById(R.id.imgInfoWindow);
                TypefaceTextView txtTitle = v.findViewById(R.id.txtInfoWindowTitle);
                TypefaceTextView txtSnippet = v.findViewById(R.id.txtInfoWindowEventType);
                TypefaceTextView txtNumber = v.findViewById(R.id.txtInfoWindowCall);

                if (item != null) {
                    imageView.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_launcher);
                    String titleText = marker.getTitle();
                    Common.getInstance().showLog("title text " + titleText);
                    txtTitle.setTextColor(Color.RED);
                    txtTitle.setVisibility(View.VISIBLE);
                    if (titleText != null) {
                        txtTitle.setText(titleText);
                    } else {
                        txtTitle.setText(" ");
                    }
                    // A null or empty snippet hides the row; the null case also clears its text.
                    if (item.getmSnippet() != null) {
                        if (item.getmSnippet().equals("")) {
                            txtSnippet.setVisibility(View.GONE);
                        } else {
                            txtSnippet.setVisibility(View.VISIBLE);
                            txtSnippet.setText(item.getmSnippet());
                        }
                    } else {
                        txtSnippet.setVisibility(View.GONE);
                        txtSnippet.setText("");
                    }
                    // A phone row is shown only for a non-empty number and gets the localized
                    // prefix, e.g. prefix + " " + number.
                    if (item.getmNumber() != null) {
                        if (item.getmNumber().equals("")) {
                            txtNumber.setVisibility(View.GONE);
                        } else {
                            txtNumber.setVisibility(View.VISIBLE);
                            txtNumber.setText(getResources().getString(R.string.retailer_number_prefix_text) + " " + item.getmNumber());
                        }
                    } else {
                        txtNumber.setVisibility(View.GONE);
                        txtNumber.setText("");
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    txtTitle.setText(getResources().getString(R.string.map_user_loc_txt));
                    txtSnippet.setVisibility(View.GONE);
                    txtNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                renderWindow(marker, v);
                return v;

            }

        });

        startDemo();
    }

    /**
     * Either fine or coarse permission is enough; only when both are missing does it ask, and then
     * the result arrives in onRequestPermissionsResult.
     */
    public void setCurrentLocMap() {
        // Check if the Location permission has been granted
        if (!((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            // Permission is not granted
            requestPermissions();
        } else {
            // Permission has already been granted
            mMap.setMyLocationEnabled(true);
            getLastLocation();
        }
    }

    public LatLng getPosition(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    /**
     * Throws a NullPointerException if the layout has no fragment with id map; the map arrives
     * later in onMapReady.
     */
    private void setUpMap() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up/Home simply closes the activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected HuaweiMap getMap() {
        return mMap;
    }

    /**
     * Looks up the entry whose code matches the saved country code in the remote "country_config"
     * list, then loads the store markers. The matched location is only logged, and any parse or
     * lookup error here is printed without stopping the marker load below.
     */
    protected void startDemo() {
        try {
            String currentCountryCode = Common.getInstance().getPrefCountryCode();
            CountryLocation countryLocation = null;
            String strJson = RemoteConfigHelper.INSTANCE.getString("country_config");
            List<ConfigItem> objConfigItemList = LoganSquare.parseList(strJson, ConfigItem.class);
            int len = objConfigItemList.size();
            // Counts len down while ix counts up, so each list item is visited once, and the loop
            // stops at the first matching code.
            for (int ix = 0; len > 0; len--, ix++) {
                ConfigItem objConfigItem = objConfigItemList.get(ix);
                String strCountryCode = objConfigItem.getCode();

                if (strCountryCode.equals(currentCountryCode)) {
                    countryLocation = objConfigItem.getCLocation();
                    break;
                }

            }
            if (countryLocation != null) {
                Common.getInstance().showLog("Country Code: " + currentCountryCode);
                Common.getInstance().showLog("Location coordinates: " + countryLocation.getLatitude() + "," + countryLocation.getLongitude());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Read the store items from remote config.
        try {
            // Only a JSONException reaches this catch and shows the toast; readItems prints other
            // errors and returns quietly.
            readItems();
        } catch (JSONException e) {
            Toast.makeText(this, "Problem reading list of markers.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects "store_locator_v2" to be a JSON object keyed by country code, each value holding a
     * list of stores. A missing key or bad JSON throws a JSONException, which is passed on to
     * startDemo. If the raw resource opened first is absent, the resulting exception lands in the
     * generic catch and no markers are placed.
     */
    private void readItems() throws JSONException {
        try {
            getResources().openRawResource(R.raw.radar_search).close();
            String strJson = RemoteConfigHelper.INSTANCE.getString("store_locator_v2");
            JSONObject jsonLocationList = new JSONObject(strJson);
            String data = jsonLocationList.getString(Common.getInstance().getPrefCountryCode());
            List<StoreMapItem> storeMapItems = LoganSquare.parseList(data, StoreMapItem.class);
            // Clears the lookup before refilling, so it holds only the markers created in this
            // run.
            retailerMarkerMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int len = storeMapItems.size();
            for (int ix = 0; len > 0; len--, ix++) {
                StoreMapItem item = storeMapItems.get(ix);
                Marker marker = getMap().addMarker(new MarkerOptions()
                        .position(getPosition(item.getLatitude(), item.getLongitude()))
                        .title(item.getTitle())
                        .snippet(item.getmSnippet())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_red)));
                // Each store's position widens the bounds, so the final camera fits every store
                // marker.
                builder.include(getPosition(item.getLatitude(), item.getLongitude()));
                retailerMarkerMap.put(marker, item);
                // Every marker gets its own bounce animation, started as soon as it is added.
                dropPinEffect(marker);
            }
            // The user pin is added only if the location callback has already stored a location;
            // because getLastLocation finishes asynchronously, whether it appears depends on
            // timing.
            if(mLastLocation!=null){
                getMap().addMarker(new MarkerOptions()
                                .position(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mappin_)));
            }
            zoomToSpan(builder.build());
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void zoomToSpan(LatLngBounds latlngBounds) {
        Common.getInstance().showLog("map zoom to span");

        // 15 is the padding, in pixels, kept between the bounds and the map's edges.
        getMap().animateCamera(
                CameraUpdateFactory.newLatLngBounds(latlngBounds, 15));
    }

    /**
     * Animates the marker falling onto its point by shifting its anchor for 1500 ms, then opens
     * its info window.
     */
    private void dropPinEffect(final Marker marker) {
        // Handler allows us to repeat a code block after a specified delay
        final android.os.Handler handler = new android.os.Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        // Use the bounce interpolator
        final android.view.animation.Interpolator interpolator =
                new BounceInterpolator();

        // Animate marker with a bounce updating its position every 15ms
        handler.post(new Runnable() {
            @Override
            public void run() {
                // t falls from 1 toward 0 as the bounce interpolation of elapsed/duration rises
                // toward 1, and the max clamps it at 0. At elapsed 0, t = 1 and the anchor y is
                // 15, so the pin is drawn 14 icon-heights above its point. When the interpolation
                // reaches 1, t = 0 and the anchor y is 1, so the pin's bottom sits on the point.
                long elapsed = SystemClock.uptimeMillis() - start;
                // Calculate t for bounce based on elapsed time
                float t = Math.max(
                        1 - interpolator.getInterpolation((float) elapsed
                                / duration), 0);
                // Set the anchor
                marker.setAnchor(0.5f, 1.0f + 14 * t);

                // Reposts itself every 15 ms until t reaches 0; only then does the info window
                // open.
                if (t > 0.0) {
                    // Post this event again 15ms from now.
                    handler.postDelayed(this, 15);
                } else { // done elapsing, show window
                    marker.showInfoWindow();
                }
            }
        });
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        StoreMapItem item = retailerMarkerMap.get(marker);
        // Clicks on the user pin's window find no item and are ignored.
        if (item != null) {
            try {
                showCallNaviDialog(marker.getTitle(), item.getmNumber(), getPosition(item.getLatitude(), item.getLongitude()), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void navigateTo(LatLng retailerLoc, String titleTxt) {
        try {
            // Builds a destination of the form "lat,lng", e.g. "25.2,55.3", for the navigation
            // URI.
            String destinationCoord = retailerLoc.latitude + "," + retailerLoc.longitude;
            Uri uri = Uri.parse("mapapp://navigation?daddr=" + destinationCoord + "&language=en");

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The flag is needed because the intent is started from the application context, not
            // from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                getApplicationContext().startActivity(intent);
            } else {
                // huawei map application is not installed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=com.huawei.maps.app"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showCallNaviDialog(final String title, final String number, final LatLng retLoc, final Context ctx) {
        String[] options = null;
        final int size;
        // A null or empty number leaves a single Navigate option; otherwise Call comes at index 0
        // and Navigate at index 1, and onClick maps which back with the same size.
        if (number == null || number.equals("")) {
            size = 1;
        } else {
            size = 2;
        }
        options = new String[size];

        Common.getInstance().showLogError("Store Map Clicked : Title: " + title + " Number: " + number);

        if (size == 1) {
            options[0] = getResources().getString(R.string.navigate_txt);
        } else {
            options[0] = getResources().getString(R.string.call_txt);
            options[1] = getResources().getString(R.string.navigate_txt);
        }
        Common.getInstance().showLog("ret Latitude" + retLoc.latitude);
        Common.getInstance().showLog("ret longitude" + retLoc.longitude);
        Common.getInstance().showLog("Complete URL : https://maps.google.com/maps?q=" + retLoc.latitude + "," + retLoc.longitude + "&hl=en");

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (size == 1) {
                            if (which == 0)
                                navigateTo(retLoc, title);
                        } else if (which == 0)
                            ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                        else if (which == 1)
                            navigateTo(retLoc, title);
                    }
                }).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        builder.create().show();
    }

    /**
     * Checks only the coarse permission, unlike setCurrentLocMap, which accepts either one.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void startLocationPermissionRequest() {
        // Asks for coarse and fine location together, in that order, so grantResults[0] is the
        // coarse result.
        ActivityCompat.requestPermissions(StoreLocatorHMSActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void requestPermissions() {
        startLocationPermissionRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Common.getInstance().showLog("onRequestPermissionResult");

        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the request was interrupted, so nothing is enabled.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Common.getInstance().showLog("User interaction was cancelled.");
            } else {
                final int grantResult = grantResults[0];
                // When the first result is granted, it turns on the my-location layer and fetches
                // the last location, the same as setCurrentLocMap does when permission is already
                // held.
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    mMap.setMyLocationEnabled(true);
                    getLastLocation();
                } else {
                    if ((permissions.length >= 1 && permissions[1] == Manifest.permission.ACCESS_FINE_LOCATION && grantResults[1] == PackageManager.PERMISSION_GRANTED) ||
                            (permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION && grantResult == PackageManager.PERMISSION_GRANTED)) {
                        mMap.setMyLocationEnabled(true);
                        getLastLocation();

                    }
                }
            }
        }
    }

    /**
     * Shows an indefinite snackbar with an action button on the root content view; it stays until
     * dismissed or its action is tapped.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }


    /**
     * Reads the provider's cached location asynchronously. On success it stores it in
     * mLastLocation and animates to it at zoom 15; a failed or null result is only logged.
     */
    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // A successful task can still return null when no location is cached,
                            // so both conditions are checked before use.
                            if (task.isSuccessful() && task.getResult() != null) {
                                mLastLocation = task.getResult();
                                LatLng myLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                                getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15));

                            } else {
                                Common.getInstance().showLog("getLastLocation:exception" + task.getException());
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a long snackbar only when the layout contains main_activity_container; otherwise it
     * does nothing.
     */
    private void showSnackbar(final String text) {
        View container = findViewById(R.id.main_activity_container);
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
        }
    }
}
