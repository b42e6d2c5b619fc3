/*
 * Balance summary read from JSON, with every amount kept as the String the JSON held rather than
 * as a number, so callers must parse a value before doing arithmetic on it. Each getter returns
 * one field and none convert or supply a default.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardSummaryModel {
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Balance")
    @Expose
    public String balance;
    /**
     * The field name keeps the capitals of its key "AEPSWalletBalance" and is separate from
     * aEPSBalance, which reads the key "AEPSBalance".
     */
    @SerializedName("AEPSWalletBalance")
    @Expose
    public String AEPSWalletBalance;
    @SerializedName("TotalUsage")
    @Expose
    public String totalUsage;
    @SerializedName("DMRBalance")
    @Expose
    public String dMRBalance;
    @SerializedName("MposBalance")
    @Expose
    public String mposBalance;
    @SerializedName("AEPSBalance")
    @Expose
    public String aEPSBalance;
    @SerializedName("RechargeBalance")
    @Expose
    public String rechargeBalance;
    @SerializedName("UtilityBalance")
    @Expose
    public String utilityBalance;
    /**
     * Filled from the key "PaytmBalance", even though the field and its getter are named
     * PaytmReport.
     */
    @SerializedName("PaytmBalance")
    @Expose
    public String PaytmReport;

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public String getdMRBalance() {
        return dMRBalance;
    }

    public String getMposBalance() {
        return mposBalance;
    }

    public String getaEPSBalance() {
        return aEPSBalance;
    }

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public String getUtilityBalance() {
        return utilityBalance;
    }

    public String getPaytmReport() {
        return PaytmReport;
    }

    public String getAEPSWalletBalance() {
        return AEPSWalletBalance;
    }

}
