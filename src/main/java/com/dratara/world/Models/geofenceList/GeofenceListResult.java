package com.dratara.world.Models.geofenceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One geofence: its id, name and polygon.
 */
public class GeofenceListResult implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("polygon")
    @Expose
    private PolygonResult polygon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PolygonResult getPolygon() {
        return polygon;
    }
}
