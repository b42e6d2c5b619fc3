/*
 * Login response read from JSON into private fields holding the login id, mobile number, post id
 * and a status flag.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLoginModel {
    @SerializedName("LoginId")
    @Expose
    private String LoginId;
    @SerializedName("MobileNo")
    @Expose
    private String MobileNo;
    @SerializedName("PostId")
    @Expose
    private String postId;
    /**
     * A boxed Boolean, so getStatus returns null when the key is absent, and unboxing it in a
     * condition then throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getLoginId() {
        return LoginId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getPostId() {
        return postId;
    }

    public Boolean getStatus() {
        return status;
    }
}
