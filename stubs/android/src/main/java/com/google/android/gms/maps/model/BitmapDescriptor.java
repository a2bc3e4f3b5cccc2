// Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource, a bitmap, or the default pin. Getters are for tests. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, or 0 when the image is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when the image is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }

}
