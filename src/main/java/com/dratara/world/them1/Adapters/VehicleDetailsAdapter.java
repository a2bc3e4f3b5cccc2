/*
 * Renders one card for each VehicleManagementLabels entry, filling a heading and five label texts
 * from that entry's nested labels data. Tapping any card opens the vehicle master screen.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.vehicleManagement.VehicleManagementResult;
import com.dratara.world.Models.vehicleManagementLabels.VehicleManagementLabels;
import com.dratara.world.R;
import com.dratara.world.them1.activities.vehicleManagement.VehicleMasterActivity;

import java.util.ArrayList;

public class VehicleDetailsAdapter extends RecyclerView.Adapter<VehicleDetailsAdapter.Holder> {
    Context mContext;
    /**
     * Supplies both the row count and every text shown on each card.
     */
    private ArrayList<VehicleManagementLabels> vehicleManagementLabels;
    private VehicleManagementResult vehicleManagementResult;

    public VehicleDetailsAdapter(Context mContext, ArrayList<VehicleManagementLabels> vehicleManagementLabels, VehicleManagementResult vehicleManagementResult) {
        this.mContext = mContext;
        this.vehicleManagementLabels = vehicleManagementLabels;
        this.vehicleManagementResult = vehicleManagementResult;
    }

    @Override
    public VehicleDetailsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_management_list, parent, false);
        return new VehicleDetailsAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final VehicleDetailsAdapter.Holder holder, final int position) {

        // All six texts come from getVehicleManagementLabelsData() of the entry at this position;
        // the list entry is read again for each field.
        holder.heading.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getHeading());
        holder.label1.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getLabel1());
        holder.label2.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getLabel2());
        holder.label3.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getLabel3());
        holder.label4.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getLabel4());
        holder.label5.setText(vehicleManagementLabels.get(position).getVehicleManagementLabelsData().getLabel5());

        holder.card_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every card opens the same screen with no extras, so the destination receives
                // nothing about which card was tapped.
                mContext.startActivity(new Intent(mContext, VehicleMasterActivity.class));
            }


        });

    }

    @Override
    public int getItemCount() {
        return vehicleManagementLabels.size();
    }

    /**
     * Resolves the card and text views once per created holder; binding then only sets their text.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView heading, label1,label2,label3,label4,label5,data1,data2,data3,data4,data5;
        CardView card_vehicle;

        public Holder(View itemView) {
            super(itemView);

            card_vehicle =itemView.findViewById(R.id.card_vehicle);
            heading =itemView.findViewById(R.id.heading);
            label1 =itemView.findViewById(R.id.label1);
            label2 =itemView.findViewById(R.id.label2);
            label3 =itemView.findViewById(R.id.label3);
            label4 =itemView.findViewById(R.id.label4);
            label5 =itemView.findViewById(R.id.label5);
            data1 =itemView.findViewById(R.id.data1);
            data2 =itemView.findViewById(R.id.data2);
            data3 =itemView.findViewById(R.id.data3);
            data4 =itemView.findViewById(R.id.data4);
            data5=itemView.findViewById(R.id.data5);

        }

    }
}
