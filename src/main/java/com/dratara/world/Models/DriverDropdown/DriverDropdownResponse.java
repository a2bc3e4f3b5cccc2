/*
 * Reply for the driver dropdown, holding a Result array of DriverDropdownResult entries and a
 * Message string.
 */
package com.dratara.world.Models.DriverDropdown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverDropdownResponse implements Serializable {

    @Expose
    @SerializedName("Result")
    private ArrayList<DriverDropdownResult> results;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * Sets only the list; message stays null unless it is filled by deserialization.
     */
    public DriverDropdownResponse(ArrayList<DriverDropdownResult> results) {
        this.results = results;
    }

    public ArrayList<DriverDropdownResult> getResults() {
        return results;
    }

    public String getMessage() {
        return message;
    }
}
