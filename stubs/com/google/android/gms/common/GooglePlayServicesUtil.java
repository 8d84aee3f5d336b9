// Stands in for Google Play services' availability check,
// GooglePlayServicesUtil.isGooglePlayServicesAvailable (not on Maven Central).
// 0 (ConnectionResult.SUCCESS) when the Play services package is installed, else
// ConnectionResult.SERVICE_MISSING, which is the answer on this host.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /**
     * Only checks installation; the real check also reports outdated or disabled services.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
