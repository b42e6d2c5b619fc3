/*
 * Fills a picker dialog with string options. Tapping one writes it, followed by a space, into a
 * TextView supplied by the caller and then hides the dialog. The dialog and the target view are
 * shared by every row.
 */
package com.app.bharat.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.MyViewHolder> {
    Context context;
    private List<String> options;
    TextView textView;
    Dialog dialog;

    public SelectAdapter(Dialog dialog, ArrayList<String> options, Context context, TextView textView) {
        this.context = context;
        this.options = options;
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.container_select, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtOption.setText(options.get(position).toString());

        // A new listener is attached on each bind and replaces the one left from the holder's
        // previous position. Tapping "Gold" sets the target text to "Gold " because of the space
        // in the format string.
        holder.txtOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(String.format("%s ", options.get(position)));
                // hide() leaves the dialog instance intact, so the caller can show it again.
                dialog.hide();

            }
        });

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtOption;

        public MyViewHolder(View view) {
            super(view);
            txtOption= view.findViewById(R.id.country);
        }
    }
}
