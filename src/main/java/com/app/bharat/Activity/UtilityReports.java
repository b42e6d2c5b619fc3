/*
 * Lists the logged-in user's utility reports, using the same passbook layout, model and adapter as
 * the recharge report. onCreate sets up a progress dialog that cannot be cancelled and the
 * toolbar, reads the login id and calls getTransactions. The Retrofit callback from
 * getTransactions either fills the RecyclerView or shows a message in noFeedTv. Failures also
 * raise an error dialog through error.
 */
package com.app.bharat.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.RechargeReportsAdapter;
import com.app.bharat.Model.RechargeReportModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UtilityReports extends BaseActivity {

    public static final String LOGIN_PREF = "bharat";
    RechargeReportsAdapter adapter;
    ArrayList<RechargeReportModel> arrayList;
    ProgressDialog dialog;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RechargeReportModel model;
    TextView noFeedTv;
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        noFeedTv = findViewById(R.id.nofeed_tv);
        // Hidden until a response has nothing to show or the call fails.
        noFeedTv.setVisibility(View.GONE);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Utility Reports");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.pass_list);
        // This only enqueues the call. The callback runs on the main thread after onCreate
        // finishes, so the layout manager below is set before any adapter.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


    }

    private void getTransactions() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        dialog.show();
        // Uses the same model as the recharge request, with "3" as the second argument. A missing
        // login id is sent as an empty string.
        Call<List<RechargeReportModel>> call = RetrofitApiClient.getClient().getUtilityReports(sharedPreferences.getString("LoginId", ""), "3");
        call.enqueue(new Callback<List<RechargeReportModel>>() {
            @Override
            public void onResponse(Call<List<RechargeReportModel>> call, Response<List<RechargeReportModel>> response) {

                if (response.code() == 200 || response.code() == 202) {
                    dialog.dismiss();
                    // Empty means the list's text form is exactly "[]". Otherwise rows are
                    // appended in response order, and the adapter gets 2 as its third argument.
                    if (!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++) {
                            model = response.body().get(i);
                            arrayList.add(i, model);
                        }
                        adapter = new RechargeReportsAdapter(arrayList, UtilityReports.this, 2);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("No Reports");
                    }
                } else {
                    {
                        // The dialog is closed before the message and error dialog appear, so the
                        // non-cancelable progress dialog does not stay over them.
                        dialog.dismiss();
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("Try Again");
                        error("Error", "Try Again", UtilityReports.this);
                    }
                }
            }
            @Override
            public void onFailure(Call<List<RechargeReportModel>> call, Throwable t) {
                // A failure of the call itself, such as no network or an unreadable body, ends the
                // same way but with a different message.
                noFeedTv.setVisibility(View.VISIBLE);
                dialog.dismiss();
                noFeedTv.setText("Connection Lost");
                error("Error", "Connection Lost", UtilityReports.this);
            }
        });
    }

}
