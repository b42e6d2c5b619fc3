/*
 * Shows the logged-in user's recharge report as a list. onCreate builds the toolbar and a progress
 * dialog that cannot be cancelled, reads the login id from the "bharat" preferences, and calls
 * getTransactions. getTransactions enqueues a Retrofit request and fills the RecyclerView from its
 * callback. The dialog, the empty-state text and the list are shared between onCreate and that
 * callback, so they must exist before the request goes out.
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

public class RechargeReports extends BaseActivity {
    /**
     * Name of the preferences file that holds "LoginId", which is sent with the report request.
     */
    public static final String LOGIN_PREF = "bharat";

    TextView noFeedTv;
    RecyclerView recyclerView;

    RecyclerView.LayoutManager mLayoutManager;
    ProgressDialog  dialog;
    SharedPreferences sharedPreferences;
    ArrayList<RechargeReportModel> arrayList;
    RechargeReportModel model;
    RechargeReportsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        // Hidden until a response has nothing to show or the call fails.
        noFeedTv = findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge Reports");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.pass_list);
        // This only enqueues the call. Retrofit delivers the callback on the main thread after
        // onCreate returns, so the layout manager set below is in place before any adapter is
        // attached.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


    }
    private void getTransactions() {
        // When offline, only a toast is shown: the dialog never opens and the list stays empty.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        dialog.show();
        // A missing login id is sent as an empty string, and "2" is passed along with it as given.
        Call<List<RechargeReportModel>> call = RetrofitApiClient.getClient().getRechargeReports(sharedPreferences.getString("LoginId", ""), "2");
        call.enqueue(new Callback<List<RechargeReportModel>>() {
            @Override
            public void onResponse(Call<List<RechargeReportModel>> call, Response<List<RechargeReportModel>> response) {
                if (response.code() == 200 || response.code() == 202) {
                    dialog.dismiss();
                    // An empty result is detected by the list's text form being exactly "[]". Any
                    // other body is copied in order, because add(i, ...) with i equal to the
                    // current size appends.
                    if (!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < response.body().size(); i++) {
                            model = response.body().get(i);
                            arrayList.add(i, model);
                        }
                        // A new adapter is built for each response, with 1 as its third argument.
                        adapter = new RechargeReportsAdapter(arrayList, RechargeReports.this, 1);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noFeedTv.setVisibility(View.VISIBLE);
                        noFeedTv.setText("No Reports");
                    }
                } else {
                    // Any status other than 200 or 202 closes the dialog and shows a retry message
                    // instead of a list.
                    dialog.dismiss();
                    noFeedTv.setVisibility(View.VISIBLE);
                    noFeedTv.setText("Try Again");
                }
            }

            @Override
            public void onFailure(Call<List<RechargeReportModel>> call, Throwable t) {
                // Retrofit calls this on network or conversion errors. The dialog is closed here
                // too, so the non-cancelable dialog cannot stay up.
                noFeedTv.setVisibility(View.VISIBLE);
                noFeedTv.setText("Connection Lost!!");
                dialog.dismiss();
            }
        });
    }

}
