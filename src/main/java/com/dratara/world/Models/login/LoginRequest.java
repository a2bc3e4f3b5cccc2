/*
 * Builds the login body. Client id and secret are filled from Constants when the object is
 * created. The constructor sets the user's credentials plus the dealer, phone and app details sent
 * with them, and each field is sent under an explicit snake_case JSON key.
 */
package com.dratara.world.Models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.Constants;

import java.io.Serializable;

public class LoginRequest implements Serializable {

	/**
	 * These two fields are initialised before the constructor body runs and no parameter sets
	 * them, so every request carries the same client values.
	 */
	@SerializedName(value = "client_id")
	private String client_id = Constants.CLIENT_ID;
	@SerializedName(value = "client_secret")
	private String client_secret = Constants.CLIENT_SECRET;
	@SerializedName(value = "username")
	private String username;
	@SerializedName(value = "password")
	private String password;
	@Expose
	@SerializedName("dealer_id")
	private int dealer_id;
	@SerializedName("phone_type")
	private int phone_type;
	@SerializedName("unique_phone_id")
	private String unique_phone_id;
	@SerializedName("app_version")
	private String app_version;
	@SerializedName("phone_version")
	private String phone_version;
	@SerializedName("phone_model")
	private String phone_model;
	@SerializedName("reg_id")
	private String reg_id;
	@SerializedName("phone_id")
	private int phone_id;

	/**
	 *
	 * @param username
	 * The Username
	 * @param password
	 * The Password
	 */
	public LoginRequest(String username, String password, int dealer_id, int phone_type, String unique_phone_id, String app_version, String phone_version, String phone_model, String reg_id, int phone_id) {

		this.username = username;
		this.password = password;
		this.dealer_id = dealer_id;
		this.phone_type = phone_type;
		this.unique_phone_id = unique_phone_id;
		this.app_version = app_version;
		this.phone_version = phone_version;
		this.phone_model = phone_model;
		this.reg_id = reg_id;
		this.phone_id = phone_id;
	}
}
