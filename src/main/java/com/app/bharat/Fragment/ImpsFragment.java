/*
 * Lets the user choose a customer and then one of that customer's beneficiaries from lists fetched
 * from the server, enter an amount, the amount again and a remark, and send a money transfer.
 * onCreateView either takes a fixed customer from its arguments and loads that customer's
 * beneficiaries, or loads the customer list, where a selection then loads the beneficiaries. Each
 * list becomes a SpinnerDialog opened by tapping its selector text. Two selection flags and the
 * static customer number carry the choices to the transfer. The transfer button runs
 * transferValidation, then posts the request and reports the reply in a dialog.
 */
package com.app.bharat.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bharat.Interface.OnFragmentInteractionListener;
import com.app.bharat.Interface.onSecondFragVisibleListener;
import com.app.bharat.Model.BeneficiaryModel;
import com.app.bharat.Model.CustomerModel;
import com.app.bharat.Model.TransferModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpsFragment extends BaseFragment implements onSecondFragVisibleListener, View.OnClickListener
{
    /**
     * Set only when the host implements OnFragmentInteractionListener; onButtonPressed forwards to
     * it and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    private EditText amt, reAmt, remark;
    private Button transfer;
    private TextView customerSpin, beneficiarySpin, limitTv;
    private List<BeneficiaryModel> beneficiaryList;
    private List<CustomerModel> customerList;
    /**
     * Gate transferValidation: each becomes true only when a real row is chosen, not the prompt at
     * index 0, or, for the customer, when the customer comes from the arguments.
     */
    boolean customerSelected = false, benefSelected = false;
    /**
     * Replaced each time a list arrives; until then they show the placeholders built in init.
     */
    SpinnerDialog custSpin, benefSpin;
    ProgressDialog dialog;
    /**
     * Set in onAttach(Activity), which the framework runs before onCreate, so shPref can be built
     * there and the dialogs can use it.
     */
    private Activity activity;
    private SharedPreferences shPref;
    /**
     * These three are static and so shared by every instance of this class.
     */
    static String beneficiaryName;
    public static final String LOGIN_PREF = "bharat";
    static String custmobileNo;
    static String beneficiaryDetails;

    public ImpsFragment() { }


    public static ImpsFragment newInstance(String param1, String param2)
    {
        ImpsFragment fragment = new ImpsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private String limit, customerName;
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Clears values that an earlier instance may have left in the static fields.
        beneficiaryDetails = beneficiaryName = custmobileNo = "";
        beneficiaryList = new ArrayList<>();
        customerList = new ArrayList<>();
        shPref = activity.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_beneficiary, container, false);
        // init builds placeholder dialogs first, so a tap on either selector works before any list
        // arrives.
        init(v);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        // With arguments the customer is fixed by the caller. Only the beneficiaries are loaded
        // and the available limit is shown. Without arguments, or with the empty bundle that
        // newInstance attaches, the customer list is fetched instead.
        if (getArguments() != null && !getArguments().isEmpty())
        {
            Bundle bundle = getArguments();
            status = bundle.getInt("status");
            limit = bundle.getString("limit");
            // This number feeds callBeneficiaryApi and later the transfer request; an empty value
            // makes callBeneficiaryApi install only the placeholder list.
            custmobileNo = bundle.getString("mobileNo", "");
            customerName = bundle.getString("customerName", "");
            // The flag is set directly because custSpin keeps its init placeholder, whose listener
            // never changes it.
            customerSelected = true;
            customerSpin.setText(customerName);
            callBeneficiaryApi(custmobileNo);
            limitTv.setVisibility(View.VISIBLE);
            limitTv.setText("**** Available Limit Rs." + limit);
        }
        else
        {
            callCustomerApi();
            defaultSpinInit();
        }
        return v;
    }

    private void callCustomerApi()
    {
        if (!StringUtils.isConnectingToInternet(getActivity()))
        {
            StringUtils.toast(getActivity(), "NO INTERNET");
        }
        else
        {
            RetrofitApiClient.getClient().getCustomers(shPref.getString("LoginId", "")).enqueue(new Callback<List<CustomerModel>>() {
                @Override
                public void onResponse(Call<List<CustomerModel>> call, Response<List<CustomerModel>> response) {
                    customerList = response.body();
                    // Only 200 and 202 build a new dialog; other codes keep the previous custSpin
                    // and leave customerSelected false.
                    if (response.code() == 202 || response.code() == 200) {
                        customerSelected = false;
                        ArrayList<String> data = new ArrayList<>();
                        // Row 0 is a prompt, so dialog index i maps to customerList index i - 1:
                        // choosing the third row (i = 2) picks customerList.get(1).
                        data.add(0, "Select Customer");
                        for (int i = 0; i < customerList.size(); i++) {
                            // Each row shows the name and, on a second line, the customer id.
                            data.add(i+1, customerList.get(i).getName() + "  \n" + customerList.get(i).getCustomerid());
                        }
                        custSpin = new SpinnerDialog(activity, data, "Select Customer");
                        custSpin.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String s, int i) {
                                customerSpin.setText(s);
                                if (i != 0) {
                                    customerSelected = true;
                                    // The mobile number, not the customer id, identifies the
                                    // customer to the beneficiary fetch and to the transfer.
                                    custmobileNo = String.valueOf(customerList.get(i-1).getMobilenumber());
                                    callBeneficiaryApi(custmobileNo);
                                    Toast.makeText(activity, "" + customerList.get(i-1).getMobilenumber(), Toast.LENGTH_SHORT).show();
                                } else {
                                    customerSelected = false;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        customerSelected = false;
                    }
                }

                @Override
                public void onFailure(Call<List<CustomerModel>> call, Throwable t) {
                    Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    customerSelected = false;
                }
            });
        }
    }

    private void callBeneficiaryApi(String mobileNo)
    {
        if (!StringUtils.isConnectingToInternet(getActivity()))
        {
            StringUtils.toast(getActivity(), "NO INTERNET");
        }
        else
        {
            // With no customer number, no request is sent and only the one-row placeholder dialog
            // is installed.
            if (!mobileNo.equals(""))
            {
                RetrofitApiClient.getClient().getBeneficiaries(shPref.getString("LoginId", ""), mobileNo).enqueue(new Callback<List<BeneficiaryModel>>() {
                    @Override
                    public void onResponse(Call<List<BeneficiaryModel>> call, Response<List<BeneficiaryModel>> response) {
                        beneficiaryList = response.body();
                        if (response.code() == 202 || response.code() == 200) {
                            // A fresh list clears any earlier beneficiary flag, though the
                            // selector keeps its old text until the user picks again.
                            benefSelected = false;
                            ArrayList<String> data = new ArrayList<>();
                            data.add(0, "Select Beneficiary ");
                            for (int i = 0; i < beneficiaryList.size(); i++) {
                                // Rows are built as name + " : " + beneficiary id, and
                                // callTransferApi later splits this text on the colon.
                                data.add(i+1, beneficiaryList.get(i).getName() + " : "  + beneficiaryList.get(i).getBeneficiaryid());
                            }
                            benefSpin = new SpinnerDialog(activity, data, "Select Beneficiary");
                            benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String s, int i) {
                                    beneficiarySpin.setText(s);
                                    if (i != 0) {
                                        benefSelected = true;
                                    } else {
                                        benefSelected = false;
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            benefSelected = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BeneficiaryModel>> call, Throwable t) {
                        Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                        benefSelected = false;
                    }
                });
            }
            else
            {
                defaultSpinInit();
            }
        }

    }

    private void defaultSpinInit()
    {
        // Builds a one-row beneficiary dialog whose listener only copies text, so choosing its row
        // leaves benefSelected unchanged.
        ArrayList<String> data = new ArrayList<>();
        data.add(0, "Select Beneficiary");
        benefSpin = new SpinnerDialog(activity, data, "Select Beneficiary");
        benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                beneficiarySpin.setText(s);
            }
        });
    }

    private void init(View v)
    {
        limitTv = v.findViewById(R.id.limit_tv);
        customerSpin = v.findViewById(R.id.cust_spin);
        beneficiarySpin = v.findViewById(R.id.benef_spin);
        amt = v.findViewById(R.id.imps_amt);
        reAmt = v.findViewById(R.id.imps_reamt);
        remark = v.findViewById(R.id.imps_remark);
        transfer = v.findViewById(R.id.trans_btn);
        // Both selectors and the transfer button route to this fragment's onClick, which switches
        // on the view id.
        customerSpin.setOnClickListener(this);
        beneficiarySpin.setOnClickListener(this);
        // Both placeholder dialogs share this one-row list, and their listeners only set text, so
        // neither changes the selection flags.
        ArrayList<String> data = new ArrayList<>();
        data.add(0, "No Items Found");
        custSpin = new SpinnerDialog(activity, data, "Select Item");
        custSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                customerSpin.setText(s);
            }
        });
        benefSpin = new SpinnerDialog(activity, data, "Select Beneficiary");
        benefSpin.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                beneficiarySpin.setText(s);
            }
        });
        transfer.setOnClickListener(this);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSecondFragVisible() {
        // Detaching and reattaching destroys and rebuilds the view, so onCreateView runs again and
        // fetches the lists anew; onCreate does not rerun, so the static fields keep their values.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cust_spin :
                custSpin.showSpinerDialog();
                break;
            case R.id.benef_spin :
                benefSpin.showSpinerDialog();
                break;
            case R.id.trans_btn :
                // The request is sent only after every check in transferValidation passes.
                if (transferValidation()) callTransferApi();
                break;
        }
    }

    private void callTransferApi()
    {
        if (!StringUtils.isConnectingToInternet(getActivity()))
        {
            StringUtils.toast(getActivity(), "NO INTERNET");
        }
        else
        {
            // The non-cancelable progress dialog is dismissed in every callback branch below.
            dialog.show();
            // Takes the text before the first colon; for a row built as name + " : " + id, that is
            // the name followed by one space.
            beneficiaryDetails = beneficiarySpin.getText().toString().split(":")[0];
            // The request carries the stored login id, the customer's mobile number, that
            // beneficiary text, the trimmed amount, repeated amount and remark, an empty string
            // and "0".
            RetrofitApiClient.getClient().moneyTransfer( new TransferModel
                    (shPref.getString("LoginId", ""), custmobileNo, beneficiaryDetails, amt.getText().toString().trim(), reAmt.getText().toString().trim(), remark.getText().toString().trim(), "", "0") ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    if (response.code() == 202 || response.code() == 200)
                    {
                        dialog.dismiss();
                        // The reply is expected as "status:message". If the status part contains
                        // "Fail", an error dialog shows the message; otherwise a success dialog
                        // shows it. A reply without a colon is the message itself.
                        String[] data = response.body().split(":");
                        String message = data.length > 1 ? data[1] : data[0];
                        // Only the second piece is shown, so "Failed:Limit reached" gives the
                        // Failure dialog with "Limit reached", while "Success:Ref:12" shows just
                        // "Ref".
                        if (data[0].contains("Fail"))
                            error("Failure", "" + message, getActivity());
                        else
                            success("Success", "" + message, getActivity());
                    }
                    else
                    {
                        // Status codes other than 200 and 202 get the same dialog as a network
                        // failure.
                        dialog.dismiss();
                        error("Connection Lost", "Please Check your Internet Connection", getActivity());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dialog.dismiss();
                    error("Connection Lost", "Please Check your Internet Connection", getActivity());
                }
            });
        }

    }

    private boolean transferValidation()
    {
        // The remark is checked with trim, as its error below is, so a remark of only spaces fails.
        if (!(!customerSelected || !benefSelected || amt.getText().toString().trim().equals("")
                || reAmt.getText().toString().trim().equals("") || remark.getText().toString().trim().equals("")))
        {
            // Passes only when both flags are true and the amount, the repeated amount and the
            // remark are all non-blank.
            return true;
        }
        else
        {
            // Each failing check below sets its own error and takes focus, so every problem is
            // marked and focus ends on the last one in this order: an empty amount and an empty
            // remark leave focus on the remark.
            if (customerSpin.getText().toString().trim().equals(""))
            {
                customerSpin.setError("Select Customer");
                customerSpin.requestFocus();
            }
            if (beneficiarySpin.getText().toString().trim().equals(""))
            {
                beneficiarySpin.setError("Select Beneficiary");
                beneficiarySpin.requestFocus();
            }
            // The flag checks set the same errors again, which covers a selector whose text is a
            // prompt or placeholder row rather than blank.
            if (!customerSelected)
            {
                customerSpin.setError("Select Customer");
                customerSpin.requestFocus();
            }
            if (!benefSelected)
            {
                beneficiarySpin.setError("Select Beneficiary");
                beneficiarySpin.requestFocus();
            }
            if (amt.getText().toString().trim().equals(""))
            {
                amt.setError("Enter Amount");
                amt.requestFocus();
            }
            if (reAmt.getText().toString().trim().equals(""))
            {
                reAmt.setError("Enter Amount again");
                reAmt.requestFocus();
            }
            if (remark.getText().toString().trim().equals(""))
            {
                remark.setError("Enter Remark");
                remark.requestFocus();
            }
            return false;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) { }
}
