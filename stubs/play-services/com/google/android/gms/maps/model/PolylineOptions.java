// Stand-in for Google Play services' maps: PolylineOptions, what a polyline is made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps what is set on it. The points are joined in the order added.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width;
    int color;
    boolean geodesic;

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
