package com.app.bharat.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.OperatorDataModel;
import com.app.bharat.R;

import java.util.LinkedList;

/**
 * One container_select row per operator, showing its ID (the operator's name). A tap returns
 * RESULT_OK to the screen that opened OperatorsList, with "op_code" (Opcode) and the name under the
 * key that screen reads for the operator type, then finishes the list.
 */
public class OperatorListAdapter extends RecyclerView.Adapter<OperatorListAdapter.OperatorHolder> {
    /**
     * Name keys by operator type 1..9: postpaid and prepaid (Recharge), DTH, then the utility
     * types of Electricity.
     */
    private static final String[] KEYS = {null, "post_operator", "pre_operator", "dth_operator",
            "landline_operator", "elec_operator", "water_operator", "gas_operator",
            "broadband_operator", "insurance_operator"};
    LinkedList<OperatorDataModel> mValues;
    Activity mActivity;
    int operatorType;

    public OperatorListAdapter(LinkedList<OperatorDataModel> mValues, Activity mActivity, int operatorType) {
        this.mValues = mValues;
        this.mActivity = mActivity;
        this.operatorType = operatorType;
    }

    @NonNull
    @Override
    public OperatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OperatorHolder(LayoutInflater.from(mActivity).inflate(R.layout.container_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorHolder holder, int position) {
        // The holder keeps the model so a tap returns the operator bound last to this recycled
        // row.
        holder.item = mValues.get(position);
        holder.name.setText(holder.item.getID());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class OperatorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        OperatorDataModel item;

        public OperatorHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.country);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra("op_code", item.getOpcode());
            // operatorType indexes KEYS, so it must be 1..9, or this throws
            // ArrayIndexOutOfBoundsException; e.g. type 3 returns the name under "dth_operator".
            data.putExtra(KEYS[operatorType], item.getID());
            mActivity.setResult(Activity.RESULT_OK, data);
            // setResult comes before finish, so the result is delivered when the list closes.
            mActivity.finish();
        }
    }
}
