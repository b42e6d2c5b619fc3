/*
 * Plain request body for the AEPS wallet transfer call: aepswallet fills all four fields with
 * strings, with the amount as trimmed text rather than a number and enumTransfer as "0" or "1"
 * from the chosen tab.
 */
package com.app.bharat.Activity.AepsWallet;

public  class AepsWalletModel {

    public String LoginId;
    public String Amount;
    public String Description;
    public String enumTransfer;

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String LoginId) {
        this.LoginId = LoginId;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getEnumTransfer() {
        return enumTransfer;
    }

    public void setEnumTransfer(String enumTransfer) {
        this.enumTransfer = enumTransfer;
    }
}
