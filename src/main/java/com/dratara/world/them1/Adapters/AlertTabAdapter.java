/*
 * Shows a list of strings as tappable rows and keeps one row highlighted as the current selection.
 * A tap goes first to the StepsAdapterOnClickHandler passed in. The adapter then moves the
 * highlight to the tapped row and redraws every row, so the previous row loses its colour.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.R;

import java.util.ArrayList;

public class AlertTabAdapter extends RecyclerView.Adapter<AlertTabAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> dataList;
    /**
     * Index of the highlighted row; starting at 0 means the first row is highlighted before any
     * tap, even if the caller has not chosen it.
     */
    int row_index = 0;
    StepsAdapterOnClickHandler mCallback;

    public AlertTabAdapter(Context context, StepsAdapterOnClickHandler callback, ArrayList<String> dataList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        this.mCallback = callback;
    }

    /**
     * Implemented by the caller to learn which row index was tapped.
     */
    public interface StepsAdapterOnClickHandler {
        void onClick(int pos);
    }

    @Override
    public AlertTabAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.alert_type_layout, viewGroup, false);
        AlertTabAdapter.MyViewHolder holder = new AlertTabAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text_title.setText(dataList.get(position));
        holder.text_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before row_index changes, so the caller sees the tap while the
                // old row is still highlighted.
                mCallback.onClick(position);
                row_index = position;
                // A full refresh is needed because two rows change: the old selection must be
                // rebound with a white background and the new one with green.
                notifyDataSetChanged();
            }
        });
        // Both branches set black text, so only the card background tells the selected row apart.
        if(row_index==position){
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.color_green_circle));
            holder.text_title.setTextColor(Color.parseColor("#000000"));
        }
        else
        {
            holder.mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.text_title.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_title;
        CardView mainLayout;

        public MyViewHolder(View view) {
            super(view);
            text_title = view.findViewById(R.id.text_title);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }
}
