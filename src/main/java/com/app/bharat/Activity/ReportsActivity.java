/*
 * Shows a summary of per-service totals for the logged-in user and opens a report screen from each
 * card. onCreate binds the views in init, sets up the toolbar, reads the login id and calls
 * getCardDetails, which enqueues one summary request. Its callback parses the first record's
 * string amounts into float fields and passes them to setProgressCards. That method writes each
 * amount, a progress value and a percent label, all scaled by getPercent against a fixed
 * 1,000,000. The click methods take a View, which is the form used by layout onClick attributes.
 */
package com.app.bharat.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.CardSummaryModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends BaseActivity {
    public static final String LOGIN_PREF = "bharat";

    TextView passAmt, rechAmt, aepsAmt, dmrAmt, mposAmt, utilAmt,rech_paytm;
    TextView passPer, rechPer, aepsPer, dmrPer, mposPer, utilPer,paytm_per;
    ProgressBar passProg, rechProg, aepsProg, dmrProg, mposProg, utilProg,paytm_prog;
    String  name = "0";

    /**
     * Amounts parsed from the latest summary response. Each starts at 0 and is overwritten only
     * when a non-empty list arrives.
     */
    float totalAmt = 0, balAmt = 0, dmrAmnt = 0, loginId = 0, recharAmt = 0, aepsAmnt = 0, mposAmnt = 0, utilityAmt = 0,paytm = 0;

    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_screen);
        init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Reports");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        sharedPreferences = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after sharedPreferences is assigned, because the request reads the login id from it
        // straight away.
        getCardDetails();
    }


    /**
     * Must run after setContentView, since every lookup reads from the report_screen layout.
     */
    private void init() {
        passAmt = findViewById(R.id.pass_amt);
        rechAmt = findViewById(R.id.rech_amt);
        utilAmt = findViewById(R.id.utility_amt);
        dmrAmt = findViewById(R.id.dmr_amt);
        mposAmt = findViewById(R.id.mpos_amt);
        aepsAmt = findViewById(R.id.aeps_amt);

        passPer = findViewById(R.id.pass_per);
        rechPer = findViewById(R.id.rech_per);
        utilPer = findViewById(R.id.utility_per);
        dmrPer = findViewById(R.id.dmr_per);
        mposPer = findViewById(R.id.mpos_per);
        aepsPer = findViewById(R.id.aeps_per);

        rech_paytm = findViewById(R.id.rech_paytm);
        paytm_per = findViewById(R.id.paytm_per);
        passProg = findViewById(R.id.pass_prog);
        rechProg = findViewById(R.id.rech_prog);
        utilProg = findViewById(R.id.utility_prog);
        dmrProg = findViewById(R.id.dmr_prog);
        mposProg = findViewById(R.id.mpos_prog);
        aepsProg = findViewById(R.id.aeps_prog);
        paytm_prog = findViewById(R.id.paytm_prog);
    }


    private void getCardDetails() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }

        // Only the first element of the returned list is read. An empty list shows zero totals.
        Call<List<CardSummaryModel>> call = RetrofitApiClient.getClient().getCardSummary(sharedPreferences.getString("LoginId", ""));
        call.enqueue(new Callback<List<CardSummaryModel>>() {
            @Override
            public void onResponse(Call<List<CardSummaryModel>> call, Response<List<CardSummaryModel>> response) {
                // Any other status only shows a toast, and the cards keep whatever the layout
                // shows.
                if (response.code() == 202 || response.code() == 200) {
                    if (response.body().isEmpty()) {
                        setProgressCards(0, 0, 0, 0, 0, 0, 0);
                        return;
                    }

                    // Float.parseFloat throws NumberFormatException for non-numeric text, so every
                    // field read here must hold a number.
                    balAmt = Float.parseFloat(response.body().get(0).getBalance());
                    dmrAmnt = Float.parseFloat(response.body().get(0).getdMRBalance());
                    // TotalUsage is the value shown on the passbook card; it is passed as the pass
                    // argument below.
                    totalAmt = Float.parseFloat(response.body().get(0).getTotalUsage());

                    recharAmt = Float.parseFloat(response.body().get(0).getRechargeBalance());
                    mposAmnt = Float.parseFloat(response.body().get(0).getMposBalance());

                    aepsAmnt = Float.parseFloat(response.body().get(0).getaEPSBalance());

                    utilityAmt = Float.parseFloat(response.body().get(0).getUtilityBalance());
                    paytm = Float.parseFloat(response.body().get(0).getPaytmReport());

                    // The argument order follows setProgressCards' signature: dmr first, then
                    // total usage in the pass slot.
                    setProgressCards(dmrAmnt, totalAmt, recharAmt, mposAmnt, aepsAmnt, utilityAmt,paytm);
                } else {
                    Toast.makeText(ReportsActivity.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<CardSummaryModel>> call, Throwable t) {
                Toast.makeText(ReportsActivity.this, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fills each card's three views: the raw amount, a progress value and a percent label.
     * Example: a recharge of 250000 shows "250000.0", progress 25 and "25%". A value of 1500000
     * gives a label of "150%".
     */
    private void setProgressCards(float dmr, float pass, float recharge, float mpos, float aeps, float utility,float paytm) {

        // Joining a float with "" uses Float.toString, so 1500 shows as "1500.0" and sums of ten
        // million or more switch to exponent form, such as "1.0E7".
        passAmt.setText(pass + "");
        passProg.setProgress(Math.round(getPercent(1000000, pass)));
        passPer.setText(String.valueOf(Math.round(getPercent(1000000, pass)) + "%"));

        rechAmt.setText(recharge + "");
        rechProg.setProgress(Math.round(getPercent(1000000, recharge)));
        rechPer.setText(String.valueOf(Math.round(getPercent(1000000, recharge)) + "%"));

        dmrAmt.setText(dmr + "");
        dmrProg.setProgress(Math.round(getPercent(1000000, dmr)));
        dmrPer.setText(String.valueOf(Math.round(getPercent(1000000, dmr)) + "%"));

        aepsAmt.setText(aeps + "");
        aepsProg.setProgress(Math.round(getPercent(1000000, aeps)));
        aepsPer.setText(String.valueOf(Math.round(getPercent(1000000, aeps)) + "%"));

        utilAmt.setText(utility + "");
        utilProg.setProgress(Math.round(getPercent(1000000, utility)));
        utilPer.setText(String.valueOf(Math.round(getPercent(1000000, utility)) + "%"));

        mposAmt.setText(mpos + "");
        mposProg.setProgress(Math.round(getPercent(1000000, mpos)));
        mposPer.setText(String.valueOf(Math.round(getPercent(1000000, mpos)) + "%"));
        mposAmt.setText(mpos + "");
        mposProg.setProgress(Math.round(getPercent(1000000, mpos)));
        mposPer.setText(String.valueOf(Math.round(getPercent(1000000, mpos)) + "%"));
        // The paytm amount goes into the rech_paytm view.
        rech_paytm.setText(paytm + "");
        paytm_prog.setProgress(Math.round(getPercent(1000000, paytm)));
        paytm_per.setText(String.valueOf(Math.round(getPercent(1000000, paytm)) + "%"));

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Each of these handlers opens one report screen with no extras and leaves this screen on the
     * back stack.
     */
    public void passbookClick(View view) {
        startActivity(new Intent(ReportsActivity.this, PassBookActivity.class));
    }


    public void rechargeClick(View view) {
        startActivity(new Intent(ReportsActivity.this, RechargeReports.class));
    }

    public void aepsClick(View view) {
        startActivity(new Intent(ReportsActivity.this, AEPSReports.class));
    }

    public void dmrClick(View view) {
        startActivity(new Intent(ReportsActivity.this, DMReport.class));
    }

    public void mposClick(View view) {
        startActivity(new Intent(ReportsActivity.this, MposReport.class));
    }

    public void utilityClick(View view) {
        startActivity(new Intent(ReportsActivity.this, UtilityReports.class));
    }

    public void flightsClick(View view) {
    }

    public void hotelsClick(View view) {
    }

    public void holidayClick(View view) {
    }

    public void paytmwalletClick(View view) {
        startActivity(new Intent(ReportsActivity.this, paytmwalletReport.class));
    }

    /**
     * Returns amount as a percent of total, so 50,000 of 1,000,000 gives 5.0. The zero check returns
     * 0 either way, and NaN passes through unchanged.
     */
    private float getPercent(int total, float amount) {
        float percentage;
        // Worked example: an amount of 1234 gives 123400 / 1000000 = 0.1234, which Math.round in
        // the callers turns into 0.
        percentage = (amount * 100) / total;
        if (percentage != 0.0) {
            return percentage;
        }
        return 0;

    }

    public void dthClick(View view) {
    }
}
