/*
 * Holds a live track payload: the device's current state as a CurrentDevice and a list of
 * LatLanPoints under "points", both replaceable through setters.
 */
package com.dratara.world.Models.liveTrackRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveTrackResult implements Serializable {

	@SerializedName("currentDevice")
	@Expose
	private CurrentDevice currentDevice;
	/**
	 * Stays null when the reply has no "points" key, so code that iterates it needs a null check
	 * rather than assuming an empty list.
	 */
	@SerializedName("points")
	@Expose
	private List<LatLanPoints> points;

	/**
	 *
	 * @return
	 * The currentDevice
	 */
	public CurrentDevice getCurrentDevice() {
		return currentDevice;
	}

	/**
	 *
	 * @param currentDevice
	 * The currentDevice
	 */
	public void setCurrentDevice(CurrentDevice currentDevice) {
		this.currentDevice = currentDevice;
	}

	/**
	 *
	 * @return
	 * The points
	 */
	public List<LatLanPoints> getPoints() {
		return points;
	}

	/**
	 *
	 * @param points
	 * The points
	 */
	public void setPoints(List<LatLanPoints> points) {
		this.points = points;
	}

}
