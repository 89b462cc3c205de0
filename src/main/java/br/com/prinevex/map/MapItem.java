/*
 * Holds a marker's MarkerOptions (drawable icon, position, title) before plotting and, once
 * plotted, the Marker that the map returned. Option setters affect only the next plot, while
 * setVisible and setBitmapIcon act on the placed Marker and need setMarkerItem first.
 */
package br.com.prinevex.map;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapItem {
    protected int resourceIcon;
    protected Marker markerItem;
    protected MarkerOptions markerOptionsItem;
    protected BitmapDescriptor bitmap;

    private Context context;

    public MapItem(int resourceIcon, Context ctx) {
        this.resourceIcon = resourceIcon;
        this.markerOptionsItem = new MarkerOptions();

        bitmap = BitmapDescriptorFactory.fromResource(this.resourceIcon);
        this.markerOptionsItem.icon(bitmap);
    }

    public void setBitmapIcon(BitmapDescriptor bitmapIcon) {
        this.markerItem.setIcon(bitmapIcon);
    }

    public void setVisible(boolean visible) {
        markerItem.setVisible(visible);
    }

    /**
     * A marker already on the map is not moved; only a later plot uses the new position.
     */
    public void setLatLng(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        markerOptionsItem.position(latLng);
    }

    public LatLng getLatLng() {
        return markerOptionsItem.getPosition();
    }

    public void setMarkerItem(Marker marker) {
        this.markerItem = marker;
    }

    public Marker getMarkerItem() {
        return markerItem;
    }

    public MarkerOptions getMarkerOptions() {
        return this.markerOptionsItem;
    }

    /**
     * Does nothing when unplotted; the Marker reference stays set, so callers clear it with
     * setMarkerItem(null).
     */
    public void remove() {
        if (this.markerItem != null) {
            markerItem.hideInfoWindow();
            this.markerItem.remove();
        }
    }

    public void setTitle(String title) {
        markerOptionsItem.title(title);
    }
}
