/*
 * Bundles one dashboard entry from the JSON response, grouping the device, billing, GPS, socket,
 * last-status, driver and starter objects under the keys shown. Gson fills the fields by
 * reflection when parsing, while code that builds an entry by hand uses the seven-argument
 * constructor. Setters let callers replace any part afterward. Each part may be null when its key
 * is missing from the JSON.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a Dashboard also writes each nested object, so every nested type has to
 * stay Serializable.
 */
public class Dashboard implements Serializable {

    @SerializedName("device")
    @Expose
    private Device device;

    @SerializedName("billing")
    @Expose
    private Billing billing;

    @SerializedName("gps")
    @Expose
    private Gps gps;

    @SerializedName("socketClient")
    @Expose
    private SocketClient socketClient;

    @SerializedName("lastStatus")
    @Expose
    private LastStatus lastStatus;

    @SerializedName("driver")
    @Expose
    private Driver driver;

    @SerializedName("starter")
    @Expose
    private Starter starter;

    /**
     * Stores the given references as they are, with no null checks or copies.
     */
    public Dashboard(Device device, Billing billing, Gps gps, SocketClient socketClient,
                     LastStatus lastStatus, Driver driver, Starter starter) {
        this.device = device;
        this.billing = billing;
        this.gps = gps;
        this.socketClient = socketClient;
        this.lastStatus = lastStatus;
        this.driver = driver;
        this.starter = starter;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Setters accept null, which the matching getters later return unchanged.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    public Billing getBilling() {
        return billing;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    public void setSocketClient(SocketClient socketClient) {
        this.socketClient = socketClient;
    }

    public LastStatus getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(LastStatus lastStatus) {
        this.lastStatus = lastStatus;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Starter getStarter() {
        return starter;
    }

    public void setStarter(Starter starter) {
        this.starter = starter;
    }
}
