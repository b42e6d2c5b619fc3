/*
 * Displays a list of report entries in a RecyclerView. Each row shows its transaction ID, date,
 * order ID and balance, plus a debit or credit amount and a transaction-type label and icon chosen
 * from the entry's fields. Row backgrounds alternate by position, and a tap on a row passes that
 * row's bound entry to an optional listener. Each holder remembers the entry it last bound, which
 * is how its click handler knows which entry to report.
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

import com.app.bharat.Model.ReportsItemModel;
import com.app.bharat.R;

import java.util.ArrayList;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.PassbookHolder>{
    /**
     * The list is kept by reference, and both binding and getItemCount read it directly, so
     * changes to it appear only after the matching RecyclerView notify call.
     */
    ArrayList<ReportsItemModel> mValues;
    Context mContext;
    /**
     * May be null; onClick checks for this before calling it.
     */
    PassItemListener passItemListener;
    public ReportsAdapter(ArrayList<ReportsItemModel> mValues, Context mContext, PassItemListener passItemListener) {
        this.mValues = mValues;
        this.mContext = mContext;
        this.passItemListener = passItemListener;
    }

    @NonNull
    @Override
    public PassbookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row XML's layout params apply.
        View view= LayoutInflater.from(mContext).inflate(R.layout.pass_list_item,parent,false);
        return new PassbookHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassbookHolder holder, int position) {
        holder.setData(mValues.get(position));
        // Set on every bind because holders are recycled across positions; rows 0, 2 and 4 get
        // even_item_list, and rows 1 and 3 get odd_item_list.
        if (position%2==0)
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        else
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
    public class PassbookHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout listItemLayout;
        TextView tran_id,dr_cr,date_Time,tran_typ,status,tran_amt,rem_amt;
        ImageView dr_cr_img,tran_typ_img;
        /**
         * Replaced on each setData call; onClick reads it, so a tap reports whichever entry the
         * holder currently shows.
         */
        ReportsItemModel model;
        public PassbookHolder(@NonNull View itemView) {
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


            // The whole row is the tap target, not just one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (passItemListener!=null)
                passItemListener.onItemClick(model);
        }
        public void setData(ReportsItemModel model)
        {
            this.model = model;
            tran_id.setText(model.getTransactionId());
            date_Time.setText(this.model.getDate());
            status.setText(this.model.getOrderId());
            // Concatenating with an empty string turns the balance into a String before it reaches
            // setText.
            rem_amt.setText(""+this.model.getBalance());
            setDrCr(model);
            setTransactionTyp(model);

            status.setText(this.model.getOrderId());

        }

        /**
         * Matching uses contains, and the first match wins, so "Recharge Refund" must be tested
         * before "Recharge", which it also contains. For example, "DMR Transfer" shows the fixed
         * label "DMR". DMR, MPOS and both Recharge branches show a fixed label, while Fund, AEPS
         * and unmatched types show the full type string. A type containing both "DMR" and "Fund"
         * gets the DMR icon.
         */
        private void setTransactionTyp(ReportsItemModel model) {
            this.model = model;
            if(model.getTransactionType().contains("DMR"))
            {
                tran_typ.setText("DMR");
                tran_typ_img.setImageResource(R.drawable.coin);
            }
            else if(this.model.getTransactionType().contains("MPOS"))
            {
                tran_typ.setText("MPOS");
                tran_typ_img.setImageResource(R.drawable.mpos_img);
            }
            else if(this.model.getTransactionType().contains("Recharge Refund"))
            {
                tran_typ.setText("Recharge Refund");
                tran_typ_img.setImageResource(R.drawable.refund);
            }
            else if(this.model.getTransactionType().contains("Recharge"))
            {
                tran_typ.setText("Recharge");
                tran_typ_img.setImageResource(R.drawable.passrechrge);
            }
            else if(this.model.getTransactionType().contains("Fund"))
            {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.fund);
            }
            else if(this.model.getTransactionType().contains("AEPS"))
            {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.passaeps);
            }
            else {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.ok);
            }
        }

        /**
         * Any nonzero debit marks the row as a debit and shows the debit amount. Otherwise the row
         * is shown as a credit with the credit amount, so an entry with both values zero displays
         * "Cr." and 0.
         */
        private void setDrCr(ReportsItemModel model) {
            this.model = model;
            if (this.model.getDebit()!=0)
            {
                dr_cr.setText("Dr.");
                dr_cr_img.setImageResource(R.drawable.dr_arrow);
                tran_amt.setText(""+this.model.getDebit());
            }
            else {
                dr_cr.setText("Cr.");
                tran_amt.setText(""+this.model.getCredit());
                dr_cr_img.setImageResource(R.drawable.cr_arrow);
            }
        }
    }
    /**
     * Callback for row taps; it receives the model bound to the tapped row.
     */
    public interface PassItemListener
    {
        void onItemClick(ReportsItemModel model);
    }
}
