// Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps;

/** The map's control switches; the stand-in draws no controls, so they change nothing. */
public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

}
