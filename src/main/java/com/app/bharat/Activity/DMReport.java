/*
 * Shows the DMR report for the stored login as a list. onCreate sets up the toolbar and dialog,
 * reads the LoginId from the "bharat" preferences, starts one fetch and then attaches a linear
 * layout manager. The reply either installs a new adapter or puts a message in noFeedTv for an
 * empty list, an error status or a failed call.
 */
package com.app.bharat.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.DmrReportAdapter;
import com.app.bharat.Model.DMReportModel;
import com.app.bharat.Network.ApiOperationInterface;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMReport extends BaseActivity {
    /**
     * Hidden at start and shown only to carry a status message in place of the list.
     */
    TextView noFeedTv;
    DmrReportAdapter adapter;
    ArrayList<DMReportModel> arrayList;
    /**
     * Holds the row copied on the current loop pass and serves only as a loop temporary.
     */
    DMReportModel model;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        noFeedTv = findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("DMR Report");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        toolbar.setTitleTextColor(Color.WHITE);
        sharedPreferences=this.getSharedPreferences(LOGIN_PREF,MODE_PRIVATE);
        recyclerView = findViewById(R.id.pass_list);
        // The fetch is asynchronous, so its callback runs after onCreate returns, and the layout
        // manager below is already set by the time the adapter is attached.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        if (!StringUtils.isConnectingToInternet(DMReport.this)) {
            StringUtils.toast(DMReport.this, "NO INTERNET");
        }
        else{
            // Shown only when a request is actually sent; the offline branch only toasts and
            // leaves the list empty with noFeedTv hidden.
            dialog.show();

            ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
            // The LoginId falls back to an empty string when absent, and the second argument is
            // the fixed string "4".
            apiOperationInterface.getDmrReports(sharedPreferences.getString("LoginId", ""),"4")

                    .enqueue(new Callback<List<DMReportModel>>() {
                        @Override
                        public void onResponse(Call<List<DMReportModel>> call, Response<List<DMReportModel>> response) {
                            if (response.code() == 200 || response.code()==202) {
                                dialog.dismiss();
                                // Emptiness is detected by the list's string form, so a reply of
                                // [] shows "No Reports" and any other list is copied and shown.
                                if (!response.body().toString().equals("[]")) {
                                    noFeedTv.setVisibility(View.GONE);
                                    arrayList = new ArrayList<>();
                                    for (int i = 0; i < response.body().size(); i++) {
                                        model = response.body().get(i);
                                        // Index i equals the current size on each pass, so add(i,
                                        // model) appends and keeps the server's order.
                                        arrayList.add(i, model);
                                    }
                                    // A new adapter is built on each successful fetch rather than
                                    // updating an existing one.
                                    adapter = new DmrReportAdapter(arrayList, DMReport.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    noFeedTv.setVisibility(View.VISIBLE);
                                    noFeedTv.setText("No Reports");
                                }
                            }
                        else {
                            dialog.dismiss();
                            noFeedTv.setVisibility(View.VISIBLE);
                                noFeedTv.setText("Try Again!!");
                         }
                        }

                        @Override
                        public void onFailure(Call<List<DMReportModel>> call, Throwable t) {
                            dialog.dismiss();
                            noFeedTv.setVisibility(View.VISIBLE);
                            noFeedTv.setText("Connection Lost!!");
                        }
                    });
        }
    }

}
