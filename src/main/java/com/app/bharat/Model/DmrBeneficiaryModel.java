/*
 * Request body describing a beneficiary for a customer: the constructor sets all eight fields, and
 * Gson writes each under its key, linking the account details to the customer's mobile number and
 * an OTP.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DmrBeneficiaryModel {
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("AccountNo")
    @Expose
    public String accountNo;
    /**
     * The bank code stays a free string; nothing here checks its length or format before it is
     * sent.
     */
    @SerializedName("IFSCCode")
    @Expose
    public String iFSCCode;
    @SerializedName("OTP")
    @Expose
    public String oTP;
    /**
     * A plain String sent as "enumTransfer", so the constructor accepts any text.
     */
    @SerializedName("enumTransfer")
    @Expose
    public String enumTransfer;

    public DmrBeneficiaryModel(String loginId, String customerMobile, String name, String mobileNo, String accountNo, String iFSCCode, String oTP, String enumTransfer) {
        this.loginId = loginId;
        this.customerMobile = customerMobile;
        this.name = name;
        this.mobileNo = mobileNo;
        this.accountNo = accountNo;
        this.iFSCCode = iFSCCode;
        this.oTP = oTP;
        this.enumTransfer = enumTransfer;
    }
}
