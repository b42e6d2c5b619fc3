/*
 * Holds one set of bank account details and serves both directions: BankDetailActivity reads the
 * fetched copy into its form, and fills a fresh copy from the form, with LoginId set, for the
 * update request. It has only getters and setters with no checks, so any field may be null or
 * empty.
 */
package com.app.bharat.Activity.BankDetails;

public class DetailBankModels {

    public String LoginId;
    public String AccountName;
    public String AccountNumber;
    public String BankName;
    public String BranchName;
    public String IFSCCode;

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String LoginId) {
        this.LoginId = LoginId;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String AccountNumber) {
        this.AccountNumber = AccountNumber;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }
}
