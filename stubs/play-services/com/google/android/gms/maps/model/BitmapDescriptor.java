// Stand-in for Google Play services' maps: BitmapDescriptor, the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Keeps either a drawable resource id or a bitmap, as given to BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** @return the drawable resource id, 0 for a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** @return the bitmap, null for a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
