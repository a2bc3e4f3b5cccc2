// Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource, a bitmap, or the default pin in a hue. Getters are for tests. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0 when the image is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when the image is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The hue of a default pin, or -1 when the image is a resource or bitmap. */
    public float getHue() {
        return hue;
    }
}
