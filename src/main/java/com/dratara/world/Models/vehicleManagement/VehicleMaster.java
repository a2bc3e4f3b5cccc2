/*
 * Holds a vehicle's master details for one device: vehMaf and model, each as an id paired with a
 * name, plus colour, chassis and engine numbers, make year, fuel type id and name, an image field
 * and record timestamps. Ids are boxed Integers and the rest are Strings, so every field can be
 * null when its key is missing from the JSON. Objects are filled by Gson or by the
 * fifteen-argument constructor, and no method here changes them afterwards.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleMaster implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    /**
     * vehMafId and vehMafName arrive as separate keys, and nothing here checks that the name
     * matches the id; the same holds for the model and fuel type pairs.
     */
    @SerializedName("vehMafId")
    @Expose
    private Integer vehMafId;
    @SerializedName("vehMafName")
    @Expose
    private String vehMafName;
    @SerializedName("vehModelId")
    @Expose
    private Integer vehModelId;
    @SerializedName("vehModelName")
    @Expose
    private String vehModelName;
    @SerializedName("vehicleColor")
    @Expose
    private String vehicleColor;
    @SerializedName("vehicleChassisNo")
    @Expose
    private String vehicleChassisNo;
    @SerializedName("vehicleEngineNo")
    @Expose
    private String vehicleEngineNo;
    /**
     * The make year is a String, not a number, so the caller must parse it before any comparison
     * or arithmetic.
     */
    @SerializedName("vehicleMakeYear")
    @Expose
    private String vehicleMakeYear;
    @SerializedName("fuelTypeId")
    @Expose
    private Integer fuelTypeId;
    @SerializedName("fuelTypeName")
    @Expose
    private String fuelTypeName;
    @SerializedName("imageVehicle")
    @Expose
    private String imageVehicle;
    @SerializedName("creationTime")
    @Expose
    private String creationTime;
    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Assigns all fifteen arguments by position; several neighbouring parameters share a type,
     * such as the four Strings from vehicleColor to vehicleMakeYear, so a swapped argument
     * compiles without warning.
     */
    public VehicleMaster(Integer id, Integer deviceId, Integer vehMafId, String vehMafName, Integer vehModelId, String vehModelName, String vehicleColor, String vehicleChassisNo, String vehicleEngineNo, String vehicleMakeYear, Integer fuelTypeId, String fuelTypeName, String imageVehicle, String creationTime, String updationTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.vehMafId = vehMafId;
        this.vehMafName = vehMafName;
        this.vehModelId = vehModelId;
        this.vehModelName = vehModelName;
        this.vehicleColor = vehicleColor;
        this.vehicleChassisNo = vehicleChassisNo;
        this.vehicleEngineNo = vehicleEngineNo;
        this.vehicleMakeYear = vehicleMakeYear;
        this.fuelTypeId = fuelTypeId;
        this.fuelTypeName = fuelTypeName;
        this.imageVehicle = imageVehicle;
        this.creationTime = creationTime;
        this.updationTime = updationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getVehMafId() {
        return vehMafId;
    }

    public String getVehMafName() {
        return vehMafName;
    }

    public Integer getVehModelId() {
        return vehModelId;
    }

    public String getVehModelName() {
        return vehModelName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleChassisNo() {
        return vehicleChassisNo;
    }

    public String getVehicleEngineNo() {
        return vehicleEngineNo;
    }

    public String getVehicleMakeYear() {
        return vehicleMakeYear;
    }

    public Integer getFuelTypeId() {
        return fuelTypeId;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public String getImageVehicle() {
        return imageVehicle;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
