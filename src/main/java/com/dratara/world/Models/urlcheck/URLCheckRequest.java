/*
 * Request body holding a single login URL, written to JSON under the "LoginUrl" key; it offers no
 * getters.
 */
package com.dratara.world.Models.urlcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class URLCheckRequest implements Serializable {

    @SerializedName("LoginUrl")
    @Expose
    private String LoginUrl;

    public URLCheckRequest(String loginUrl) {
        LoginUrl = loginUrl;
    }
}
