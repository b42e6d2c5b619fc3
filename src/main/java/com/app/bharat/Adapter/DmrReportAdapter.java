package com.app.bharat.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.bharat.Model.DMReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Money transfer report rows in pass_list_item views: beneficiary name, transaction id, date,
 * status, the amount sent (debit) and the closing balance.
 */
public class DmrReportAdapter extends ReportRowsAdapter<DMReportModel> {
    public DmrReportAdapter(ArrayList<DMReportModel> mValues, Context mContext) {
        super(mValues, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        DMReportModel m = mValues.get(position);
        // true marks the row Dr. with the debit arrow; a closing balance is always passed, so the
        // balance line stays visible.
        holder.set(position, R.drawable.coin, m.getName(), m.getTransactionId(), m.getDate(), m.getStatus(),
                true, "" + m.getTransferamnt(), "" + m.getClosingbal());
    }
}
