/*
 * Builds the JSON body for a token refresh: the caller supplies only the refresh token, and client
 * id and secret are copied from Constants when the object is created.
 */
package com.dratara.world.Models.refreshtoken;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.Constants;

import java.io.Serializable;

public class RefreshTokenRequest implements Serializable {
    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("client_id")
    private String client_id = Constants.CLIENT_ID;

    @SerializedName("client_secret")
    private String client_secret = Constants.CLIENT_SECRET;

    public RefreshTokenRequest(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
