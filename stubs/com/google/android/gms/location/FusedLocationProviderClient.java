// Stand-in for Google Play services location (com.google.android.gms.location, not on the class
// path here). getLastLocation() answers at once from the device's android.location.LocationManager:
// the last known location of the GPS provider, else of the network provider, else null (a task that
// succeeds with a null result, as on a device with no fix). Without ACCESS_FINE_LOCATION or
// ACCESS_COARSE_LOCATION the task fails with a SecurityException.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            source.setException(new SecurityException(
                    "Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission"));
            return source.getTask();
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            if (manager != null) {
                location = lastKnown(manager, LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                }
            }
            source.setResult(location);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (IllegalArgumentException e) {
            // no such provider on this device
            return null;
        }
    }
}
