/*
 * Wallet payload: one constructor fills six public String fields, which Gson's default naming
 * sends under the field names themselves, such as "MobileNo" and "OTP".
 */
package com.app.bharat.Model;

public class PaytmWalletModel {

    public String LoginId;
    public String Name;
    public String MobileNo;
    public String Amount;
    public String OTP;
    public String enumTransfer;

    public PaytmWalletModel(String loginId, String name, String mobileNo, String amount, String OTP, String enumTransfer) {
        LoginId = loginId;
        Name= name;
        MobileNo = mobileNo;
        Amount = amount;
        this.OTP = OTP;
        this.enumTransfer = enumTransfer;
    }
}
