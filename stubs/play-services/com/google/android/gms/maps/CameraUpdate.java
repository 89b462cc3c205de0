// Stand-in for Google Play services' maps: CameraUpdate, a change of the map's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Made by CameraUpdateFactory. A null target or a NaN zoom or tilt leaves that part of the camera
 * as it was.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float tilt;

    CameraUpdate(LatLng target, float zoom, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition(target != null ? target : camera.target,
                Float.isNaN(zoom) ? camera.zoom : zoom, Float.isNaN(tilt) ? camera.tilt : tilt);
    }
}
