/*
 * Describes what a URL check returns: dealer and reseller ids, login and logo URLs, an action name
 * and a theme number. No method changes these values once Gson has filled them.
 */
package com.dratara.world.Models.urlcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlResult implements Serializable {

    /**
     * dealerId, resellerId and appTheme are primitive ints, so keys missing from the JSON leave
     * them at 0, not null; callers cannot tell an absent value from a zero.
     */
    @SerializedName("dealerId")
    @Expose
    private int dealerId;
    @SerializedName("resellerId")
    @Expose
    private int resellerId;
    @SerializedName("loginUrl")
    @Expose
    private String loginUrl;
    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;
    @SerializedName("actionName")
    @Expose
    private String actionName;
    @SerializedName("appTheme")
    @Expose
    private int appTheme;

    public int getDealerId() {
        return dealerId;
    }

    public int getResellerId() {
        return resellerId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getActionName() {
        return actionName;
    }

    public int getAppTheme() {
        return appTheme;
    }
}
