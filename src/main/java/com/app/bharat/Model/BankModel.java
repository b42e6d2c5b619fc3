/*
 * Holds a bank name and its IFSC code, read from the JSON keys "BankName" and "IFSCCode" and
 * exposed through two getters.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankModel {

    @SerializedName("BankName")
    @Expose
    public String bankName;
    @SerializedName("IFSCCode")
    @Expose
    public String iFSCCode;

    public String getBankName() {
        return bankName;
    }

    public String getiFSCCode() {
        return iFSCCode;
    }

}
