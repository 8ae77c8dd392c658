/*
 * Produces one location fix for a caller and delivers it through a LocationCallback.
 * requestLocation checks location permissions, the location mode and the enabled providers, then
 * prefers the system's last known location; only when none is cached does it register the shared
 * listener for updates on each enabled provider. Every exit, including exceptions, goes through
 * finishRequest, which passes lastLocation (possibly null) to the stored callback and then clears
 * it. The helper is a single instance held by InstanceHolder, so callback, locationManager and
 * lastLocation are shared across requests.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationHelper {

    private LocationCallback callback;
    private LocationManager locationManager = null;
    private LocationUpdateListener listener = new LocationUpdateListener();
    /**
     * Counts the null fixes delivered to the listener; nothing in this class resets it.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Written by requestLocation and by the listener, and read by finishRequest.
     */
    private volatile VLocation lastLocation;

    private LocationHelper() {}

    public class LocationUpdateListener implements LocationListener {
        private LocationUpdateListener() {}

        @Override
        public void onLocationChanged(Location location) {
            // A real fix ends the request: updates stop for every provider, since one listener is
            // registered on all of them, and the callback receives the new location.
            if (location != null) {
                lastLocation = toVLocation(location);
                locationManager.removeUpdates(listener);
                finishRequest();
            } else {
                // The first three null fixes only increment the counter; on the fourth, with the
                // count already at 3, updates are removed without calling finishRequest.
                if (retryCount.get() >= 3) {
                    locationManager.removeUpdates(listener);
                } else {
                    retryCount.incrementAndGet();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * True only when there is an active network that reports itself connected; the second provider
     * is used only in that case.
     */
    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 16));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Reads the location mode from the secure settings; if the setting is missing, mode stays
     * false and the method reports location as off.
     */
    private static boolean isLocationOff(Context context) {
        // Find out by Settings.Secure api
        boolean mode = false;
        try {
            mode =
                    Settings.Secure.getInt(
                            context.getContentResolver(),
                            StringDecoder.decryptString(new byte[]{}, 165))
                            != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            // do nothing, return the default value
        }
        return !mode;
    }

    public void requestLocation(Context context, LocationCallback callback) {
        try {
            this.callback = callback;

            // From API 23 on, permissions are checked at run time, and the request ends early only
            // when both are denied, so either one is enough. A null context skips this check, and
            // the settings lookup that follows throws into the catch block, which also finishes
            // the request.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context != null
                        && context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 85))
                        != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 148))
                        != PackageManager.PERMISSION_GRANTED) {
                    finishRequest();
                    return;
                }
            }

            if (isLocationOff(context)) {
                finishRequest();
                return;
            }

            // An empty list means no usable provider, so the callback gets the current
            // lastLocation, which may be null or a fix left from an earlier request.
            List<String> availableProviders = getEnabledProviders(context);
            if (availableProviders.isEmpty()) {
                finishRequest();
                return;
            }

            locationManager =
                    (LocationManager)
                            context.getSystemService(StringDecoder.decryptString(new byte[]{}, 28));
            // Overwrites any earlier fix; a cached last known location answers the request at
            // once, without registering the listener.
            lastLocation = getCachedLocation();
            if (lastLocation != null) {
                // use cache location if exists
                finishRequest();
                return;
            }

            // request update
            for (String provider : availableProviders) {
                // Requests updates every 200 ms with no minimum distance, all on the same
                // listener.
                locationManager.requestLocationUpdates(provider, 200, 0f, listener);
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the location service, is logged, and
            // the callback is still called.
            String tag = StringDecoder.decryptString(new byte[]{}, 222);
            String cause = "";
            cause += e.getMessage();
            LogUtils.logWarning(tag, cause);
            finishRequest();
        }
    }

    /**
     * Delivers lastLocation to the pending callback and then clears it, so only the first
     * completion of a request reaches the caller.
     */
    private void finishRequest() {
        if (callback != null) {
            callback.onLocationResult(lastLocation);
        }
        callback = null;
    }

    /**
     * Builds up to two provider names: the first when its provider is enabled, the second only
     * when its provider is enabled and a network is connected.
     */
    private static List<String> getEnabledProviders(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 240));
        List<String> r = new ArrayList<String>(2);
        if (locationManager.isProviderEnabled(StringDecoder.decryptString(new byte[]{}, 204))) {
            r.add(StringDecoder2.decode(new byte[]{}, 66));
        }

        if (locationManager.isProviderEnabled(StringDecoder2.decode(new byte[]{}, 190))
                && isNetworkConnected(context)) {
            r.add(StringDecoder2.decode(new byte[]{}, 140));
        }

        return r;
    }

    @SuppressLint("MissingPermission")
    private VLocation getCachedLocation() {
        if (locationManager != null) {
            Location location = locationManager.getLastKnownLocation(StringDecoder2.decode(new byte[]{}, 191));
            if (location != null) {
                return toVLocation(location);
            }

            location = locationManager.getLastKnownLocation(StringDecoder.decryptString(new byte[]{}, 184));
            if (location != null) {
                return toVLocation(location);
            }
        }

        return null;
    }

    /**
     * Keeps only the longitude, latitude and fix time, passed in that order.
     */
    private VLocation toVLocation(Location location) {
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    /**
     * The holder class creates INSTANCE when it is first used, which gives one shared helper.
     */
    public static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }
}
