/*
 * Holds one socket endpoint as a single ipPort string, and nothing here splits it into host and
 * port.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocketClient implements Serializable {

    @SerializedName("ipPort")
    @Expose
    private String ipPort;

    public String getIpPort() {
        return ipPort;
    }
}
