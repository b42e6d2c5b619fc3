/*
 * Shows the logged-in user's Paytm wallet report as a list. onCreate sets up the toolbar, a
 * non-cancelable progress dialog and the preferences, then calls getTransactions. getTransactions
 * fetches the report for the stored login id and either fills the RecyclerView through a
 * PaytmReportAdapter or shows a status message in noFeedTv.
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

import com.app.bharat.Adapter.PaytmReportAdapter;
import com.app.bharat.Model.PaytmReportModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class paytmwalletReport extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    public static final String LOGIN_PREF = "bharat";
    TextView noFeedTv;
    /**
     * Created in onCreate before getTransactions, which shows it and then dismisses it in every
     * callback branch.
     */
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    ArrayList<PaytmReportModel> arrayList;
    PaytmReportAdapter adapter;
    PaytmReportModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        noFeedTv = findViewById(R.id.nofeed_tv);
        // Hidden at start and shown only when the fetch ends with no rows, a non-success code or a
        // failure.
        noFeedTv.setVisibility(View.GONE);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Paytm Wallet Report");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        toolbar.setTitleTextColor(Color.WHITE);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.pass_list);
        // The layout manager is set after this call but still before any response is handled,
        // since Retrofit delivers callbacks on the main thread after onCreate returns.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * When offline it returns before showing the dialog, leaving the list empty and noFeedTv
     * hidden, with only a toast.
     */
    private void getTransactions() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        dialog.show();

        // The login id falls back to "" if missing, and the fixed "7" is sent as given.
        RetrofitApiClient.getClient().getPaytmReport(sharedPreferences.getString("LoginId", ""),"7")
                .enqueue(new Callback<List<PaytmReportModel>>() {
                    @Override
                    public void onResponse(Call<List<PaytmReportModel>> call, Response<List<PaytmReportModel>> response) {
                        // 200 and 202 are treated as success; any other code shows "Try Again!!"
                        // instead of the list.
                        if (response.code() == 200 || response.code() == 202) {
                            dialog.dismiss();
                            int count = 0;
                            // A null body counts as zero rows, so it shows "No Reports" rather
                            // than failing on size().
                            if (response.body() != null) {
                                count = response.body().size();
                            }
                            if (count > 0) {
                                noFeedTv.setVisibility(View.GONE);
                                arrayList = new ArrayList<>();
                                // Copies the rows in order into a fresh list; each successful load
                                // replaces both the list and the adapter.
                                for (int i = 0; i < response.body().size(); i++) {
                                    model = response.body().get(i);
                                    arrayList.add(i, model);
                                }
                                adapter = new PaytmReportAdapter(arrayList, paytmwalletReport.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noFeedTv.setVisibility(View.VISIBLE);
                                noFeedTv.setText("No Reports");
                            }
                        } else {
                            dialog.dismiss();
                            noFeedTv.setVisibility(View.VISIBLE);
                            noFeedTv.setText("Try Again!!");
                        }

                    }

                    @Override
                    public void onFailure(Call<List<PaytmReportModel>> call, Throwable t) {
                        dialog.dismiss();
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("Connection Lost!!");
                    }
                });
    }

}
