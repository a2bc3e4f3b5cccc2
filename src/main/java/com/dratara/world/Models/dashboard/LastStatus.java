/*
 * Records when the device last reported and for how long, both kept as unparsed strings straight
 * from JSON behind read-only getters.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastStatus implements Serializable {

    @SerializedName("lastStatusTime")
    @Expose
    private String lastStatusTime;

    @SerializedName("duration")
    @Expose
    private String duration;

    public String getLastStatusTime() {
        return lastStatusTime;
    }

    public String getDuration() {
        return duration;
    }
}
