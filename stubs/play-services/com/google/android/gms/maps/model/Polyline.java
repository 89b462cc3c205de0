// Stand-in for Google Play services' maps: Polyline, a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line made from PolylineOptions by GoogleMap.addPolyline. It stays in the map's list of
 * polylines until removed.
 */
public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    /**
     * @param owner the map's list of polylines, which the line leaves when removed.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<LatLng>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void remove() {
        owner.remove(this);
    }
}
