/*
 * Builds a live track poll body: the device id goes under "DeviceId", and the last time goes under
 * "Lasttime", a key spelled differently from its field. Both are fixed at construction.
 */
package com.dratara.world.Models.liveTrackRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveTrackRequest implements Serializable{

	@SerializedName("DeviceId")
	@Expose
	private int DeviceId;
	@SerializedName("Lasttime")
	@Expose
	private String lastTime;

	public LiveTrackRequest(int deviceId, String lastTime) {
		this.DeviceId = deviceId;
		this.lastTime = lastTime;
	}
}
