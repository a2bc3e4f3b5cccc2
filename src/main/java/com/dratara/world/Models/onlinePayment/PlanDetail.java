/*
 * Holds a plan's module name, its rate and a gst value, parsed from a "plandetail" object.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanDetail implements Serializable
{
    @SerializedName("companyModuleName")
    private String companyModuleName;

    /**
     * Float fields default to 0 when their keys are missing, so a zero rate or gst may mean the
     * data was absent.
     */
    @SerializedName("companyModuleRate")
    private float companyModuleRate;

    @SerializedName("gst")
    private float gst;

    public String getCompanyModuleName() {
        return companyModuleName;
    }

    public float getCompanyModuleRate() {
        return companyModuleRate;
    }

    public float getGst() {
        return gst;
    }
}
