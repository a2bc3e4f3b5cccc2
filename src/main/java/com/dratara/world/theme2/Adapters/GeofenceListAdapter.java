/*
 * Lists geofence names from a GeofenceListResponse, one card per entry in its result list. Tapping
 * a card opens GeofenceMapActivity with the whole response as the "geofenceData" extra and the
 * tapped index as "position". The receiver gets every geofence plus which one was chosen.
 */
package com.dratara.world.theme2.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.geofenceList.GeofenceListResponse;
import com.dratara.world.R;
import com.dratara.world.theme2.Activities.GeofenceMapActivity;

public class GeofenceListAdapter extends RecyclerView.Adapter<GeofenceListAdapter.MyViewHolder> {
    private Context mContext;
    private GeofenceListResponse data;

    public GeofenceListAdapter(Context mContext, GeofenceListResponse data) {
        this.data=data;
        this.mContext=mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.geofence_item_layout, parent, false);
        mContext=parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.geofence_txt.setText(data.getResult().get(position).getName());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the response object into an Intent requires GeofenceListResponse to be
                // Serializable or Parcelable. It is copied into the extras along with all its
                // entries.
                mContext.startActivity(new Intent(mContext, GeofenceMapActivity.class)
                        .putExtra("geofenceData",data)
                        .putExtra("position",position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Expects getResult() to return a list; a null result would throw here.
        return data.getResult().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView geofence_txt;

        MyViewHolder(View v){
            super(v);
            cardView = v.findViewById(R.id.cardView);
            geofence_txt = v.findViewById(R.id.geofence_txt);
        }
    }
}
