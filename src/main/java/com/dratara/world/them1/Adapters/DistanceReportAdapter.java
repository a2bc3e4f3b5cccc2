/*
 * Shows one card per distance report Result, with its distance and its date. The adapter only
 * reads the list it is given, and all number and date formatting goes through CommonUtils.
 */
package com.dratara.world.them1.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.result.Result;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;

import java.util.ArrayList;

public class DistanceReportAdapter extends RecyclerView.Adapter<DistanceReportAdapter.MyViewHolder> {
    private ArrayList<Result> distanceReportResponses;

    public DistanceReportAdapter(ArrayList<Result> distanceReportResponses) {
        this.distanceReportResponses = distanceReportResponses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distance_report_item_layout, viewGroup, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.card_distance.setBackgroundResource(R.drawable.rounded_rectangle_distance);
        // The distance goes through CommonUtils.roundTwoDecimals1 and then String.valueOf, so the
        // text is whatever that rounded number prints as.
        holder.distance.setText(String.valueOf(CommonUtils.roundTwoDecimals1(distanceReportResponses.get(position).getDistance())));
        // The T between date and time is replaced by a space before
        // CommonUtils.parsedateToddMMyyyy receives the timestamp, so the parser sees a space
        // separator instead of the ISO T.
        holder.distance_date.setText(CommonUtils.parsedateToddMMyyyy(distanceReportResponses.get(position).getDate().replace("T", " ")));
    }

    /**
     * The count follows the list size directly, so changes to the list show only after the owner
     * notifies the adapter.
     */
    public int getItemCount() {
        return distanceReportResponses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView distance,distance_date;
        private CardView card_distance;

        MyViewHolder(View itemView) {
            super(itemView);
            distance = itemView.findViewById(R.id.distance);
            distance_date = itemView.findViewById(R.id.distance_date);
            card_distance = itemView.findViewById(R.id.card_distance);
        }
    }

}
