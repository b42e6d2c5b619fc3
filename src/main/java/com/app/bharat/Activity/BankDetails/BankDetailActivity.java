/*
 * Shows and edits the user's bank account details. On opening it fetches them with getbankdetail
 * and fills five locked fields, and the edit icon unlocks the fields for an update sent with
 * updatebankdetail. The submit button's text doubles as the mode flag: "UPDATE" means edit mode
 * and sends the form, while any other text just goes back. A successful update locks the fields
 * again, sets the button to "Next" and restores the title, returning to view mode; a failed one
 * leaves edit mode on for another try.
 */
package com.app.bharat.Activity.BankDetails;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bharat.Activity.BaseActivity;
import com.app.bharat.Network.Logger;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Response;

public class BankDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same preferences file name as the AEPS wallet screen; the LoginId read from it keys both the
     * fetch and the update.
     */
    public static final String LOGIN_PREF = "bharat";
    SharedPreferences sharedPreferences;
    private ImageView backarrow,edit;
    private EditText accountname,accountnumber,bankname,branchname,ifsccode;
    private Button btn_submit;
    private TextView title;
    /**
     * Progress dialog for the initial fetch only; the update call uses loading and loadingdismiss
     * instead.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankdetail);
        init();
    }

    private void init() {
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);

        title = findViewById(R.id.title);
        accountname = findViewById(R.id.accountname);
        accountnumber = findViewById(R.id.accountnumber);
        bankname = findViewById(R.id.bankname);
        branchname = findViewById(R.id.branchname);
        ifsccode = findViewById(R.id.ifsccode);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        StringUtils.hideKeyboard(this);

        // Fields start locked, so the fetched details are view-only until the edit icon is tapped.
        disableEditText(accountname,false);
        disableEditText(accountnumber,false);
        disableEditText(bankname,false);
        disableEditText(branchname,false);
        disableEditText(ifsccode,false);

        // Runs once at creation; the details are not fetched again after an update, and the fields
        // simply keep what the user typed.
        loadBankDetails();
    }

    // load the saved bank details
    private void loadBankDetails() {
        if (StringUtils.isConnectingToInternet(this)) {
            dialog.show();
            // The reply is parsed as one DetailBankModels object, so only one set of details fills
            // the form.
            retrofit2.Call<DetailBankModels> call = RetrofitApiClient.getClient().getbankdetail(sharedPreferences.getString("LoginId",""));
            call.enqueue(new retrofit2.Callback<DetailBankModels>() {
                @Override
                public void onResponse(retrofit2.Call<DetailBankModels> call, retrofit2.Response<DetailBankModels> response) {
                    if (response.code() == 200 || response.code() == 202) {
                        dialog.dismiss();
                        if (!response.body().toString().equals("[]")) {
                            // Each getter's value goes straight into its field; the fields stay
                            // disabled, so this only displays the data.
                            accountname.setText(response.body().getAccountName());
                            accountnumber.setText(response.body().getAccountNumber());
                            bankname.setText(response.body().getBankName());
                            branchname.setText(response.body().getBranchName());
                            ifsccode.setText(response.body().getIFSCCode());
                        } else {
                            dialog.dismiss();
                            Logger.printLog("REQUEST_", "error" + response.body() + response.code());
                        }
                    } else {
                        dialog.dismiss();
                        Logger.printLog("REQUEST_", "error2" + response.body() + response.code());
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<DetailBankModels> call, Throwable t) {
                    dialog.dismiss();
                    Logger.printLog("REQUEST_", "error");
                }
            });
        } else {
            StringUtils.toast(this, "NO INTERNET");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backarrow:
                onBackPressed();
                break;

            case R.id.edit:
                // This label is what onClick checks for edit mode, so it must match the string
                // compared in the btn_submit case exactly.
                btn_submit.setText("UPDATE");
                title.setText("UPDATE BANK DETAILS");

                disableEditText(accountname,true);
                disableEditText(accountnumber,true);
                disableEditText(bankname,true);
                disableEditText(branchname,true);
                disableEditText(ifsccode,true);
                break;

            case R.id.btn_submit:

                // The trimmed label decides the action: "UPDATE" sends the form, while any other
                // label, such as "Next" after a save, closes the screen.
                if(btn_submit.getText().toString().trim().equals("UPDATE")){
                    updateBankDetails();
                }else {
                    onBackPressed();
                }

                break;

        }
    }


    // disable enable field
    private void disableEditText(EditText editText,boolean status) {
        editText.setEnabled(status);
    }

    /**
     * Validates the five fields in screen order and shows only the first failing field's toast;
     * when all are filled, it builds a DetailBankModels from the trimmed values plus the stored
     * LoginId and posts it.
     */
    private void updateBankDetails(){
        if (StringUtils.isNullOrEmpty(accountname.getText().toString())) {
            Toast.makeText(this, "Please Enter Account Name", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(accountnumber.getText().toString())) {
            Toast.makeText(this, "Please Enter Account Number", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(bankname.getText().toString())) {
            Toast.makeText(this, "Please Enter Bank Name", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(branchname.getText().toString())) {
            Toast.makeText(this, "Please Enter Branch Name", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(ifsccode.getText().toString())) {
            Toast.makeText(this, "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
        }  else {
            if (StringUtils.isConnectingToInternet(this)) {
                // loading is cleared by loadingdismiss on every callback path below, including
                // onFailure.
                loading(this);
                DetailBankModels updateRequest = new  DetailBankModels();
                updateRequest.setLoginId(sharedPreferences.getString("LoginId",""));
                updateRequest.setAccountName(accountname.getText().toString().trim());
                updateRequest.setAccountNumber(accountnumber.getText().toString().trim());
                updateRequest.setBankName(bankname.getText().toString().trim());
                updateRequest.setBranchName(branchname.getText().toString().trim());
                updateRequest.setIFSCCode(ifsccode.getText().toString().trim());


                retrofit2.Call<String> call = RetrofitApiClient.getClient().updatebankdetail(updateRequest);
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.code() == 202 || response.code() == 200) {
                            loadingdismiss();
                            Logger.printLog("REQUEST_", response.body().toString() + response.code());
                            response.body().split(":");
                            // The reply is plain text; only text containing "Successfully" counts
                            // as saved, and any other 200 or 202 body is shown as a failure with
                            // the fields left editable.
                            if (response.body().toString().contains("Successfully")) {
                                success("Success", response.body().toString(), BankDetailActivity.this);
                                // Locking the fields and resetting the label to "Next" puts the
                                // screen back in view mode, so the next submit tap leaves instead
                                // of sending again.
                                disableEditText(accountname,false);
                                disableEditText(accountnumber,false);
                                disableEditText(bankname,false);
                                disableEditText(branchname,false);
                                disableEditText(ifsccode,false);

                                btn_submit.setText("Next");
                                title.setText("BANK DETAILS");
                            } else {
                                error("Failure", response.body().toString(), BankDetailActivity.this);
                            }
                        } else {
                            loadingdismiss();
                            // Non-success codes keep edit mode, so the user can correct the fields
                            // and resubmit.
                            error("Failure", StringUtils.errorText(response), BankDetailActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        loadingdismiss();
                        // Fields stay editable after a connection failure too, so the same data
                        // can be sent again.
                        error("Connection Lost", "Please Check your Internet Connection", BankDetailActivity.this);
                    }
                });
            } else {
                StringUtils.toast(this, "NO INTERNET");
            }
        }

    }








}
