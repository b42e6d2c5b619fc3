/*
 * Fund request payload whose seven String fields are set by one constructor; with no
 * @SerializedName, Gson's default naming uses the field names themselves, such as "LoginId", as
 * JSON keys.
 */
package com.app.bharat.Model;

public class FundRequestModel {
    public String LoginId;
    public String TransactionId;
    public String Amount;
    public String RequestTo;
    public String Description;
    public String BankName;
    public String PaymentMode;

    public FundRequestModel(String loginId, String transactionId, String amount, String requestTo, String description, String bankName, String paymentMode) {
        LoginId = loginId;
        TransactionId = transactionId;
        Amount = amount;
        RequestTo = requestTo;
        Description = description;
        BankName = bankName;
        PaymentMode = paymentMode;
    }
}
