package com.app.bharat.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.bharat.Model.MposReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * mPOS report rows in pass_list_item views: customer mobile, id, date, transaction status and the
 * amount credited; the model has no balance, so the balance line is hidden.
 */
public class MposReportAdapter extends ReportRowsAdapter<MposReportModel> {
    public MposReportAdapter(ArrayList<MposReportModel> mValues, Context mContext) {
        super(mValues, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        MposReportModel m = mValues.get(position);
        // false shows Cr. and the credit arrow; the null balance hides the balance line, since the
        // model has no balance.
        holder.set(position, R.drawable.mpos_img, m.getCustomerMobile(), String.valueOf(m.getId()), m.getDate(),
                m.getTransactionStatus(), false, "" + m.getAmount(), null);
    }
}
