/*
 * Holds the string under the JSON key "add"; it has no @Expose, so a Gson limited to exposed
 * fields skips it.
 */
package com.dratara.world.Models.address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressResponse implements Serializable {

    @SerializedName("add")
    private String address;

    public String getAddress() {
        return address;
    }
}
