/*
 * Binds a list of trip records into rows showing the date, start and end clock times, average and
 * maximum speed, distance, a formatted duration, and start and end addresses. Timestamps arrive
 * with a "T" between date and time, so they are rewritten and parsed before being reformatted for
 * display. Each bind starts two asynchronous reverse-geocoding requests. Each address TextView is
 * tagged with its request URL, so a reply that arrives after the row has been recycled is dropped.
 * Tapping a row opens the trip detail screen only once both addresses are filled, passing the
 * shown texts, the trip object and the device id as extras.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.TripReport.TripReportResult;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.them1.activities.TripReportActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TripReportAdapter extends RecyclerView.Adapter<TripReportAdapter.Holder> {

    private Context mContext;
    private List<TripReportResult> data;
    /**
     * Scratch values overwritten on every bind and read only within onBindViewHolder.
     */
    private String startDateTime = null, endDateTime = null;
    /**
     * Built once and reused for every row click; each click's putExtra calls replace the previous
     * click's values under the same keys.
     */
    private Intent intent;
    private APIUtility apiUtility;
    /**
     * Forwarded unchanged to the detail screen as the string extra "id".
     */
    private int DeviceId;

    public TripReportAdapter(Context mContext, List<TripReportResult> data, int DeviceId) {

        this.mContext = mContext;
        this.data = data;
        this.apiUtility = ApplicationActivity.getApiUtility();
        this.DeviceId = DeviceId;
        intent = new Intent(mContext, TripReportActivity.class);
    }

    @Override
    public TripReportAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_report, parent, false);
        return new TripReportAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final TripReportAdapter.Holder holder, final int position) {
        // A value shaped like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, which is the
        // pattern the two parsers below expect; every "T" in the string is replaced.
        startDateTime = (data.get(position).getTripStartTime()).replace("T", " ");
        endDateTime = (data.get(position).getTripEndTime()).replace("T", " ");

        // If either parse fails, the stack trace is printed and the three date and time views are
        // not updated; binding still goes on to fill the remaining fields.
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDateTime);
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDateTime);

            // Only the start date is shown, with the full month name; both times use a 12-hour
            // clock with an AM/PM marker.
            DateFormat dateFormat = new SimpleDateFormat("MMMM dd , yyyy");
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a");

            String dateTime = dateFormat.format(start);
            String startTime = timeFormat.format(start);
            String endTime = timeFormat.format(end);
            holder.tripDate.setText(dateTime);
            holder.text_start_time.setText(startTime);
            holder.text_end_time.setText(endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.avg_sppeed.setText(data.get(position).getTripAvgSpeed() + "Km/hr");

        // The duration text is parsed as a float and cast to long, which drops fractional seconds;
        // for example "3725.9" becomes 3725, shown as "0 Day(s), 01 : 02 : 05".
        long longValue = (long) Float.valueOf(data.get(position).getTripDuration()).floatValue();
        holder.duration.setText(calculateTime(longValue));
        holder.text_max_speed.setText(data.get(position).getTripMaxSpeed() + "Km/hr");
        holder.text_distance.setText(data.get(position).getTripDistance() + " Km");
        // The two replies may arrive in either order and possibly after the holder has been
        // rebound; the tag check in getAddressFromLatlong handles the rebinding case.
        getAddressFromLatlong(data.get(position).getTripStartLat(), data.get(position).getTripStartLng(), true, holder);
        getAddressFromLatlong(data.get(position).getTripEndLat(), data.get(position).getTripEndLng(), false, holder);

        holder.lr_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are ignored while either address is still the empty text set before its
                // request; a success, an error or a failure fills it and opens the gate.
                if (!holder.text_start_address.getText().toString().isEmpty() && !holder.text_end_address.getText().toString().isEmpty()) {
                    intent.putExtra("tripDate", holder.tripDate.getText().toString());
                    intent.putExtra("tripStartTime", holder.text_start_time.getText().toString());
                    intent.putExtra("tripEndTime", holder.text_end_time.getText().toString());
                    intent.putExtra("tripReport", (Serializable) data.get(position));
                    intent.putExtra("dataType", "3");
                    intent.putExtra("startAddress", holder.text_start_address.getText().toString());
                    intent.putExtra("endAddress", holder.text_end_address.getText().toString());
                    intent.putExtra("id", String.valueOf(DeviceId));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // Formats a duration in seconds as "d Day(s), hh : mm : ss".
    private static String calculateTime(long seconds) {
        // Each unit is the total in that unit minus what the next larger unit already covers. For
        // 90061 seconds: days 1, hours 25-24=1, minutes 1501-1500=1, seconds 90061-90060=1, giving
        // "1 Day(s), 01 : 01 : 01".
        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        String hours = String.valueOf(TimeUnit.SECONDS.toHours(seconds) - (day * 24));
        String minute = String.valueOf((TimeUnit.SECONDS.toMinutes(seconds)) -
                (TimeUnit.SECONDS.toHours(seconds) * 60));
        String second = String.valueOf((TimeUnit.SECONDS.toSeconds(seconds)) -
                (TimeUnit.SECONDS.toMinutes(seconds) * 60));

        // Hours stay within 0..23 and minutes and seconds within 0..59, so a single leading zero
        // is enough to make them two digits.
        if (Integer.parseInt(hours) < 10) {
            hours = "0" + hours;
        }
        if (Integer.parseInt(minute) < 10) {
            minute = "0" + minute;
        }
        if (Integer.parseInt(second) < 10) {
            second = "0" + second;
        }
        String time = day + " Day(s), " + hours + " : " + minute + " : " + second;

        return time;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up its views once when created; RecyclerView reuses the holder for other positions.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tripDate, text_start_address, text_end_address, text_start_time, text_end_time, avg_sppeed,
                duration, text_max_speed, text_distance;
        LinearLayout lr_parent;

        public Holder(View itemView) {
            super(itemView);
            tripDate = itemView.findViewById(R.id.stoppage_dormant_date);
            text_start_time = itemView.findViewById(R.id.stop_dormant_start_time);
            text_end_time = itemView.findViewById(R.id.stop_dormant_end_time);
            avg_sppeed = itemView.findViewById(R.id.text_avg_speed);
            duration = itemView.findViewById(R.id.stop_dormant_duration);
            text_max_speed = itemView.findViewById(R.id.text_max_speed);
            text_distance = itemView.findViewById(R.id.text_distance);
            text_start_address = itemView.findViewById(R.id.text_start_address);
            text_end_address = itemView.findViewById(R.id.text_end_address);
            // Starting empty keeps the click gate closed until the first address reply arrives.
            text_end_address.setText("");
            text_start_address.setText("");
            lr_parent = itemView.findViewById(R.id.lr_parent);

        }

    }

    /**
     * Builds a request path of two fixed "na" segments followed by latitude and longitude, and
     * writes the reply into the start or end address view chosen by isStart.
     */
    void getAddressFromLatlong(String lattitude, String longitude, final boolean isStart, final Holder holder) {

        String latlong = "na" + "/" + "na" + "/" + lattitude + "/" + longitude;
        final String url = "http://geocode.example/api/Geocode/Geocode/" + latlong;
        final TextView target = isStart ? holder.text_start_address : holder.text_end_address;
        // Clearing the view and tagging it before the call marks which request the view currently
        // waits for; a rebind re-tags it with the new row's URL.
        target.setText("");
        target.setTag(url);
        apiUtility.getAddressFromLatLan(mContext, false, url,
                new APIUtility.APIResponseListener<AddressResponse>() {
                    @Override
                    public void onReceiveResponse(AddressResponse response) {
                        // A different tag means the holder now shows another row, so this stale
                        // reply must not overwrite its text.
                        if (!url.equals(target.getTag())) {
                            return;
                        }
                        if (isStart) {
                            holder.text_start_address.setText(response.getAddress());
                        } else {
                            holder.text_end_address.setText(response.getAddress());
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        // Error and failure replies both show the "no address found" string, which
                        // also counts as filled for the click gate.
                        if (!url.equals(target.getTag())) {
                            return;
                        }
                        if (isStart) {
                            holder.text_start_address.setText(mContext.getResources().getString(R.string.no_address_found));
                        } else {
                            holder.text_end_address.setText(mContext.getResources().getString(R.string.no_address_found));
                        }
                    }

                    @Override
                    public void onReceiveFailureResponse(String errorMsg) {
                        if (!url.equals(target.getTag())) {
                            return;
                        }
                        if (isStart) {
                            holder.text_start_address.setText(mContext.getResources().getString(R.string.no_address_found));
                        } else {
                            holder.text_end_address.setText(mContext.getResources().getString(R.string.no_address_found));
                        }
                    }
                });

    }
}
