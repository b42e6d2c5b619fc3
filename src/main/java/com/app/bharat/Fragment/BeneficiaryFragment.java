/*
 * Collects customer and beneficiary details, loads the agent's banks into a searchable picker, and
 * registers the customer and the beneficiary through Retrofit calls keyed by the stored LoginId.
 * The Verify button chains an add-customer call into a verification call that writes the account
 * holder name from the reply. The Add button adds the customer, then either adds the beneficiary
 * directly or opens a customer OTP screen. Those screens report back through onActivityResult,
 * which can tell the host to switch to fragment 1. Replies are colon-separated strings that
 * callbacks split and test for "Fail", "Success" or "Y", while one shared ProgressDialog is shown
 * before a request and dismissed in its callbacks.
 */
package com.app.bharat.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bharat.Activity.CustomerOtpActivity;
import com.app.bharat.Activity.OTPScreen;
import com.app.bharat.Interface.onFragmentChangeListener;
import com.app.bharat.Model.AddCustomerModel;
import com.app.bharat.Model.BankModel;
import com.app.bharat.Model.DmrBeneficiaryModel;
import com.app.bharat.Model.TransferModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.google.android.material.tabs.TabLayout;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides handling button clicks, it acts as an item-selected listener whose position-to-IFSC
 * mapping matches the bank picker's offset of one.
 */
public class BeneficiaryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code for CustomerOtpActivity; onActivityResult reads its "result" extra to choose
     * the next step.
     */
    private static final int ADD_CUSTOMER_OTP = 100;
    /**
     * Request code for OTPScreen, which is opened both after adding a beneficiary and after the
     * customer OTP step.
     */
    private static final int OTPCODE = 121;
    /**
     * Preference file name; its "LoginId" entry is sent with every request and passed to each OTP
     * screen.
     */
    public static final String LOGIN_PREF = "bharat";
    /**
     * Set in onAttach(Context) only when the host implements the tab listener, and cleared again
     * in onDetach.
     */
    private TabLayout.OnTabSelectedListener mListener;
    /**
     * Transfer amount field, sent by callTransferApi and forwarded as the "amount" extra to OTP
     * screens.
     */
    private TextView amount;
    /**
     * Static, so it is shared by every instance; each successful bank reply replaces it, and
     * picker position p maps to index p - 1.
     */
    public static List<BankModel> bankList;
    boolean count;
    /**
     * The host cast in onAttach(Activity); stays null when the host does not implement the
     * interface.
     */
    public onFragmentChangeListener mFragListener;
    private SharedPreferences shPref;

    EditText custName, custNo, actNo, ifscCode, actHolderName;
    TextView bankSpin;
    /**
     * Null until the first bank reply or failure arrives.
     */
    SpinnerDialog spinnerDialog;
    Button verify, add;
    /**
     * Single progress dialog reused by all requests; every callback path is expected to dismiss
     * it.
     */
    ProgressDialog dialog;
    /**
     * Stored by onAttach(Activity), which runs before onCreate, so onCreate can open preferences
     * through it.
     */
    Activity activity;
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns a fragment whose argument Bundle is empty; param1 and param2 are not stored.
     */
    public static BeneficiaryFragment newInstance(String param1, String param2) {
        BeneficiaryFragment fragment = new BeneficiaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the list is static, this clears whatever an earlier instance loaded before this
        // instance's own request answers.
        bankList = new ArrayList<>();
        getArguments();
        shPref = activity.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer2, container, false);
        init(view);
        // Created after init and made non-cancelable, so the user cannot close it while a request
        // is pending.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        // The bank request starts once the views exist, because its callback writes into bankSpin
        // and ifscCode.
        getBankDetails();
        return view;
    }

    /**
     * Binds the form fields and routes the verify, add and bank picker taps to onClick.
     */
    private void init(View v) {
        amount = v.findViewById(R.id.transfer_amt);
        custName = v.findViewById(R.id.cust_name);
        actHolderName = v.findViewById(R.id.actholder_name);
        custNo = v.findViewById(R.id.cust_no);
        actNo = v.findViewById(R.id.act_no);
        ifscCode = v.findViewById(R.id.ifsc_code);
        bankSpin = v.findViewById(R.id.bank_spin);
        verify = v.findViewById(R.id.btn_verify);
        add = v.findViewById(R.id.btn_add);
        verify.setOnClickListener(this);
        add.setOnClickListener(this);
        bankSpin.setOnClickListener(this);
    }


    /**
     * If the host does not implement onFragmentChangeListener, a toast is shown and mFragListener
     * stays null for the rest of the fragment's life.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
        try {
            mFragListener = (onFragmentChangeListener) context;
        } catch (ClassCastException e) {
            Toast.makeText(context, "Fragment Not Initialised", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof TabLayout.OnTabSelectedListener) {
            mListener = (TabLayout.OnTabSelectedListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches banks for the stored LoginId and builds the picker list with "Select Bank" at index
     * 0. For example, a reply with banks A and B gives ["Select Bank", "A", "B"], and picking
     * position 2 writes B's IFSC code. When offline it returns early and spinnerDialog stays null.
     */
    private void getBankDetails() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            return;
        }
        RetrofitApiClient.getClient().getBankDetails(shPref.getString("LoginId", ""))
                .enqueue(new Callback<List<BankModel>>() {
                    @Override
                    public void onResponse(Call<List<BankModel>> call, Response<List<BankModel>> response) {
                        // Only 200 and 202 count as success; any other code takes the placeholder
                        // branch below.
                        if (response.code() == 202 || response.code() == 200) {
                            ArrayList<String> bankName = new ArrayList<>();
                            bankList = response.body();
                            bankName.add(0, "Select Bank");
                            for (int i = 0; i < bankList.size(); i++) {
                                bankName.add(i + 1, bankList.get(i).getBankName());
                            }
                            // The dialog is rebuilt on every bank response, including failures.
                            // This means bankSpin always has a dialog to open once the first reply
                            // arrives.
                            spinnerDialog = new SpinnerDialog(activity, bankName, "Select Item");
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    bankSpin.setText(item);
                                    // Position 0 is the "Select Bank" placeholder, so the IFSC
                                    // field is cleared rather than read from bankList.
                                    if (position == 0) {
                                        ifscCode.setText("");
                                    } else
                                        ifscCode.setText(bankList.get(position - 1).getiFSCCode());
                                }
                            });
                        } else {
                            // With a non-success code the picker holds a single "No Item Found"
                            // entry, and choosing it only echoes the item and position in a toast.
                            ArrayList<String> bankName = new ArrayList<>();
                            bankName.add(0, "No Item Found");
                            spinnerDialog = new SpinnerDialog(activity, bankName, "Select Item");
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    Toast.makeText(activity, "Item :" + item + " at " +position+"position", Toast.LENGTH_LONG).show();
                                }
                            });
                            Toast.makeText(activity, "No Bank List Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BankModel>> call, Throwable t) {
                        // A failed request builds the same placeholder picker as a non-success
                        // code, but with a connection message.
                        ArrayList<String> bankName = new ArrayList<>();
                        bankName.add(0, "No Item Found");
                        spinnerDialog = new SpinnerDialog(activity, bankName, "Select Item");
                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                Toast.makeText(activity, "Item :" + item + " at " +position+"position", Toast.LENGTH_LONG).show();
                            }
                        });
                        Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Verify needs customer name, number, account number and IFSC, but not the holder
            // name, which this flow fills in.
            case R.id.btn_verify:
                if (verifyValidaion()) {
                    callAddCustomerApiBeforeVerify();
                }

                break;
            // Add needs customer name, number, account number and holder name; the holder name is
            // sent as the beneficiary name.
            case R.id.btn_add:
                if (addValidation()) {
                    callAddCustomerApi();
                }

                break;
            case R.id.bank_spin:
                // spinnerDialog is created only after the bank request answers. A tap that comes
                // earlier, or one made with no connection, finds no dialog and does nothing.
                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
                break;
        }
    }

    /**
     * Sends the entered customer name as the beneficiary name, the customer number twice, an empty
     * field and "3" as the last field. It is called only from the add-customer success path while
     * the dialog is already showing, so every branch, including the offline one, dismisses it. For
     * example, a body "Success:NAME" writes NAME into the holder name field.
     */
    private void callVerifyBenificiaryApi() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            dialog.dismiss();
            return;
        }
        RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(shPref.getString("LoginId", ""),
                custNo.getText().toString().trim(), custName.getText().toString(),
                custNo.getText().toString().trim(), actNo.getText().toString().trim(), ifscCode.getText().toString(),
                "", "3")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 202 || response.code() == 200) {
                    // The reply is a colon-separated string. The first part carries the status
                    // word and the second part carries the message, which is the account holder
                    // name on success. A body without a colon is the message itself.
                    String[] status = response.body().split(":");
                    String message = status.length > 1 ? status[1] : status[0];
                    // The test uses contains, so any status word with "Fail" in it, such as
                    // "Failed", takes the failure branch.
                    if (status[0].contains("Fail")) {
                        error("Failure", "" + message, getActivity());
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        actHolderName.setText(message);
                        success("Success", "" + message, getActivity());
                    }
                } else {
                    dialog.dismiss();
                    error("Error", "Something Went Wrong\nPlease Try again", getActivity());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                error("Connection Lost", "Please Check your Internet Connection", getActivity());
                dialog.dismiss();
            }
        });
    }

    /**
     * The single & evaluates all four checks. Customer name is not trimmed, so a name made only of
     * spaces passes. Unlike addValidation, this sets no field errors.
     */
    private boolean verifyValidaion() {
        if (!custName.getText().toString().equals("") & !custNo.getText().toString().trim().equals("") & !actNo.getText().toString().trim().equals("")
                & !ifscCode.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Adds the customer with only name and number, empty fields and "0". It shows the dialog and
     * leaves the success path's dismissal to the verification call.
     */
    private void callAddCustomerApiBeforeVerify() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            return;
        }
        dialog.show();
        RetrofitApiClient.getClient().addCustomer(new AddCustomerModel(shPref.getString("LoginId", ""),
                custName.getText().toString(), custNo.getText().toString(), "", "", "", "0")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 202 || response.code() == 200) {
                    String[] msg = response.body().split(":");
                    // On failure the whole reply body is shown, not only the part after the colon.
                    if (msg[0].contains("Fail")) {
                        dialog.dismiss();
                        error("Failure", ""+ response.body(), getActivity());
                    } else {
                        // Verification runs only after the customer has been added. The progress
                        // dialog shown above is dismissed inside callVerifyBenificiaryApi, not
                        // here.
                        callVerifyBenificiaryApi();
                    }
                } else {
                    // A non-success code reports the customer as not added and dismisses the
                    // dialog, so no verification is attempted.
                    error("Error", "Customer Can't be added", getActivity());
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                error("Connection Lost", "Please Check your Internet Connection", getActivity());
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the same add-customer request as the verify flow, then decides the next step from the
     * third colon-separated part. For example, "Success:msg:1" adds the beneficiary directly,
     * while "Success:msg:0" opens the customer OTP screen.
     */
    private void callAddCustomerApi() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            return;
        }
        dialog.show();
        RetrofitApiClient.getClient().addCustomer(new AddCustomerModel(shPref.getString("LoginId", ""),
                custName.getText().toString(), custNo.getText().toString(), "", "", "", "0")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 202 || response.code() == 200) {
                    String[] msg = response.body().split(":");
                    if (msg[0].contains("Fail")) {
                        error("Failure", ""+ response.body(), getActivity());
                        dialog.dismiss();
                    } else if (msg[0].contains("Success")) {
                        // "1" is tested before "0", so a third part such as "10" takes the
                        // add-beneficiary branch.
                        if (msg[2].contains("1")) {
                            callAddBeneficiaryApi();
                            // Dismissed right after the beneficiary request is queued, so that
                            // request runs without the progress dialog visible; its callback
                            // dismisses again.
                            dialog.dismiss();
                        } else if (msg[2].contains("0")) {
                            // Passes the current form values, including holder name and amount, to
                            // the customer OTP screen; its result comes back under
                            // ADD_CUSTOMER_OTP.
                            Intent intent = new Intent(activity, CustomerOtpActivity.class);
                            intent.putExtra("LoginId", shPref.getString("LoginId", ""));
                            intent.putExtra("CustomerMob", custNo.getText().toString().trim());
                            intent.putExtra("Name", custName.getText().toString());
                            intent.putExtra("AccntNo", actNo.getText().toString().trim());
                            intent.putExtra("Ifsc", ifscCode.getText().toString());
                            intent.putExtra("amount", amount.getText().toString());
                            intent.putExtra("AccountHolderName", actHolderName.getText().toString());
                            startActivityForResult(intent, ADD_CUSTOMER_OTP);
                            dialog.dismiss();
                        }

                        // Covers a "Success" reply whose third part has neither "1" nor "0", which
                        // takes neither branch above.
                        dialog.dismiss();
                    }
                    // Also closes the dialog when the status word contains neither "Fail" nor
                    // "Success", a case that gets no message.
                    dialog.dismiss();
                } else {
                    error("Error", "Customer Can't be added", getActivity());
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                error("Connection Lost", "Please Check your Internet Connection", getActivity());
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds the beneficiary using the holder name field as the name and "0" as the last field. It
     * shows no dialog itself, and with an empty holder name it only shows a toast and sends
     * nothing.
     */
    private void callAddBeneficiaryApi() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            return;
        }
        if (!actHolderName.getText().toString().equals("")) {
            RetrofitApiClient.getClient().addBeneficiary(new DmrBeneficiaryModel(shPref.getString("LoginId", ""),
                    custNo.getText().toString().trim(), actHolderName.getText().toString(),
                    custNo.getText().toString().trim(), actNo.getText().toString().trim(), ifscCode.getText().toString().trim(),
                    "", "0")).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dialog.dismiss();
                    // Any code other than 200 or 202 carries no body to read. A status containing
                    // "Y" means the bank requires OTP confirmation; otherwise the second part holds
                    // Fail or Success and the third part holds the message.
                    if (response.code() != 202 && response.code() != 200) {
                        error("Error", "Something Went Wrong\nPlease Try again", getActivity());
                        return;
                    }
                    String[] status = response.body().split(":");
                    // "Y" is checked before the Fail/Success part. For example, "N:Fail:reason"
                    // shows an error saying "reason", while "Y:..." opens OTPScreen.
                    if (status[0].contains("Y")) {
                        Intent intent = new Intent(activity, OTPScreen.class);
                        intent.putExtra("LoginId", shPref.getString("LoginId", ""));
                        intent.putExtra("CustomerMob", custNo.getText().toString().trim());
                        intent.putExtra("Name", custName.getText().toString());
                        intent.putExtra("AccntNo", actNo.getText().toString().trim());
                        intent.putExtra("Ifsc", ifscCode.getText().toString());
                        intent.putExtra("amount", amount.getText().toString());
                        // Unlike the customer OTP intent, this one carries no holder name; the
                        // result returns under OTPCODE.
                        startActivityForResult(intent, OTPCODE);
                    } else {
                        if (status[1].contains("Fail")) {
                            error("Error", status[2], getActivity());
                        } else
                            success("Success", "" + status[2], getActivity());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    error("Connection Lost", "Please Check your Internet Connection", getActivity());
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(activity, "Please enter Account Holder name", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the holder name and account number as one label. For example, holder "A" and account
     * "123" give "A [123]". The trimmed amount fills two fields of the transfer request.
     */
    private void callTransferApi() {
        if (!StringUtils.isConnectingToInternet(getActivity())) {
            StringUtils.toast(getActivity(), "NO INTERNET");
            return;
        }
        dialog.show();
        String actName = actHolderName.getText().toString() + " [" + actNo.getText().toString() + "]";
        RetrofitApiClient.getClient().moneyTransfer(new TransferModel(shPref.getString("LoginId", ""), custNo.getText().toString(),
                actName, amount.getText().toString().trim(), amount.getText().toString().trim(), "", "", "0")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 202 || response.code() == 200) {
                    dialog.dismiss();
                    String[] status = response.body().split(":");
                    // Parsed the same way as the verify reply: the part after the first colon is
                    // shown, or the whole body when there is no colon.
                    String message = status.length > 1 ? status[1] : status[0];
                    if (status[0].contains("Fail")) {
                        error("Failure", ""+ message, getActivity());
                    } else {
                        success("Success", "" + message, getActivity());
                    }


                } else {
                    dialog.dismiss();
                    // For a non-success code, the raw body is shown as the failure message.
                    error("Failure", ""+ response.body(), getActivity());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                error("Connection Lost", "Please Check your Internet Connection", getActivity());
            }
        });

    }


    /**
     * Passing needs name, trimmed number, account number and holder name, all evaluated without
     * short-circuit. On failure every empty field, including IFSC, gets an error marker, but an
     * empty IFSC alone does not block a pass.
     */
    private boolean addValidation() {
        if (!custName.getText().toString().equals("") &
                !custNo.getText().toString().trim().equals("") &
                !actNo.getText().toString().equals("") &
                !actHolderName.getText().toString().equals(""))
            return true;
        else {
            if (custNo.getText().toString().equals(""))
                custNo.setError("Enter Customer Number");
            if (custName.getText().toString().equals(""))
                custName.setError("Enter Customer Name");
            if (actNo.getText().toString().equals(""))
                actNo.setError("Enter A/c Number");
            if (actHolderName.getText().toString().equals(""))
                actHolderName.setError("Enter A/c Holder Name");
            if (ifscCode.getText().toString().equals(""))
                ifscCode.setError("Enter IFSC code");
            return false;
        }

    }

    /**
     * Same offset as the bank picker: position 0 clears the IFSC code and position i reads
     * bankList at index i - 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i-1 < 0) {
            ifscCode.setText("");
        } else
            ifscCode.setText(bankList.get(i - 1).getiFSCCode());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * For OTPCODE, RESULT_OK switches the host to fragment 1 and any other result shows a
     * cancellation toast. For ADD_CUSTOMER_OTP, only RESULT_OK is handled, and the "result" extra
     * selects the next step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        {
            if (requestCode == OTPCODE) {
                if (resultCode == Activity.RESULT_OK) {
                    mFragListener.onFragmentChange(1);
                    Toast.makeText(activity, "OTP Verified Successfully", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(activity, "OTP Cancelled", Toast.LENGTH_SHORT).show();
            } else if (requestCode == ADD_CUSTOMER_OTP) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra defaults to 0, which matches no case, so nothing happens.
                    int val = data.getIntExtra("result", 0);
                    switch (val) {
                        case 1:
                            // Customer OTP succeeded, so the beneficiary OTP screen opens with the
                            // form values but without the amount extra.
                            Intent intent = new Intent(activity, OTPScreen.class);
                            intent.putExtra("LoginId", shPref.getString("LoginId", ""));
                            intent.putExtra("CustomerMob", custNo.getText().toString().trim());
                            intent.putExtra("Name", custName.getText().toString());
                            intent.putExtra("AccntNo", actNo.getText().toString().trim());
                            intent.putExtra("Ifsc", ifscCode.getText().toString());
                            startActivityForResult(intent, OTPCODE);
                            break;
                        case 2:
                            error("Error", data.getStringExtra("msg"), getActivity());
                            break;
                        // Shows the returned message and then switches the host to fragment 1.
                        case 3:
                            error("Message", data.getStringExtra("msg"), getActivity());
                            mFragListener.onFragmentChange(1);
                            break;
                    }
                }
            }
        }
    }

}
