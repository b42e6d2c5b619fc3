package com.app.bharat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.AEPSReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * AEPS report rows in pass_list_item views: type, id, date, status and the amount credited; the
 * model has no balance, so the balance line is hidden.
 */
public class AepsReportAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.Row> {
    ArrayList<AEPSReportModel> mValues;
    Context mContext;

    public AepsReportAdapter(ArrayList<AEPSReportModel> mValues, Context mContext) {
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
        AEPSReportModel m = mValues.get(position);
        holder.set(position, R.drawable.passaeps, m.getType(), String.valueOf(m.getId()), m.getDate(),
                m.getStatus(), false, "" + m.getAmount(), null);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
