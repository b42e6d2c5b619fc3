package com.app.bharat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.RechargeReportModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Recharge (mode 1) and utility (mode 2) report rows in pass_list_item views: provider, id, date,
 * status, the debited amount and the balance left. Row is the pass_list_item holder that the other
 * report adapters share.
 */
public class RechargeReportsAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.Row> {
    ArrayList<RechargeReportModel> mValues;
    Context mContext;
    int mode;

    public RechargeReportsAdapter(ArrayList<RechargeReportModel> mValues, Context mContext, int mode) {
        this.mValues = mValues;
        this.mContext = mContext;
        this.mode = mode;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(mContext).inflate(R.layout.pass_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        RechargeReportModel m = mValues.get(position);
        holder.set(position, mode == 2 ? R.drawable.utility : R.drawable.passrechrge, m.getProvider(),
                String.valueOf(m.getuID()), m.getDate(), m.getStatus(), true, "" + m.getAmount(),
                "" + m.getRemainingBalance());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        LinearLayout listItemLayout;
        TextView tran_id, dr_cr, date_Time, tran_typ, status, tran_amt, rem_amt;
        ImageView dr_cr_img, tran_typ_img;

        public Row(@NonNull View itemView) {
            super(itemView);
            listItemLayout = itemView.findViewById(R.id.list_item_bckg);
            tran_id = itemView.findViewById(R.id.pass_transaction_id);
            dr_cr = itemView.findViewById(R.id.dr_cr);
            date_Time = itemView.findViewById(R.id.pass_date_time);
            tran_typ = itemView.findViewById(R.id.pass_transaction_typ);
            status = itemView.findViewById(R.id.pass_transaction_status);
            tran_amt = itemView.findViewById(R.id.pass_transaction_amt);
            rem_amt = itemView.findViewById(R.id.pass_transaction_remaining);
            dr_cr_img = itemView.findViewById(R.id.dr_cr_drawable);
            tran_typ_img = itemView.findViewById(R.id.pass_typ_img);
        }

        /**
         * Fills one row; a null balance hides the balance line. Rows alternate shades as in
         * ReportsAdapter, set on every bind because holders are recycled.
         */
        void set(int position, int typeImg, String type, String id, String date, String state,
                 boolean debit, String amount, String balance) {
            listItemLayout.setBackgroundResource(position % 2 == 0 ? R.color.even_item_list : R.color.odd_item_list);
            tran_typ_img.setImageResource(typeImg);
            tran_typ.setText(type);
            tran_id.setText(id);
            date_Time.setText(date);
            status.setText(state);
            dr_cr.setText(debit ? "Dr." : "Cr.");
            dr_cr_img.setImageResource(debit ? R.drawable.dr_arrow : R.drawable.cr_arrow);
            tran_amt.setText(amount);
            rem_amt.setText(balance);
            ((View) rem_amt.getParent()).setVisibility(balance == null ? View.GONE : View.VISIBLE);
        }
    }
}
