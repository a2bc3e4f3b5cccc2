/*
 * Holds the reply to a token refresh, parsing its "Result" object into the shared Result type,
 * which exposes the token or error fields.
 */
package com.dratara.world.Models.refreshtoken;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class RefreshTokenResponse implements Serializable {

    public RefreshTokenResponse(Result result) {
        this.result = result;
    }

    @SerializedName("Result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
