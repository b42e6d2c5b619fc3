/*
 * Request body recording an MPOS sale: the constructor fills all seven String fields, including
 * the amount and the raw response text, which Gson sends under the keys named in @SerializedName.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MposDataModel {

    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("UserMobileNumber")
    @Expose
    public String userMobileNumber;
    /**
     * Holds the response as a String, so any structured result must already be turned into text
     * before construction.
     */
    @SerializedName("Response")
    @Expose
    public String response;
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("SaleType")
    @Expose
    public String saleType;
    @SerializedName("CustomerMobileNumber")
    @Expose
    public String customerMobileNumber;
    /**
     * The key "UID" is all capitals while the field is uid.
     */
    @SerializedName("UID")
    @Expose
    public String uid;

    public MposDataModel(String loginId, String userMobileNumber, String response, String amount, String saleType, String customerMobileNumber, String uid) {
        this.loginId = loginId;
        this.userMobileNumber = userMobileNumber;
        this.response = response;
        this.amount = amount;
        this.saleType = saleType;
        this.customerMobileNumber = customerMobileNumber;
        this.uid = uid;
    }


}
