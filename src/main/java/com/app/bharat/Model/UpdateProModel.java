/*
 * Carries a user's login id, name, state and email as a JSON request body; Gson writes each field
 * under its capitalized SerializedName key, such as LoginId.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProModel {


    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("State")
    @Expose
    public String state;
    @SerializedName("Email")
    @Expose
    public String email;

    public UpdateProModel(String loginId, String name, String state, String email) {
        this.loginId = loginId;
        this.name = name;
        this.state = state;
        this.email = email;
    }
}
