/*
 * Application entry point that keeps process-wide state: on create it starts STUtils, seeds a
 * static last-known device location, and holds the list of open activities that BaseActivity
 * maintains so every page can be closed at once.
 */
package com.customer.enjoybeauty;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.STUtils;

import java.util.ArrayList;
import java.util.List;

public class EnjoyBeautyApplication extends Application {
    /**
     * The device location, 0 when unknown.
     */
    public static double latitude, longitude;
    /**
     * The open activities; each BaseActivity adds itself on create and removes itself on destroy.
     */
    public static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        STUtils.init(this);
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Enabled providers are tried in order and the first one with a cached fix wins; no
            // live location update is requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            }
        } catch (SecurityException e) {
            // no location permission: stays unknown
        }
    }

    public void finishActivities() {
        // Loops over a copy so the shared list can change while pages are finishing; clearing
        // right after empties it before their onDestroy runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static void displayProjectImg(ImageView imageView, String url) {
        ImageLoaderMgr.displayImage(imageView, url);
    }
}
