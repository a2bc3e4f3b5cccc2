/*
 * Binds one element of the list reply's array: its numeric id, which reads 0 when absent, and its
 * name text, which stays null when absent.
 */
package com.dratara.world.Models.rtoList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtoResult implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("rtoName")
    private String rtoName;

    public int getId() {
        return id;
    }

    public String getRtoName() {
        return rtoName;
    }
}
