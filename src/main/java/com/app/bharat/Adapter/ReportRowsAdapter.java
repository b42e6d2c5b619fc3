/*
 * Shares view creation and the item count among the report adapters, so each subclass only binds.
 * onCreateViewHolder inflates a row, and Row looks up its child views once, so later binds only
 * use the stored references. A subclass maps its model onto Row.set's arguments. The debit flag
 * picks both the label and the arrow, and a null balance collapses the balance line.
 */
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

import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Base of the report adapters: one pass_list_item row per model, which the subclass fills through
 * Row.set in onBindViewHolder.
 */
public abstract class ReportRowsAdapter<T> extends RecyclerView.Adapter<ReportRowsAdapter.Row> {
    /**
     * Package access lets subclasses read the model at a position. It is held by reference, not
     * copied, and its size is the item count.
     */
    ArrayList<T> mValues;
    Context mContext;

    ReportRowsAdapter(ArrayList<T> mValues, Context mContext) {
        this.mValues = mValues;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(mContext).inflate(R.layout.pass_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Static, so it holds no link to one adapter and one holder class serves every subclass.
     */
    public static class Row extends RecyclerView.ViewHolder {
        LinearLayout listItemLayout;
        TextView tran_id, dr_cr, date_Time, tran_typ, status, tran_amt, rem_amt;
        ImageView dr_cr_img, tran_typ_img;

        /**
         * Each findViewById runs once per holder. An id missing from pass_list_item gives null
         * here and a NullPointerException later in set.
         */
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
            // Worked example: positions 0 and 2 take even_item_list, and positions 1 and 3 take
            // odd_item_list.
            listItemLayout.setBackgroundResource(position % 2 == 0 ? R.color.even_item_list : R.color.odd_item_list);
            tran_typ_img.setImageResource(typeImg);
            tran_typ.setText(type);
            tran_id.setText(id);
            date_Time.setText(date);
            status.setText(state);
            // true gives "Dr." with dr_arrow and false gives "Cr." with cr_arrow. Both are set on
            // every bind, so a recycled row never keeps the other kind's arrow.
            dr_cr.setText(debit ? "Dr." : "Cr.");
            dr_cr_img.setImageResource(debit ? R.drawable.dr_arrow : R.drawable.cr_arrow);
            tran_amt.setText(amount);
            // The next statement hides rem_amt's parent view rather than rem_amt alone, so
            // everything in that container goes with it. It is set back to VISIBLE when a balance
            // is given.
            rem_amt.setText(balance);
            ((View) rem_amt.getParent()).setVisibility(balance == null ? View.GONE : View.VISIBLE);
        }
    }
}
