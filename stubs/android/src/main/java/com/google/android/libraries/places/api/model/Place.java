// Stand-in for the Places SDK's Place: the real SDK is a client of Google's Places server, which
// can't be had here (nor is a usable build served). Filled from the stand-in server's answer.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place; a field that was not asked for is null. */
public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }

    /** The fields a FetchPlaceRequest can ask for. */
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }
}
