/*
 * Confirms a new customer by OTP and then goes on to register the beneficiary and send money.
 * Tapping verify posts the OTP with the customer data, and a reply whose first ':'-separated part
 * contains "Success" leads to the beneficiary call. That call either hands a result code back to
 * the caller through setResult and finish, or goes on to the transfer call. Resend posts a
 * beneficiary request carrying the current OTP value. All values come from the launching intent in
 * onCreate and reach the network methods through fields.
 */
package com.app.bharat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bharat.Model.AddCustomerModel;
import com.app.bharat.Model.DmrBeneficiaryModel;
import com.app.bharat.Model.TransferModel;
import com.app.bharat.Network.ApiOperationInterface;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerOtpActivity extends BaseActivity implements View.OnClickListener {

    TextView note;
    EditText otpTv;
    Button verify, resend;
    /**
     * otp is set only in the verify branch of onClick, so it holds whatever the user last
     * submitted there.
     */
    String loginId, custMob, otp;
    String name, mobNo, actNo, ifsc, acctHolderName, amount;
    /**
     * Activity-wide progress dialog used only by callTransferApi; the other calls each create
     * their own local dialog.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_customer_otp_screen);
        // Intent data must be read before any tap can fire a request, since every request is built
        // from these fields.
        getIntentData();
        init();
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);

    }

    private void getIntentData() {
        Intent i = getIntent();
        loginId = i.getStringExtra("LoginId");
        custMob = i.getStringExtra("CustomerMob");
        name = i.getStringExtra("Name");
        // mobNo and custMob read the same CustomerMob extra; the requests below use custMob.
        mobNo = i.getStringExtra("CustomerMob");
        actNo = i.getStringExtra("AccntNo");
        ifsc = i.getStringExtra("Ifsc");
        acctHolderName = i.getStringExtra("AccountHolderName");
        amount = i.getStringExtra("amount");

    }

    private void init() {
        note = findViewById(R.id.note);
        otpTv = findViewById(R.id.cust_otp_tv);
        verify = findViewById(R.id.cust_verifyOtp);
        resend = findViewById(R.id.cust_resendOtp);
        verify.setOnClickListener(this);
        resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cust_verifyOtp:
                // validation only rejects an empty field, so a whitespace-only entry passes and
                // trim then leaves otp empty.
                if (validation()) {
                    otp = otpTv.getText().toString().trim();
                    callVerifyOtp();
                }
                break;
            case R.id.cust_resendOtp:
                callResendOtp();
                break;
        }
    }

    /**
     * While this request runs, the non-cancelable dialog blocks further taps on the screen.
     */
    private void callResendOtp() {
        if (!StringUtils.isConnectingToInternet(CustomerOtpActivity.this)) {
            StringUtils.toast(this, "NO INTERNET");
        } else {
            final ProgressDialog dialog = new ProgressDialog(CustomerOtpActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
            // Unlike callbenificiary, this sends name rather than acctHolderName, together with
            // the otp field as last set by verify and a final flag of "2".
            apiOperationInterface.addBeneficiary(new DmrBeneficiaryModel(loginId, custMob, name, custMob, actNo, ifsc, otp, "2"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 202 || response.code() == 200) {
                                dialog.dismiss();
                                // The raw reply body is shown as-is in the success dialog.
                                success("Success", "" + response.body(), CustomerOtpActivity.this);
                            } else {
                                dialog.dismiss();
                                error("Failed", StringUtils.errorText(response), CustomerOtpActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            error("Failed", "Check Your Internet Connection", CustomerOtpActivity.this);
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void callVerifyOtp() {
        if (!StringUtils.isConnectingToInternet(CustomerOtpActivity.this)) {
            StringUtils.toast(this, "NO INTERNET");
        } else {
            final ProgressDialog dialog = new ProgressDialog(CustomerOtpActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
            apiOperationInterface.addCustomer(new AddCustomerModel(loginId, name, custMob, "", "", otp, "1"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 202 || response.code() == 200) {
                                // The body is split on ':' and only the first part is checked: for
                                // example "Success:..." goes on to the beneficiary call,
                                // "Fail:..." shows the whole body, and anything else gives a
                                // generic toast.
                                String[] data = response.body().split(":");
                                if (data[0].contains("Fail")) {
                                    error("Failure", "" + response.body(), CustomerOtpActivity.this);
                                    dialog.dismiss();
                                } else if (data[0].contains("Success")) {
                                    // Dismissed before callbenificiary, which shows its own
                                    // dialog.
                                    dialog.dismiss();
                                    callbenificiary();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(CustomerOtpActivity.this, "Error!!!Something went Wrong", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Any status other than 200 or 202 shows a fixed message rather
                                // than the server's text.
                                error("Failure", "Customer Can't be added", CustomerOtpActivity.this);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A transport failure leaves the user on this screen to retry verify.
                            error("Connection Lost", "Check Your Internet Connection", CustomerOtpActivity.this);
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void callbenificiary() {
        if (!StringUtils.isConnectingToInternet(CustomerOtpActivity.this)) {
            StringUtils.toast(this, "NO INTERNET");
        } else {
            final ProgressDialog dialog = new ProgressDialog(CustomerOtpActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
            // Registers the beneficiary under acctHolderName with an empty OTP and a final flag of
            // "0".
            apiOperationInterface.addBeneficiary(new DmrBeneficiaryModel(loginId, custMob, acctHolderName, custMob, actNo, ifsc, "", "0"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Dismissed first so that every branch below, including the ones that
                            // finish, leaves no dialog showing.
                            dialog.dismiss();
                            // An error status has no body and is taken as a Fail with the server's
                            // text. A reply of one segment is a Fail too, shown whole.
                            String[] data = response.body() != null ? response.body().split(":")
                                    : new String[]{"N", "Fail", StringUtils.errorText(response)};
                            // Parts are read by position, and a first part containing "Y" returns
                            // result 1 and closes. For example "N:Fail:reason" returns result 2
                            // with msg "reason", while "N:Ok" falls through to the transfer.
                            if (data[0].contains("Y")) {
                                Intent intent = new Intent();
                                intent.putExtra("result",1);
                                setResult(RESULT_OK,intent);
                                finish();
                            } else if (data.length < 2 || data[1].contains("Fail")) {
                                Intent intent = new Intent();
                                intent.putExtra("result",2);
                                // A two-part reply such as "N:Fail" has no third part, so msg
                                // carries the first part.
                                intent.putExtra("msg",data.length > 2 ? data[2] : data[0]);
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                // The activity stays open on this path, and callTransferApi
                                // reports through its success or error dialogs.
                                callTransferApi();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            error("Connection Lost", "Check Your Internet Connection", CustomerOtpActivity.this);
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void callTransferApi() {
        // The shared dialog from onCreate is shown before the connectivity check and is dismissed
        // when there is no connection or inside the callbacks.
        dialog.show();
        if (!StringUtils.isConnectingToInternet(this)) {
            dialog.dismiss();
            StringUtils.toast(this, "NO INTERNET");
        } else {
            // The recipient label joins holder name and account; for example holder "A Kumar" and
            // account "1234" give "A Kumar [1234]".
            String reName = acctHolderName + " [" + actNo + "]";
            ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
            // The same amount string fills two arguments of the transfer model; loginId and
            // custMob come from the intent.
            apiOperationInterface.moneyTransfer(new TransferModel(loginId, custMob, reName, amount, amount, "", "", "0"))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 202 || response.code() == 200) {
                                dialog.dismiss();
                                String[] data = response.body().split(":");
                                // A reply with no ':' is shown whole.
                                String message = data.length > 1 ? data[1] : data[0];
                                // The verdict comes from the first part while the message shown is
                                // the second; for example "Fail:Low balance" shows "Low balance"
                                // as a failure.
                                if (data[0].contains("Fail"))
                                    error("Failure", "" + message, CustomerOtpActivity.this);
                                else success("Success", "" + message, CustomerOtpActivity.this);
                            } else {
                                dialog.dismiss();
                                // A non-success status shows the text that StringUtils.errorText
                                // extracts from the response.
                                error("Failure", StringUtils.errorText(response), CustomerOtpActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            dialog.dismiss();
                            error("Connection Lost", "Check Your Internet Connection", CustomerOtpActivity.this);
                        }
                    });
        }
    }

    private boolean validation() {
        // Only an empty string fails, and the value is checked untrimmed.
        if (otpTv.getText().toString().equals("")) {
            otpTv.setError("Enter OTP");
            otpTv.requestFocus();
            return false;
        }
        return true;
    }
}
