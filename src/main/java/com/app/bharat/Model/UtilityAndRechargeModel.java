/*
 * Holds the fields of a recharge or bill payment request, which Gson serializes under capitalized
 * keys like OperatorCode and BillCycle; every value, including the amount, is a String.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UtilityAndRechargeModel {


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
     * Leaves every field null so the values can be assigned one by one after construction.
     */
    public UtilityAndRechargeModel() {
    }

    /**
     * Assigns the seven values in parameter order, which matches the field order above.
     */
    public UtilityAndRechargeModel(String loginId, String device, String operatorCode, String amount, String customerMobileNumber, String accountNumber, String billCycle) {
        this.loginId = loginId;
        this.device = device;
        this.operatorCode = operatorCode;
        this.amount = amount;
        this.customerMobileNumber = customerMobileNumber;
        this.accountNumber = accountNumber;
        this.billCycle = billCycle;
    }
}
