// Stand-in for Google Play services' maps: MapsInitializer, which readies the maps library.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Nothing needs readying here.
     */
    public static void initialize(Context context) {
    }
}
