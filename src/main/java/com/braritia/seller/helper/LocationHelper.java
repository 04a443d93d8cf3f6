/*
 * start posts failRunnable with the timeout on the main handler and runs locate on a new thread.
 * That thread posts its result back to the same handler only when it found one. Both paths end in
 * finish, which clears the handler and takes mCallBack, so the caller hears success or failure
 * once, on the main thread. onDestroy clears both, and a result arriving later finds no callback.
 */
package com.braritia.seller.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * One location fix through the device's location service, turned into province and city by the
 * Geocoder. Reports a failure when no fix or no place name comes within the time given.
 */
public class LocationHelper {

    public interface CallBack {
        void locaTionSucsee(MLocation location);

        void locaTionFail();
    }

    public static class MLocation {
        public String province;
        public String city;
        public String address;

        public MLocation(String province, String city, String address) {
            this.province = province;
            this.city = city;
            this.address = address;
        }
    }

    private final Context mContext;
    private CallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            finish(null);
        }
    };

    public LocationHelper(Context context, CallBack callBack) {
        // The application context is kept, so a helper still running does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        mCallBack = callBack;
    }

    /**
     * timeout is in milliseconds. With 5000 and a place found after 2000, finish removes the
     * pending failRunnable and only success is reported.
     */
    public void start(long timeout) {
        mHandler.postDelayed(failRunnable, timeout);
        // The Geocoder may look the place up on the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MLocation location = locate();
                if (location != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(location);
                        }
                    });
                }
            }
        }).start();
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCallBack = null;
    }

    private MLocation locate() {
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location fix = null;
            // Only enabled providers are asked, for their last known fix, and the most recent by
            // time wins. No new fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
            if (fix == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            // A place without a province-level area counts as not found.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getAdminArea() == null) {
                return null;
            }
            Address address = addresses.get(0);
            // With no locality the province stands in for the city. With no address line (index
            // -1) the city stands in for the address.
            String city = address.getLocality() == null ? address.getAdminArea() : address.getLocality();
            return new MLocation(address.getAdminArea(), city, address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city);
        } catch (Exception e) {
            // No permission or no service: the timeout reports the failure.
            return null;
        }
    }

    private void finish(MLocation location) {
        // Clearing the handler drops whichever of the timeout or result is still pending. Nulling
        // mCallBack makes any later finish return early.
        mHandler.removeCallbacksAndMessages(null);
        CallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack == null) {
            return;
        }
        if (location != null) {
            callBack.locaTionSucsee(location);
        } else {
            callBack.locaTionFail();
        }
    }
}
