// Stand-in for Google Play services' maps: UiSettings, the map's own controls.
package com.google.android.gms.maps;

/**
 * Keeps what is set on it; the stand-in map draws no controls.
 */
public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
