/*
 * Holds one polygon as the list of PathResult points under the JSON key "path"; with no setter,
 * Gson fills it from the reply.
 */
package com.dratara.world.Models.geofenceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PolygonResult implements Serializable{

    @SerializedName("path")
    @Expose
    private ArrayList<PathResult> path;

    public ArrayList<PathResult> getPath() {
        return path;
    }

}
