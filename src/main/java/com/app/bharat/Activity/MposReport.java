/*
 * Shows the list of mPOS report entries for the stored login id. onCreate sets up the toolbar, a
 * blocking progress dialog and the list view, then starts one background request. Its callback
 * either fills the list through a new adapter or shows the no-feed text with a reason. The dialog
 * is shown only when a request is made, and every callback path dismisses it.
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

import com.app.bharat.Adapter.MposReportAdapter;
import com.app.bharat.Model.MposReportModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MposReport extends BaseActivity {
    SharedPreferences sharedPreferences;
    TextView noFeedTv;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rebuilt on each successful response and handed to a new adapter.
     */
    ArrayList<MposReportModel> arrayList;
    RecyclerView recyclerView;
    /**
     * Not cancelable, so the screen is blocked until a callback dismisses it.
     */
    ProgressDialog dialog;
    MposReportAdapter adapter;
    /**
     * Overwritten with each row while the response is copied.
     */
    MposReportModel model;
    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mpos Report");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        model = new MposReportModel();
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        noFeedTv = findViewById(R.id.nofeed_tv);
        // Hidden until a response turns out empty or fails.
        noFeedTv.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.pass_list);
        // The request is asynchronous, so the layout manager set next is in place before any
        // response is delivered on the main thread.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        // Offline, no dialog is shown and both the list and the no-feed text stay empty.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        dialog.show();
        Call<List<MposReportModel>> call = RetrofitApiClient.getClient().getMposReports(sharedPreferences.getString("LoginId", ""), "5");
        call.enqueue(new Callback<List<MposReportModel>>() {
            @Override
            public void onResponse(Call<List<MposReportModel>> call, Response<List<MposReportModel>> response) {
                if (response.code() == 200 || response.code() == 202) {
                    dialog.dismiss();
                    // Emptiness is judged by the list's text form, since a list with no elements
                    // prints as "[]".
                    if (!response.body().toString().equals("[]")) {
                        noFeedTv.setVisibility(View.GONE);
                        arrayList = new ArrayList<>();
                        // Rows are copied in server order into a fresh list, so the adapter gets
                        // its own list rather than the response object.
                        for (int i = 0; i < response.body().size(); i++) {
                            model = response.body().get(i);
                            arrayList.add(i, model);
                        }
                        adapter = new MposReportAdapter(arrayList, MposReport.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noFeedTv.setText("No Reports");
                        noFeedTv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any status other than 200 or 202 shows "Try Again!!" in place of the list.
                    dialog.dismiss();
                    noFeedTv.setText("Try Again!!");
                    noFeedTv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<List<MposReportModel>> call, Throwable t) {
                // A network failure shows "Connection Lost!!" instead.
                dialog.dismiss();
                noFeedTv.setText("Connection Lost!!");
                noFeedTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
