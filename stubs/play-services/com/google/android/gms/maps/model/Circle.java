// Stand-in for Google Play services' maps: Circle, a circle drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle made from CircleOptions by GoogleMap.addCircle. It stays in the map's list of circles
 * until removed.
 */
public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;

    /**
     * @param owner the map's list of circles, which the circle leaves when removed.
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** @return the radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
