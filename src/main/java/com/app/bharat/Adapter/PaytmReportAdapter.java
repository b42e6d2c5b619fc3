package com.app.bharat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.PaytmReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Paytm wallet report rows in pass_list_item views: wallet mobile, request id, date, status and the
 * amount debited; the model has no balance, so the balance line is hidden.
 */
public class PaytmReportAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.Row> {
    ArrayList<PaytmReportModel> mValues;
    Context mContext;

    public PaytmReportAdapter(ArrayList<PaytmReportModel> mValues, Context mContext) {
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
        PaytmReportModel m = mValues.get(position);
        holder.set(position, R.drawable.paytmwallet, m.getMobileNumber(), m.getRid(), m.getDate(), m.getStatus(),
                true, "" + m.getAmount(), null);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
