/*
 * Request body with "UserId" as a number and "DeviceId" as a string; there are no getters, so the
 * constructor sets the fields and Gson reads them.
 */
package com.dratara.world.Models.allocate_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllocateUserRequest implements Serializable {

    @Expose
    @SerializedName("UserId")
    private Integer UserId;

    @Expose
    @SerializedName("DeviceId")
    private String DeviceId;

    public AllocateUserRequest(Integer userId, String deviceId) {
        UserId = userId;
        DeviceId = deviceId;
    }
}
