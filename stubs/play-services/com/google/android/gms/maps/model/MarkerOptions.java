// Stand-in for Google Play services' maps: MarkerOptions, what a marker is made from.
package com.google.android.gms.maps.model;

/**
 * Keeps what is set on it. The anchor is the point of the icon, in fractions of its width and
 * height from its top-left, that sits on the position; by default the middle of the bottom edge.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1.0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
