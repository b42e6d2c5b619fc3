/*
 * Request body carrying a login id with old and new passwords; the constructor fills all three,
 * and Gson writes oldPass and newPass under "OldPassword" and "NewPassword".
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("OldPassword")
    @Expose
    public String oldPass;
    @SerializedName("NewPassword")
    @Expose
    public String newPass;

    public ChangePasswordModel(String loginId, String oldPass, String newPass) {
        this.loginId = loginId;
        this.oldPass = oldPass;
        this.newPass = newPass;
    }
}
