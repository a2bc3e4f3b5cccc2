/*
 * Groups the state of the tracked device within a live track reply: device, billing, GPS, socket
 * client, last status, driver and starter, each under its own lower-case JSON key. The constructor
 * sets all seven at once. Each part also has a getter and a setter, so it can be replaced on its
 * own after Gson has filled the object. A key missing from the JSON leaves that field null, so
 * check for null before reading nested values.
 */
package com.dratara.world.Models.liveTrackRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.dashboard.Billing;
import com.dratara.world.Models.dashboard.Device;
import com.dratara.world.Models.dashboard.Driver;
import com.dratara.world.Models.dashboard.Gps;
import com.dratara.world.Models.dashboard.LastStatus;
import com.dratara.world.Models.dashboard.SocketClient;
import com.dratara.world.Models.dashboard.Starter;

import java.io.Serializable;

public class CurrentDevice implements Serializable {

	/**
	 * The nested types come from the dashboard model package, so their JSON shape is set by those
	 * classes, not here.
	 */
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
	 * Takes the seven parts in field order; passing null for any one leaves that part empty.
	 */
	public CurrentDevice(Device device, Billing billing, Gps gps, SocketClient socketClient, LastStatus lastStatus, Driver driver, Starter starter) {
		this.device = device;
		this.billing = billing;
		this.gps = gps;
		this.socketClient = socketClient;
		this.lastStatus = lastStatus;
		this.driver = driver;
		this.starter = starter;
	}

	/**
	 *
	 * @return
	 * The device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 *
	 * @param device
	 * The device
	 */
	public void setDevice(Device device) {
		// Setters replace the reference without checks, so passing null clears that part.
		this.device = device;
	}
	/**
	 *
	 * @return
	 * The billing
	 */
	public Billing getBilling() {
		return billing;
	}

	/**
	 *
	 * @param billing
	 * The billing
	 */
	public void setBilling(Billing billing) {
		this.billing = billing;
	}
	/**
	 *
	 * @return
	 * The gps
	 */
	public Gps getGps() {
		return gps;
	}

	/**
	 *
	 * @param gps
	 * The gps
	 */
	public void setGps(Gps gps) {
		this.gps = gps;
	}

	/**
	 *
	 * @return
	 * The socketClient
	 */
	public SocketClient getSocketClient() {
		return socketClient;
	}

	/**
	 *
	 * @param socketClient
	 * The socketClient
	 */
	public void setSocketClient(SocketClient socketClient) {
		this.socketClient = socketClient;
	}

	/**
	 *
	 * @return
	 * The lastStatus
	 */
	public LastStatus getLastStatus() {
		return lastStatus;
	}

	/**
	 *
	 * @param lastStatus
	 * The lastStatus
	 */
	public void setLastStatus(LastStatus lastStatus) {
		this.lastStatus = lastStatus;
	}

	/**
	 *
	 * @return
	 * The driver
	 */
	public Driver getDriver() {
		return driver;
	}

	/**
	 *
	 * @param driver
	 * The driver
	 */
	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	/**
	 *
	 * @return
	 * The starter
	 */
	public Starter getStarter() {
		return starter;
	}

	/**
	 *
	 * @param starter
	 * The starter
	 */
	public void setStarter(Starter starter) {
		this.starter = starter;
	}

}
