package com.app.bharat.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.bharat.Model.PaytmReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Paytm wallet report rows in pass_list_item views: wallet mobile, request id, date, status and the
 * amount debited; the model has no balance, so the balance line is hidden.
 */
public class PaytmReportAdapter extends ReportRowsAdapter<PaytmReportModel> {
    public PaytmReportAdapter(ArrayList<PaytmReportModel> mValues, Context mContext) {
        super(mValues, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        PaytmReportModel m = mValues.get(position);
        // Debit and balance are set separately in Row.set, so this row shows Dr. while its balance
        // line stays hidden.
        holder.set(position, R.drawable.paytmwallet, m.getMobileNumber(), m.getRid(), m.getDate(), m.getStatus(),
                true, "" + m.getAmount(), null);
    }
}
