/*
 * Holds one insurance entry, with its numeric "id" and its "companyName"; when a key is absent,
 * these stay at 0 and null.
 */
package com.dratara.world.Models.insurance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceResult implements Serializable{

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("companyName")
    @Expose
    private String companyName;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }
}
