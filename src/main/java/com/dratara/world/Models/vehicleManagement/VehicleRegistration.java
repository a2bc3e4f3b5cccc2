/*
 * Carries one vehicle's registration record, mapped from JSON keys of the same names: the issuing
 * RTO by id and name, the registration number, its dates and a certificate image. Fields are set
 * by the constructor or by Gson and exposed only through getters, so an instance is read-only once
 * built.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleRegistration implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;

    @SerializedName("stateId")
    @Expose
    private Integer stateId;

    /**
     * rtoId and rtoName both describe the RTO, and nothing here keeps them in step, so a caller
     * building an instance by hand must pass a matching pair.
     */
    @SerializedName("rtoId")
    @Expose
    private Integer rtoId;

    @SerializedName("rtoName")
    @Expose
    private String rtoName;

    @SerializedName("registrationNo")
    @Expose
    private String registrationNo;

    /**
     * registrationDate and registrationValidUpTo are unparsed strings, so any expiry check has to
     * parse them outside this class.
     */
    @SerializedName("registrationDate")
    @Expose
    private String registrationDate;

    @SerializedName("registrationValidUpTo")
    @Expose
    private String registrationValidUpTo;

    @SerializedName("imageVehicleCertificate")
    @Expose
    private String imageVehicleCertificate;

    @SerializedName("creationTime")
    @Expose
    private String creationTime;

    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Parameters map one to one onto the fields in declaration order. Several Strings and Integers
     * sit next to each other, so two arguments of the same type swapped by mistake still compile.
     */
    public VehicleRegistration(Integer id,Integer deviceId,Integer stateId,Integer rtoId,String rtoName,
                               String registrationNo,String registrationDate,String registrationValidUpTo,
                               String imageVehicleCertificate,String creationTime,
                               String updationTime){

        this.id=id;
        this.deviceId=deviceId;
        this.stateId=stateId;
        this.rtoId=rtoId;
        this.rtoName=rtoName;
        this.registrationNo=registrationNo;
        this.registrationDate=registrationDate;
        this.registrationValidUpTo=registrationValidUpTo;
        this.imageVehicleCertificate=imageVehicleCertificate;
        this.creationTime=creationTime;
        this.updationTime=updationTime;

    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public Integer getRtoId() {
        return rtoId;
    }

    public String getRtoName() {
        return rtoName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getRegistrationValidUpTo() {
        return registrationValidUpTo;
    }

    public String getImageVehicleCertificate() {
        return imageVehicleCertificate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
