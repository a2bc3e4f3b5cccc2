/*
 * Wraps the result payload: the server's system time as text, an integer locationOnList value and
 * the list of dashboard entries.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileResultData implements Serializable {

    @SerializedName("systemDateTime")
    @Expose
    private String systemDateTime;

    @SerializedName("locationOnList")
    @Expose
    private int locationOnList;

    /**
     * Stays null when the JSON has no dashboard key, so callers must check it before iterating.
     * getDashboard hands out this same list, so edits to it change the stored data.
     */
    @SerializedName("dashboard")
    @Expose
    private ArrayList<Dashboard> dashboard = null;

    public ArrayList<Dashboard> getDashboard() {
        return dashboard;
    }

    public String getSystemDateTime() {
        return systemDateTime;
    }

    public void setDashboard(ArrayList<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    public void setSystemDateTime(String systemDateTime) {
        this.systemDateTime = systemDateTime;
    }

    public int isLocationOnList() {
        return locationOnList;
    }
}
