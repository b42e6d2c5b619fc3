/*
 * Request body for adding a customer: the constructor sets all seven fields, and Gson writes each
 * under its @SerializedName key, such as "MobileNo" for mobileNo.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCustomerModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("DOB")
    @Expose
    public String dOB;
    @SerializedName("OTP")
    @Expose
    public String oTP;
    /**
     * A String rather than a Java enum, so any text passed to the constructor is sent unchecked.
     */
    @SerializedName("enumTransfer")
    @Expose
    public String enumTransfer;

    public AddCustomerModel(String loginId, String name, String mobileNo, String email, String dOB, String oTP, String enumTransfer) {
        this.loginId = loginId;
        this.name = name;
        this.mobileNo = mobileNo;
        this.email = email;
        this.dOB = dOB;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }
}
