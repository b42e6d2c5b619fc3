package com.app.bharat.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.bharat.Model.AEPSReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * AEPS report rows in pass_list_item views: type, id, date, status and the amount credited; the
 * model has no balance, so the balance line is hidden.
 */
public class AepsReportAdapter extends ReportRowsAdapter<AEPSReportModel> {
    public AepsReportAdapter(ArrayList<AEPSReportModel> mValues, Context mContext) {
        super(mValues, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        // The null balance hides the balance line, and false marks the row Cr. with the credit
        // arrow.
        AEPSReportModel m = mValues.get(position);
        holder.set(position, R.drawable.passaeps, m.getType(), String.valueOf(m.getId()), m.getDate(),
                m.getStatus(), false, "" + m.getAmount(), null);
    }
}
