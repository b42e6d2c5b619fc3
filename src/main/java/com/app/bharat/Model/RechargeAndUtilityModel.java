/*
 * Request body for a recharge or utility payment: the constructor fills nine String fields, which
 * Gson writes under their @SerializedName keys, with account, bill cycle and billing unit
 * alongside operator, amount and mobile number.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeAndUtilityModel {
    /**
     * The key "Model Key" contains a space, so the JSON carries that exact spelling; the Java
     * field is ModelKey.
     */
    @SerializedName("Model Key")
    @Expose
    public String ModelKey;
    @SerializedName("LoginId")
    @Expose
    public String loginId;
    @SerializedName("Device")
    @Expose
    public String device;
    @SerializedName("OperatorCode")
    @Expose
    public String operatorCode;
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("CustomerMobileNumber")
    @Expose
    public String customerMobileNumber;
    @SerializedName("AccountNumber")
    @Expose
    public String accountNumber;
    @SerializedName("BillCycle")
    @Expose
    public String billCycle;
    /**
     * The field name is capitalised and assigned without this., which works because the parameter
     * is billingUnit with a lowercase b.
     */
    @SerializedName("BillingUnit")
    @Expose
    public String BillingUnit;

    public RechargeAndUtilityModel(String modelKey, String loginId, String device, String operatorCode, String amount,
                                   String customerMobileNumber, String accountNumber, String billCycle, String billingUnit) {
        ModelKey = modelKey;
        this.loginId = loginId;
        this.device = device;
        this.operatorCode = operatorCode;
        this.amount = amount;
        this.customerMobileNumber = customerMobileNumber;
        this.accountNumber = accountNumber;
        this.billCycle = billCycle;
        BillingUnit = billingUnit;
    }
}
