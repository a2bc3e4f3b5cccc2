/*
 * Holds the values read from the splash reply's Result object: login state, a theme number,
 * whether an upgrade is forced, and the text to show for that upgrade.
 */
package com.dratara.world.Models.Check_splash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashResult implements Serializable {

    @Expose
    @SerializedName("isLogin")
    private  boolean isLogin;

    @Expose
    @SerializedName("appTheme")
    private int appTheme;

    /**
     * With no constructor in this class, a reply without an isForceUpgrade key leaves this false.
     */
    @SerializedName("isForceUpgrade")
    private boolean forceUpgrade;

    @Expose
    @SerializedName("upgradeMessage")
    private String upgradeMessage;

    public boolean isLogin() { return isLogin; }
    public int getAppTheme() { return appTheme; }

    public boolean isForceUpgrade() { return forceUpgrade; }

    public String getUpgradeMessage() { return upgradeMessage; }
}
