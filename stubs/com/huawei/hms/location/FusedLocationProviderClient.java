// Stand-in for Huawei Location Kit (not served): answers the last location from the device's
// android.location.LocationManager (the newest last-known fix of all its providers, or null when
// there is none). Without a location permission the task fails with a SecurityException. The
// task completes on a later turn of the main looper.
package com.huawei.hms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<Location>();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            source.setExceptionLater(new SecurityException("no location permission granted"));
            return source.getTask();
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos()
                            || (l.getElapsedRealtimeNanos() == best.getElapsedRealtimeNanos() && l.getTime() > best.getTime()))) {
                        best = l;
                    }
                }
            }
            source.setResultLater(best);
        } catch (Exception e) {
            source.setExceptionLater(e);
        }
        return source.getTask();
    }
}
