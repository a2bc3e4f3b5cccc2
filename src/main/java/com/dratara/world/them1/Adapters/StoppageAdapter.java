/*
 * Lists stoppage records, each row showing the date, start and end times, the stop's duration and
 * an address fetched per row from a geocode call. onBindViewHolder formats the timestamps, turns
 * the duration into a days-hours-minutes-seconds string through calculateTime, and starts
 * getAddressFromLatlong, which writes to the holder only if it still shows the same coordinates.
 * Tapping a row whose address text is set opens LiveTrackMap with the whole list and that row's
 * position, through a single Intent the adapter builds once and reuses.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.StoppageReport.StoppageResult;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.them1.activities.LiveTrackMap;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoppageAdapter extends RecyclerView.Adapter<StoppageAdapter.Holder> {

    private Context mContext;

    /**
     * Held as given by the caller; the whole list is sent to LiveTrackMap, so at runtime it must
     * be Serializable or the cast in the click handler throws.
     */
    private List<StoppageResult> data;
    private APIUtility apiUtility;
    /**
     * Built once in the constructor; each tap overwrites the same three extras before starting the
     * activity.
     */
    private Intent intent;

    public StoppageAdapter(Context mContext, List<StoppageResult> data) {
        this.mContext = mContext;
        this.data = data;
        apiUtility = ApplicationActivity.getApiUtility();
        intent = new Intent(mContext, LiveTrackMap.class);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dormat_report, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        //start and end time
        String dateTimeOfPacket = data.get(position).getStoppageStartTime().replace("T", " ");
        // Times arrive with a 'T' between date and time, which is replaced by a space to match the
        // parse pattern below.
        String dateTimeEndPacket = data.get(position).getStoppageEndTime().replace("T", " ");
        Date date = null;
        Date endDate = null;
        try {
            // A parse failure is only printed, leaving the date and time labels with whatever the
            // holder showed before.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTimeOfPacket);
            endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTimeEndPacket);
            DateFormat dateFormat = new SimpleDateFormat("dd MMM , yyyy");
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            String finalDate = dateFormat.format(date);
            String finalStartTime = timeFormat.format(date);
            String finalEndTime = timeFormat.format(endDate);
            holder.tripDate.setText(finalDate);
            holder.text_start_time.setText(finalStartTime);
            holder.text_end_time.setText(finalEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //duration

        float diff = Float.valueOf(data.get(position).getDuration());
        // The duration is read as a float and truncated to whole seconds; for example 3725.9
        // becomes 3725.
        holder.duration.setText(calculateTime((long)diff));
        // The address field is cleared on each bind and looked up again, so a recycled holder
        // does not keep the previous row's address.
        holder.text_address.setText("");
        getAddressFromLatlong(data.get(position).getStoppageLat(),data.get(position).getStoppageLng(),holder);

        holder.card_griditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap does nothing until the address text is set, either by the geocode reply or
                // by the error text.
                if(!holder.text_address.getText().toString().isEmpty()){
                    intent.putExtra("dataType","5");
                    intent.putExtra("dormantData", (Serializable) data);
                    // The position travels as a string, alongside dataType "5" and the full list.
                    intent.putExtra("position",String.valueOf(position));
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        TextView tripDate,text_start_time,text_end_time;
        TextView duration;
        TextView text_address;

        private CardView card_griditem;
        public Holder(@NonNull View itemView) {
            super(itemView);

            tripDate=itemView.findViewById(R.id.stoppage_dormant_date);
            text_start_time=itemView.findViewById(R.id.stop_dormant_start_time);
            text_end_time=itemView.findViewById(R.id.stop_dormant_end_time);
            duration=itemView.findViewById(R.id.stop_dormant_duration);
            text_address=itemView.findViewById(R.id.stop_dormant_address);
            text_address.setText("");
            card_griditem=itemView.findViewById(R.id.card_griditem);
        }
    }

    /**
     * Each part is the total in that unit minus what the larger unit already counts; hours,
     * minutes and seconds get a leading zero below 10, days never do. For example 93784 seconds
     * gives 1 day, 26-24=2 hours, 1563-1560=3 minutes and 93784-93780=4 seconds, so "1 Day (s), 02
     * : 03 : 04".
     */
    public static String calculateTime(long seconds) {
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        String finalHour = String.valueOf(hours);
        String finalMiniute = String.valueOf(minutes);
        String finalSecond = String.valueOf(second);
        return "" + days + " Day (s), " +
                (Integer.parseInt(finalHour) < 10 ? "0" + finalHour : finalHour) + " : " +
                (Integer.parseInt(finalMiniute) < 10 ? "0" + finalMiniute : finalMiniute) + " : " +
                (Integer.parseInt(finalSecond) < 10 ? "0" + finalSecond : finalSecond);
    }

    void getAddressFromLatlong(double lat, double lan, Holder holder){

        // The same coordinate string forms the request path and the tag stored on the address
        // view.
        String latLanString="na/na/"+lat+"/"+lan;
        String url= "http://api.example/api/Geocode/Geocode/"+latLanString;
        // The tag records which request this holder waits for; once the holder is rebound to other
        // coordinates, replies for the older ones fail the tag check in each callback and are
        // dropped.
        holder.text_address.setTag(latLanString);
        apiUtility.getAddressFromLatLan(mContext, true, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse data) {
                if (!latLanString.equals(holder.text_address.getTag())) return;
                holder.text_address.setText(data.getAddress());
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                if (!latLanString.equals(holder.text_address.getTag())) return;
                // Errors and failures both show the same fixed text.
                holder.text_address.setText("No Address Found");
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                if (!latLanString.equals(holder.text_address.getTag())) return;
                holder.text_address.setText("No Address Found");
            }
        });
    }
}
