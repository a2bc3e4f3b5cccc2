/*
 * Envelope whose "Result" JSON object becomes a UrlResult; getResult returns it unchanged, or null
 * when that key was absent.
 */
package com.dratara.world.Models.urlcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class URLCheckResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private UrlResult result;

    public URLCheckResponse(UrlResult result) {
        this.result = result;
    }

    public UrlResult getResult() {
        return result;
    }
}
