// Stand-in for Google Play services' maps: CircleOptions, what a circle is made from.
package com.google.android.gms.maps.model;

/**
 * Keeps what is set on it. The radius is in metres, the stroke width in pixels.
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    float strokeWidth;
    int strokeColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }
}
