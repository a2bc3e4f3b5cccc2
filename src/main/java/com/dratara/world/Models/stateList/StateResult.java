/*
 * Binds one element of the state list array: an int id that reads 0 when absent, and the state
 * name text, which stays null when absent.
 */
package com.dratara.world.Models.stateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateResult implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("stateName")
    private String stateName;

    public int getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }
}
