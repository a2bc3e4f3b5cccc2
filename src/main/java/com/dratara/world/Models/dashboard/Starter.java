package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "starter" of a dashboard row: whether the engine stop/restore tile is offered.
 */
public class Starter implements Serializable {

    @SerializedName(value = "visible", alternate = {"isVisible"})
    @Expose
    private boolean visible;

    public Starter(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
