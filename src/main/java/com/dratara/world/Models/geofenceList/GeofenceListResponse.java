/*
 * Wraps a geofence list reply: message, code and detail pass to ResponseData, and the "Result"
 * JSON array becomes a list of GeofenceListResult items that getResult returns as is.
 */
package com.dratara.world.Models.geofenceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class GeofenceListResponse extends ResponseData implements Serializable{

    @SerializedName("Result")
    @Expose
    private ArrayList<GeofenceListResult> result;

    /**
     * Keeps the list reference rather than a copy, so the caller and this object share one list.
     */
    public GeofenceListResponse(String message, Integer code, String detail, ArrayList<GeofenceListResult> result) {
        super(message, code, detail);
        this.result = result;
    }

    public ArrayList<GeofenceListResult> getResult() {
        return result;
    }

}
