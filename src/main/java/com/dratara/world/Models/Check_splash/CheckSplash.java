/*
 * Wraps the splash-screen check reply: the shared message, code and version fields go to
 * ResponseData through the super constructor, and the JSON "Result" object is mapped onto one
 * SplashResult.
 */
package com.dratara.world.Models.Check_splash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class CheckSplash extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private SplashResult result;


    public CheckSplash(String message, Integer code, String version, SplashResult result) {
        super(message, code, version);
        this.result = result;
    }

    public SplashResult getResult() {
        return result;
    }
}
