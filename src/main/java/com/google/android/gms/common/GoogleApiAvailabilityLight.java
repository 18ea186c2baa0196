/*
 * Checks the installed version of the com.google.android.gms package against a minimum and maps
 * the outcome to a small status code, through one shared instance.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the service package is installed at a version that a client can use.
 */
public class GoogleApiAvailabilityLight {
    /**
     * The version of this client library, sent with every service request.
     */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12600000;
    private static final GoogleApiAvailabilityLight instance = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return instance;
    }

    /**
     * 0 when the service package is installed at minApkVersion or above, 1 when it is missing, 2
     * when it is older.
     */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which is caught
            // below; the int minimum is widened to long for the comparison.
            long version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            // For example, installed 100 with minimum 200 gives 2, while installed 200 gives 0,
            // since an equal version counts as new enough.
            return version < minApkVersion ? 2 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
