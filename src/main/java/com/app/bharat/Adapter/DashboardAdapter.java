/*
 * Feeds a RecyclerView one item_dashboard view per DashboardModel in the list. onBindViewHolder
 * passes each model to TileHolder.setData, which fills the tile and keeps the model on the holder.
 * The holder registers itself as the tile's click handler, so a tap hands that stored model to the
 * ItemListener.
 */
package com.app.bharat.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Interface.ItemListener;
import com.app.bharat.Model.DashboardModel;
import com.app.bharat.R;

import java.util.ArrayList;

/**
 * Dashboard tiles: icon, title and background colour ("#RRGGBB") from each DashboardModel; a tap
 * hands the tile's model to the listener.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.TileHolder> {
    Context mContext;
    /**
     * Held by reference, not copied. getItemCount reads its size, so a change to this list needs a
     * notify call on the adapter before the RecyclerView shows it.
     */
    ArrayList<DashboardModel> mValues;
    ItemListener mListener;

    public DashboardAdapter(Context context, ArrayList<DashboardModel> values, ItemListener itemListener) {
        mContext = context;
        mValues = values;
        mListener = itemListener;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies the layout params.
        return new TileHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView text;
        DashboardModel item;

        public TileHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.dashboard_icon);
            text = itemView.findViewById(R.id.dashboard_text);
            itemView.setOnClickListener(this);
        }

        void setData(DashboardModel item) {
            // Replaced on every bind because holders are recycled, so a tap reports the model
            // bound most recently.
            this.item = item;
            text.setText(item.text);
            icon.setImageResource(item.drawable);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so a
            // malformed colour makes the bind fail.
            itemView.setBackgroundColor(Color.parseColor(item.color));
        }

        @Override
        public void onClick(View v) {
            // With a null listener a tap does nothing.
            if (mListener != null)
                mListener.onItemClick(item);
        }
    }
}
