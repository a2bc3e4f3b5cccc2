/*
 * Lists dormant periods from DormantResult items, showing each one's day, start and end times,
 * duration and a street address looked up from its coordinates. Binding a row starts an address
 * request through APIUtility and tags the address view with the coordinates, so replies for a row
 * that has since been recycled are dropped. Tapping a row whose address text is not empty opens
 * LiveTrackMap with the whole list and the tapped position.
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

import com.dratara.world.Models.DormatReport.DormantResult;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.them1.activities.LiveTrackMap;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DormatAdapter extends RecyclerView.Adapter<DormatAdapter.Holder> {
    Context mContaxt;
    List<DormantResult> data;
    APIUtility apiUtility;
    /**
     * One Intent is built once and reused for every tap; each tap overwrites the same three extras
     * before starting the activity.
     */
    private Intent intent;

    public DormatAdapter(Context mContaxt, List<DormantResult> data) {
        this.mContaxt = mContaxt;
        this.data = data;
        apiUtility = ApplicationActivity.getApiUtility();
        intent = new Intent(mContaxt, LiveTrackMap.class);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dormat_report, parent, false);
        Holder holder = new Holder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        // Replacing T with a space lets ISO-style timestamps match the yyyy-MM-dd HH:mm:ss pattern
        // below.
        String gettingStartDate = data.get(position).getDormantStartTime().replace("T", " ");
        String gettingEndDate = data.get(position).getDormantEndTime().replace("T", " ");
        try {
            // Both ends are parsed with the same pattern, but the date shown comes only from the
            // start, so a period crossing midnight shows its start day.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gettingStartDate);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gettingEndDate);
            // The day is shown as a two-digit day, a short month name and the year, and the times
            // are shown on a 12-hour clock with AM or PM.
            DateFormat dateFormat = new SimpleDateFormat("dd MMM , yyyy");
            DateFormat dateFormatTime = new SimpleDateFormat("hh:mm a");
            String dateStringFirstDate = dateFormat.format(date);
            String dateStringStartTime = dateFormatTime.format(date);
            String dateStringEndTime = dateFormatTime.format(endDate);
            holder.tripDate.setText(dateStringFirstDate);
            holder.text_start_time.setText(dateStringStartTime);
            holder.text_end_time.setText(dateStringEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The duration string is parsed as a float and cast to long, which drops any fraction:
        // "90000.7" becomes 90000 before CommonUtils.calculateTime formats it.
        long timeInMillis = (long) Float.valueOf(data.get(position).getDuration()).floatValue();
        holder.duration.setText(CommonUtils.calculateTime(timeInMillis));
        // Every bind starts its own lookup, so a recycled holder does not keep the previous row's
        // address. getAddressFromLatlong fills the view at once.
        getAddressFromLatlong(data.get(position).getDormantLat(), data.get(position).getDormantLng(), holder);

        holder.card_griditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every bind writes the placeholder text first, so this check blocks a tap only
                // when a reply has set an empty address.
                if (!holder.text_address.getText().toString().isEmpty()) {
                    // The map screen receives dataType "4", the full list as a Serializable and
                    // the position as a String rather than an int.
                    intent.putExtra("dataType", "4");
                    // The cast succeeds only if the list object passed to the constructor is
                    // Serializable.
                    intent.putExtra("dormantData", (Serializable) data);
                    intent.putExtra("position", String.valueOf(position));
                    mContaxt.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tripDate, text_start_time, text_end_time, duration, text_address;
        CardView card_griditem;

        public Holder(View itemView) {
            super(itemView);
            tripDate = itemView.findViewById(R.id.stoppage_dormant_date);
            text_start_time = itemView.findViewById(R.id.stop_dormant_start_time);
            text_end_time = itemView.findViewById(R.id.stop_dormant_end_time);
            duration = itemView.findViewById(R.id.stop_dormant_duration);
            text_address = itemView.findViewById(R.id.stop_dormant_address);
            // Starts blank; onBindViewHolder replaces this with the placeholder before any tap can
            // happen.
            text_address.setText("");
            card_griditem = itemView.findViewById(R.id.card_griditem);
        }
    }

    void getAddressFromLatlong(double lat, double lon, Holder holder) {
        holder.text_address.setText("No Address Found");
        // The same string is the request path suffix and the view's tag, so one value both builds
        // the URL and records which coordinates the view is waiting for.
        String getLatLon = "na/na/" + lat + "/" + lon;
        String urlAddress = "http://api.tracker.example/api/Geocode/Geocode/" + getLatLon;
        // The tag is set before the request starts, so a reply for these coordinates finds a
        // matching tag.
        holder.text_address.setTag(getLatLon);
        // Every outcome writes to the holder captured at call time, only while it still shows
        // these coordinates. Errors and failures leave the placeholder text.
        apiUtility.getAddressFromLatLan(mContaxt, true, urlAddress, new APIUtility.APIResponseListener<AddressResponse>() {

            @Override
            public void onReceiveResponse(AddressResponse response) {
                // A later bind retags the view with other coordinates, and this check then
                // discards the reply.
                if (!getLatLon.equals(holder.text_address.getTag())) return;
                holder.text_address.setText(response.getAddress());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                if (!getLatLon.equals(holder.text_address.getTag())) return;
                holder.text_address.setText("No Address Found");
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                if (!getLatLon.equals(holder.text_address.getTag())) return;
                holder.text_address.setText("No Address Found");

            }
        });

    }

}
