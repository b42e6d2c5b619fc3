/*
 * Login credentials that Gson writes under the keys "LoginId" and "Password".
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Password")
    @Expose
    public String password;

    /**
     * The no-argument constructor leaves both fields null until they are assigned.
     */
    public LoginModel() {
    }

    public LoginModel(String loginId, String password) {
        this.loginId = loginId;
        this.password = password;
    }
}
