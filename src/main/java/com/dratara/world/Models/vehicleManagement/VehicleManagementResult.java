/*
 * Groups every record for one device: master details, registration, insurance, permit, pollution
 * and fitness, each read from the nested JSON object of the same name. Any nested object absent
 * from the JSON leaves its field null, so each object getter's result needs a null check.
 * deviceId, as a primitive, falls back to 0.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleManagementResult implements Serializable {

    /**
     * The nested master, insurance, permit and fitness records carry their own deviceId, and
     * nothing here checks that they match this one.
     */
    @SerializedName("deviceId")
    @Expose
    private int deviceId;
    @SerializedName("vehicleMaster")
    @Expose
    private VehicleMaster vehicleMaster;
    @SerializedName("vehicleRegistration")
    @Expose
    private VehicleRegistration vehicleRegistration;
    @SerializedName("vehicleInsurance")
    @Expose
    private VehicleInsurance vehicleInsurance;
    @SerializedName("vehiclePermit")
    @Expose
    private VehiclePermit vehiclePermit;
    @SerializedName("vehiclePollution")
    @Expose
    private VehiclePollution vehiclePollution;
    @SerializedName("vehicleFitness")
    @Expose
    private VehicleFitness vehicleFitness;

    public int getDeviceId() {
        return deviceId;
    }

    public VehicleMaster getVehicleMaster() {
        return vehicleMaster;
    }

    public VehicleRegistration getVehicleRegistration() {
        return vehicleRegistration;
    }

    public VehicleInsurance getVehicleInsurance() {
        return vehicleInsurance;
    }

    public VehiclePermit getVehiclePermit() {
        return vehiclePermit;
    }

    public VehiclePollution getVehiclePollution() {
        return vehiclePollution;
    }

    public VehicleFitness getVehicleFitness() {
        return vehicleFitness;
    }
}
