/*
 * One manufacturer entry with an id and a name read from the key "mafName". It declares no
 * constructor or setters, so its fields are filled by deserialization rather than by callers.
 */
package com.dratara.world.Models.vehicleManufacturerListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManufacturerResult implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("mafName")
    private String mafName;

    public int getId() {
        return id;
    }

    public String getMafName() {
        return mafName;
    }
}
