/*
 * Collects a fund request from a logged-in user and sends it to the server. Tapping either
 * selector field opens a list dialog through the shared spinner helper. The submit button checks
 * the fields in a fixed order, and only a form that passes every check reaches hitapi. The request
 * carries the LoginId that the login screen saved in the "bharat" preferences, together with the
 * trimmed form values. The server's reply text decides between a success dialog that closes the
 * screen and an error dialog that leaves the form in place.
 */
package com.app.bharat.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.SelectAdapter;
import com.app.bharat.Model.FundRequestModel;
import com.app.bharat.Network.Logger;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.developer.kalert.KAlertDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundRequestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same preferences file name as the login screen uses, so the LoginId stored at login can be
     * read here.
     */
    public static final String LOGIN_PREF = "bharat";
    private Toolbar toolbar ;
    private EditText TransactionId,Amount,Description,Bankname ;
    private SharedPreferences shPref ;
    private TextView Requestto,Paymentmode ;
    private Button submit_btn ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundrequest);
        initComponents();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated
     * activity_fundrequest layout. The preferences handle is kept for hitapi.
     */
    private void initComponents() {
        shPref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
     toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fund Request");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

       Requestto = findViewById(R.id.Requestto);
       // Requestto and Paymentmode are TextViews filled by picking from a dialog, so they get
       // click listeners instead of being typed into.
       Requestto.setOnClickListener(this);
       Paymentmode = findViewById(R.id.Paymentmode);
       Paymentmode.setOnClickListener(this);
       submit_btn = findViewById(R.id.submit_btn);
       submit_btn.setOnClickListener(this);
       TransactionId = findViewById(R.id.TransactionId);
       Amount = findViewById(R.id.Amount);
       Description = findViewById(R.id.Description);
       Bankname = findViewById(R.id.Bankname);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.Paymentmode:
                // Hides any open keyboard before the picker dialog appears.
                StringUtils.hideKeyboard(this);

                // The labels are passed as they are to spinner, which lists them in the order they
                // were added.
                ArrayList paymentModes = new ArrayList();
                paymentModes.add("RTGS");
                paymentModes.add("NEFT");
                paymentModes.add("IMPS");
                paymentModes.add("RTGS");
                paymentModes.add("Cheque");
                paymentModes.add("ATM Deposit");
                paymentModes.add("CASH");
                paymentModes.add("OTHERS");
                spinner("Select Payment Mode", paymentModes, Paymentmode, FundRequestActivity.this);

                break;
            case R.id.Requestto:

                StringUtils.hideKeyboard(this);

                ArrayList recipients = new ArrayList();
                recipients.add("Distributor");
                recipients.add("Admin");
                spinner("Select Request to", recipients, Requestto, FundRequestActivity.this);

                break;
            case R.id.submit_btn:

                // Checks run top to bottom and stop at the first empty field, so only one toast
                // appears at a time. For example, an empty Transaction Id together with an empty
                // Amount shows only the Transaction Id message.
                if(StringUtils.isNullOrEmpty(TransactionId.getText().toString()))
                {
                    Toast.makeText(this, "Please Enter Transaction Id", Toast.LENGTH_SHORT).show();
                }
                else if(StringUtils.isNullOrEmpty(Amount.getText().toString()))
                {
                    Toast.makeText(this, "Please Enter Amount ", Toast.LENGTH_SHORT).show();
                }
                else if(Amount.length() < 3)
                {
                    Toast.makeText(this, "Please Enter Valid Amount ", Toast.LENGTH_SHORT).show();
                }
                else if(StringUtils.isNullOrEmpty(Requestto.getText().toString()))
                {
                    Toast.makeText(this, "Please Select Request To ", Toast.LENGTH_SHORT).show();
                }
                else if(StringUtils.isNullOrEmpty(Description.getText().toString()))
                {
                    Toast.makeText(this, "Please Enter Description ", Toast.LENGTH_SHORT).show();
                }
                else if(StringUtils.isNullOrEmpty(Bankname.getText().toString()))
                {
                    Toast.makeText(this, "Please Enter Bank Name ", Toast.LENGTH_SHORT).show();
                }
                else if(StringUtils.isNullOrEmpty(Paymentmode.getText().toString()))
                {
                    Toast.makeText(this, "Please Select Payment Mode ", Toast.LENGTH_SHORT).show();
                }
                else {

                    // Reached only when every earlier check has passed.
                    hitapi();

                }
                break;


        }

    }

    /**
     * Returns early with a toast when there is no connection, so no loader is shown and nothing is
     * sent.
     */
    private void hitapi() {
        if (!StringUtils.isConnectingToInternet(FundRequestActivity.this)) {
            StringUtils.toast(FundRequestActivity.this, "NO INTERNET");
            return;
        }
        // The loader started here is closed in each callback branch below, whether the server
        // answers or the call fails.
        loading(this);
        // LoginId falls back to an empty string when the preference is missing. Every form value
        // is trimmed before it goes into the model.
        Call<String> call = RetrofitApiClient.getClient().fundrequest(new FundRequestModel( shPref.getString("LoginId", ""), TransactionId.getText().toString().trim(),Amount.getText().toString().trim(),Requestto.getText().toString().trim(),Description.getText().toString().trim(),Bankname.getText().toString().trim(),Paymentmode.getText().toString().trim()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both 200 and 202 count as answered. The choice between success and failure then
                // rests on the reply text, not on the status code.
                if (response.code() == 202 || response.code() == 200) {
                    loadingdismiss();

                    Logger.printLog("REQUEST_" , response.body().toString() + response.code());

                    String myresposne = response.body().toString() ;

                    String[] separated = myresposne.split(":");


                    // A reply containing "Successfully" anywhere in it (case-sensitive) opens the
                    // success dialog. Any other text is shown as the failure message.
                    if(response.body().toString().contains("Successfully"))
                    {
                        successrequest("Success" , response.body().toString() , FundRequestActivity.this);
                    }
                    else {
                        error("Failure" , response.body().toString() , FundRequestActivity.this);
                    }

                }
                else {
                    loadingdismiss();
                   // Any other status code shows the text that StringUtils.errorText builds from
                   // the response.
                   error("Failure" , StringUtils.errorText(response) , FundRequestActivity.this);
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when the call could not complete at all. The generic connection message
                // is shown instead of any server text.
                loadingdismiss();
                error("Connection Lost" , "Please Check your Internet Connection" , FundRequestActivity.this);

            }


        });
    }

    /**
     * Success dialog whose OK button dismisses it and then finishes the activity, closing the form
     * screen once a request is accepted.
     */
    public void successrequest(String title, String message, Context context) {
        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(message)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark )
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                }).show();


    }


    /**
     * Static so that any screen can open the same picker. It inflates dialog_select, shows it with
     * the given header, and lists arrayList in a vertical RecyclerView.
     */
    public static  void spinner(String header, final ArrayList arrayList, final TextView textView, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_select, null);
        builder.setView(view);
        final AlertDialog builderdialog = builder.create();
        builderdialog.show();

        TextView txtHeadingGender = view.findViewById(R.id.txtHeadingGender);
        txtHeadingGender.setText(header);
        RecyclerView rvGender = builderdialog.findViewById(R.id.rvGender);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvGender.setLayoutManager(layoutManager);
        rvGender.setNestedScrollingEnabled(false);
        // The adapter receives the open dialog and the target TextView along with the items, so
        // what happens on a selection is decided in SelectAdapter.
        SelectAdapter mAdapter = new SelectAdapter(builderdialog, arrayList, context, textView);
        rvGender.setAdapter(mAdapter);
    }


}
