// Stand-in for LocationServices (com.google.android.gms:play-services-location 17), which needs
// Google Play services on the device; here the fused client answers from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
