package com.app.bharat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.DMReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Money transfer report rows in pass_list_item views: beneficiary name, transaction id, date,
 * status, the amount sent (debit) and the closing balance.
 */
public class DmrReportAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.Row> {
    ArrayList<DMReportModel> mValues;
    Context mContext;

    public DmrReportAdapter(ArrayList<DMReportModel> mValues, Context mContext) {
        this.mValues = mValues;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RechargeReportsAdapter.Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeReportsAdapter.Row(LayoutInflater.from(mContext).inflate(R.layout.pass_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeReportsAdapter.Row holder, int position) {
        DMReportModel m = mValues.get(position);
        holder.set(position, R.drawable.coin, m.getName(), m.getTransactionId(), m.getDate(), m.getStatus(),
                true, "" + m.getTransferamnt(), "" + m.getClosingbal());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
