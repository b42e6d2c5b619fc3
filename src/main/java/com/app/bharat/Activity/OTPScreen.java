/*
 * Collects an OTP for adding a beneficiary and sends it to the server, with a button to have the
 * OTP sent again. The beneficiary details arrive as intent extras and are reused unchanged by both
 * requests, which differ only in the last flag: "1" for verify and "2" for resend. A successful
 * verify returns RESULT_OK to the caller and closes the screen. A failed one shows the server's
 * message in the note view, and back returns RESULT_CANCELED.
 */
package com.app.bharat.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bharat.Model.DmrBeneficiaryModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPScreen extends BaseActivity implements View.OnClickListener {
    EditText otpTv;
    Button verify, resend;
    TextView note;
    /**
     * otp is set only by a verify click that passes validation, so a resend made before that sends
     * it as null.
     */
    String otp, loginId, custMob, name, mobNo, actNo, ifsc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Intent intent = getIntent();
        loginId = intent.getStringExtra("LoginId");
        custMob = intent.getStringExtra("CustomerMob");
        name = intent.getStringExtra("Name");
        // Same extra as custMob, so both number fields of the request carry the customer number.
        mobNo = intent.getStringExtra("CustomerMob");
        actNo = intent.getStringExtra("AccntNo");
        ifsc = intent.getStringExtra("Ifsc");
        init();
    }

    private void init() {
        note = findViewById(R.id.note);
        otpTv = findViewById(R.id.otp_tv);
        verify = findViewById(R.id.verifyOtp);
        resend = findViewById(R.id.resendOtp);
        verify.setOnClickListener(this);
        resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyOtp:
                // The typed OTP is stored only after validation, and the request reads it from
                // this field.
                if (validation()) {
                    otp = otpTv.getText().toString().trim();
                    callVerifyOtp();
                }
                break;
            case R.id.resendOtp:
                callResendOtp();
                break;
        }
    }

    private void callResendOtp() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // Flag "2" marks the resend; the request carries the same details as verify.
        RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId, custMob, name, mobNo, actNo, ifsc, otp, "2")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 || response.code() == 202) {
                    dialog.dismiss();
                    // The raw body is shown as the message; concatenating it with an empty string
                    // turns a null body into "null".
                    OTPScreen.this.success("Success", "" + response.body(), OTPScreen.this);
                } else {
                    dialog.dismiss();
                    OTPScreen.this.error("Failed", StringUtils.errorText(response), OTPScreen.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                OTPScreen.this.error("Failed", "Check Your Internet Connection", OTPScreen.this);
                dialog.dismiss();
            }
        });
    }

    private boolean validation() {
        // Only an exactly empty field fails; spaces alone pass and are trimmed to an empty OTP.
        if (otpTv.getText().toString().equals("")) {
            otpTv.setError("Enter OTP");
            otpTv.requestFocus();
            return false;
        } else return true;
    }

    private void callVerifyOtp() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(loginId, custMob, name, mobNo, actNo, ifsc, otp, "1")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 || response.code() == 202) {
                    // reply is colon separated; second part holds the status, third the message
                    String res[] = response.body().split(":");
                    // A body such as "x:Fail:Wrong OTP" shows "*Wrong OTP" and keeps the screen
                    // open. A second part without "Fail" counts as success.
                    if (res[1].contains("Fail")) {
                        note.setVisibility(View.VISIBLE);
                        note.setText("*" + res[2]);
                        dialog.dismiss();
                    } else {
                        note.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        // An empty intent with RESULT_OK signals success to the caller.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    // A non-success status clears any earlier note and shows the error text built
                    // from the response.
                    note.setVisibility(View.GONE);
                    OTPScreen.this.error("Failed", StringUtils.errorText(response), OTPScreen.this);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                OTPScreen.this.error("Failed", "Check your Internet Connection", OTPScreen.this);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // Gives the caller RESULT_CANCELED so it can tell back apart from a successful verify.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
