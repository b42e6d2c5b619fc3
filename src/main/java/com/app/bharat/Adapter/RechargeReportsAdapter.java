package com.app.bharat.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.bharat.Model.RechargeReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Recharge (mode 1) and utility (mode 2) report rows in pass_list_item views: provider, id, date,
 * status, the debited amount and the balance left.
 */
public class RechargeReportsAdapter extends ReportRowsAdapter<RechargeReportModel> {
    int mode;

    public RechargeReportsAdapter(ArrayList<RechargeReportModel> mValues, Context mContext, int mode) {
        super(mValues, mContext);
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        RechargeReportModel m = mValues.get(position);
        // Any mode other than 2 gets the recharge icon; both modes show Dr. and the remaining
        // balance.
        holder.set(position, mode == 2 ? R.drawable.utility : R.drawable.passrechrge, m.getProvider(),
                String.valueOf(m.getuID()), m.getDate(), m.getStatus(), true, "" + m.getAmount(),
                "" + m.getRemainingBalance());
    }
}
