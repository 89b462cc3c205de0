// Stand-in for Google Play services' maps: Marker, a point plotted on a GoogleMap.
package com.google.android.gms.maps.model;

/**
 * A marker made from MarkerOptions by GoogleMap.addMarker. Removing it and its info window are
 * the map's business, reached through the Owner the map gives it.
 */
public final class Marker {

    /**
     * What the map that added the marker does for it.
     */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final String id;
    private final Owner owner;
    private LatLng position;
    private final String title;
    private final float anchorU;
    private final float anchorV;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(String id, MarkerOptions options, Owner owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** @return the icon, null for the default one. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Hiding the marker also closes its info window.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            owner.hideInfoWindow(this);
        }
    }

    public void remove() {
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    /**
     * Closes the info window only when it is this marker's.
     */
    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }
}
