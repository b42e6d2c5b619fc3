/*
 * Transfer request body: the constructor fills eight String fields naming the customer,
 * beneficiary, amounts, remark and OTP, which Gson sends under their @SerializedName keys.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    @SerializedName("BeneficiaryName")
    @Expose
    public String beneficiaryName;
    @SerializedName("Amount")
    @Expose
    public String amount;
    /**
     * ReAmount is sent beside Amount as a separate string; the constructor copies both without
     * comparing them.
     */
    @SerializedName("ReAmount")
    @Expose
    public String reAmount;
    @SerializedName("Remark")
    @Expose
    public String remark;
    @SerializedName("OTP")
    @Expose
    public String oTP;
    /**
     * A String under "enumTransfer", so the constructor passes any text through.
     */
    @SerializedName("enumTransfer")
    @Expose
    public String enumTransfer;

    public TransferModel(String loginId, String customerMobile, String beneficiaryName, String amount, String reAmount, String remark, String oTP, String enumTransfer) {
        this.loginId = loginId;
        this.customerMobile = customerMobile;
        this.beneficiaryName = beneficiaryName;
        this.amount = amount;
        this.reAmount = reAmount;
        this.remark = remark;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }
}
