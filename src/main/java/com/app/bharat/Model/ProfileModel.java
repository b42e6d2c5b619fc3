/*
 * User profile read from JSON, with contact details, location, login and post ids and a sponsor
 * reference, every value kept as a String.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel {
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("State")
    @Expose
    public String state;
    /**
     * PinCode is a String, so a leading zero is kept.
     */
    @SerializedName("PinCode")
    @Expose
    public String pinCode;
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("PostId")
    @Expose
    public String postId;
    /**
     * The key is spelled "SponserRid", and the JSON must use exactly that spelling to fill this
     * field.
     */
    @SerializedName("SponserRid")
    @Expose
    public String sponserRid;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getState() {
        return state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPostId() {
        return postId;
    }

    public String getSponserRid() {
        return sponserRid;
    }
}
