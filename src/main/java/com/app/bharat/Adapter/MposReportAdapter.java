package com.app.bharat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.MposReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * mPOS report rows in pass_list_item views: customer mobile, id, date, transaction status and the
 * amount credited; the model has no balance, so the balance line is hidden.
 */
public class MposReportAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.Row> {
    ArrayList<MposReportModel> mValues;
    Context mContext;

    public MposReportAdapter(ArrayList<MposReportModel> mValues, Context mContext) {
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
        MposReportModel m = mValues.get(position);
        holder.set(position, R.drawable.mpos_img, m.getCustomerMobile(), String.valueOf(m.getId()), m.getDate(),
                m.getTransactionStatus(), false, "" + m.getAmount(), null);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
