/*
 * Lists vehicles with a checkbox each and reports allocation changes to the hosting screen. Each
 * checkbox tap writes the new state into its VehicleList item. The adapter then hands the whole
 * list, not only the changed item, to the VehicleAllocationCall that the context implements.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.PositionList;
import com.dratara.world.Models.allocateList.VehicleList;
import com.dratara.world.R;

import java.util.ArrayList;

public class AllocateVehicleAdapter extends RecyclerView.Adapter<AllocateVehicleAdapter.Holder> {
    ArrayList<VehicleList> data;
    Context mContaxt;
    VehicleAllocationCall vehicleAllocationCall;


    private ArrayList<PositionList> positionList = new ArrayList<>();


    public AllocateVehicleAdapter(Context mContaxt, ArrayList<VehicleList> data) {
        // The context must implement VehicleAllocationCall; any other context makes this cast
        // throw ClassCastException when the adapter is built.
        this.vehicleAllocationCall= (VehicleAllocationCall) mContaxt;
        this.mContaxt = mContaxt;
        this.data = data;
    }

    public interface VehicleAllocationCall {
        void allocatedVehicle(ArrayList<VehicleList> allocatedVehicle);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.allocate_list_item, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.card_allocate.setBackgroundResource(R.drawable.rounded_rectangle_distance);
        holder.deviceName.setText(data.get(position).getVehicleNo());
        // The checkbox mirrors the model on every bind, so a recycled row never keeps the state of
        // the item it showed before.
        holder.checkBox.setChecked(data.get(position).isAllocated());
        // Listen to item interactions
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked() gives the new state to store.
                if (holder.checkBox.isChecked()) {

                    data.get(position).setAllocated(true);
                    // The host receives the full list, so it must find the allocated vehicles
                    // itself by reading isAllocated on each item.
                    vehicleAllocationCall.allocatedVehicle(data);
                } else {
                    data.get(position).setAllocated(false);
                    vehicleAllocationCall.allocatedVehicle(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView deviceName;
        private CheckBox checkBox;
        private CardView card_allocate;

            public Holder(View itemView) {
            super(itemView);

            deviceName=itemView.findViewById(R.id.deviceName);
            checkBox=itemView.findViewById(R.id.checkbox);
            card_allocate=itemView.findViewById(R.id.card_allocate);

        }
    }

}
