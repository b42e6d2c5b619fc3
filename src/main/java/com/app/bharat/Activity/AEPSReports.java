/*
 * Fetches the AEPS report list for the id stored under LoginId and shows it in a RecyclerView, or
 * a status message when nothing can be shown. onCreate builds the toolbar, reads the shared
 * preferences and prepares a non-cancelable progress dialog, then starts the request. The Retrofit
 * callback later copies the response into a fresh list, wraps it in an AepsReportAdapter and
 * attaches it. The dialog is shown only while a request is in flight, and each callback path
 * dismisses it. Network failures go to BaseActivity's error alert.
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

import com.app.bharat.Adapter.AepsReportAdapter;
import com.app.bharat.Model.AEPSReportModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AEPSReports extends BaseActivity {


    public static final String LOGIN_PREF = "bharat";
    AepsReportAdapter adapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<AEPSReportModel> arrayList;
    AEPSReportModel model;
    SharedPreferences sharedPreferences;

    TextView noFeedTv;
    RecyclerView recyclerView;
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Aeps Report");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        model = new AEPSReportModel();
        // The same preferences file name must be used wherever LoginId is written, or the request
        // below is sent with an empty id.
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        noFeedTv = findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.pass_list);

        // enqueue returns at once, so the two lines below run before any response arrives and the
        // list already has its layout manager when the adapter is set.
        getTransactions();

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        // Without a connection only a toast is shown; the progress dialog is never opened and the
        // list stays empty.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
        } else {
            dialog.show();

            Call<List<AEPSReportModel>> call = RetrofitApiClient.getClient()


                    .getAepsReports(sharedPreferences.getString("LoginId", "")
                            , "6");

            call.enqueue(new Callback<List<AEPSReportModel>>() {
                @Override
                public void onResponse(Call<List<AEPSReportModel>> call, Response<List<AEPSReportModel>> response) {

                    // Only 200 and 202 count as success; any other HTTP status puts Try Again!! in
                    // the empty-state text instead of raising an alert.
                    if (response.code() == 200 || response.code() == 202) {
                        dialog.dismiss();

                        // An empty JSON array parses to an empty List whose toString is "[]", so
                        // this separates no reports from a filled list.
                        if (!response.body().toString().equals("[]")) {
                            noFeedTv.setVisibility(View.GONE);
                            // A new list and adapter are built on every successful call, replacing
                            // whatever the RecyclerView showed before.
                            arrayList = new ArrayList<AEPSReportModel>();
                            for (int i = 0; i < response.body().size(); i++) {
                                model = response.body().get(i);
                                arrayList.add(i, model);
                            }
                            adapter = new AepsReportAdapter(arrayList, AEPSReports.this);
                            recyclerView.setAdapter(adapter);

                        } else {
                            noFeedTv.setText("No Reports");
                            noFeedTv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        dialog.dismiss();
                        noFeedTv.setText("Try Again!!");
                        noFeedTv.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onFailure(Call<List<AEPSReportModel>> call, Throwable t) {
                    dialog.dismiss();
                    error("Error", "Some Thing Went Wrong", AEPSReports.this);
                }
            });
        }
    }

}
