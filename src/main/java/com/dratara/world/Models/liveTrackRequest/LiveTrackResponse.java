/*
 * Reads a live track reply, mapping its "Result" object into a LiveTrackResult; it does not extend
 * ResponseData, so it holds no message, code or detail.
 */
package com.dratara.world.Models.liveTrackRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveTrackResponse implements Serializable {

	@SerializedName("Result")
	@Expose
	private LiveTrackResult LiveTrackResult;

	/**
	 *
	 * @return
	 * The live track result
	 */
	public LiveTrackResult getLiveTrackResult() {
		return LiveTrackResult;
	}

	/**
	 *
	 * @param LiveTrackResult
	 * The live track result
	 */
	public void setLiveTrackResult(LiveTrackResult LiveTrackResult) {
		this.LiveTrackResult = LiveTrackResult;
	}

}
