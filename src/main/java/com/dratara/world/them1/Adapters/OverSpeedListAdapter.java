/*
 * Binds overspeed records into trip-report style rows: it parses the start and end timestamps into
 * a date line and 12-hour times and shows speeds, distance and duration. It asks for the start and
 * end addresses through two asynchronous geocode requests per row. Before the requests,
 * onBindViewHolder tags the row with its record, so callbacks that arrive after the row is
 * recycled are dropped. Tapping a row opens TripReportActivity through one shared Intent, and only
 * once both address fields hold text, whether that is an address or the no-address message.
 */
package com.dratara.world.them1.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.TripReport.TripReportResult;
import com.dratara.world.Models.address.AddressResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.overSpeedList.OverSpeedListResult;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.them1.activities.TripReportActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OverSpeedListAdapter extends RecyclerView.Adapter<OverSpeedListAdapter.Holder> {
    private Context mContext;
    private ArrayList<OverSpeedListResult> data;
    private APIUtility apiUtility;
    private Dashboard dashboard;
    /**
     * Built once in the constructor and reused for every tap; each tap puts the same keys again,
     * so earlier values are replaced.
     */
    private Intent intent ;
    /**
     * Overwritten on every bind; they only carry the current record's times into the parsing
     * below.
     */
    private String startDateTime=null,endDateTime=null;

    public OverSpeedListAdapter(Context context, Dashboard dashboard, ArrayList<OverSpeedListResult> data) {
        this.mContext = context;
        this.data = data;
        apiUtility = ApplicationActivity.getApiUtility();
        this.dashboard = dashboard;
        intent=new Intent(mContext, TripReportActivity.class);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_report, parent, false);
        Holder holder = new Holder(listItem);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        // Replacing 'T' with a space turns a "date T time" value into the form the "yyyy-MM-dd
        // HH:mm:ss" pattern expects.
        startDateTime=data.get(position).getOverspeedStartTime().replace("T", " ");
        endDateTime=data.get(position).getOverspeedEndTime().replace("T", " ");

        // The date line comes from the start time only, so a span that crosses midnight still
        // shows the start day; both times use "hh:mm a", for example 14:05:00 becomes "02:05 PM".
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateStartStamp = formatter.parse(startDateTime);
            Date dateEndStamp = formatter.parse(endDateTime);

            DateFormat dateFormat = new SimpleDateFormat("MMMM dd , yyyy");
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            String date = dateFormat.format(dateStartStamp);
            String startTime = timeFormat.format(dateStartStamp);
            String endTime = timeFormat.format(dateEndStamp);
            holder.tripDate.setText(date);
            holder.text_start_time.setText(startTime);
            holder.text_end_time.setText(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Average and maximum speed get "Km/hr" with no space, while distance gets " Km".
        holder.avg_sppeed.setText(data.get(position).getAverageSpeed() + "Km/hr");
        holder.duration.setText(data.get(position).getDuration());
        holder.text_max_speed.setText(data.get(position).getSpeed()
                + "Km/hr");
        holder.maxSpeed_txt.setText(mContext.getResources().getString(R.string.speed));

        holder.text_distance.setText(data.get(position).getTotalDistance() + " Km");
        // Both address views are emptied before the lookups, so the tap handler ignores taps until
        // the callbacks have filled both.
        holder.text_start_address.setText("");
        holder.text_end_address.setText("");
        // The tag must be set before the lookups below, because getAddressFromLatlong records it
        // to spot stale responses.
        holder.itemView.setTag(data.get(position));

        // The two lookups are independent, and each fills its own field whenever its response
        // arrives.
        getAddressFromLatlong(String.valueOf(data.get(position).getOverspeedStartLat()), String.valueOf(data.get(position).getOverspeedStartLng()), true, holder);
        getAddressFromLatlong(String.valueOf(data.get(position).getOverspeedEndLat()), String.valueOf(data.get(position).getOverspeedEndLng()), false, holder);

        holder.lr_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the trip report only once both addresses are resolved
                if (!holder.text_start_address.getText().toString().isEmpty()
                        && !holder.text_end_address.getText().toString().isEmpty()) {
                    // A failed lookup fills the field with the no-address message, which is
                    // non-empty, so the report still opens after a failed geocode.
                    intent.putExtra("tripDate", holder.tripDate.getText().toString());
                    intent.putExtra("tripStartTime", holder.text_start_time.getText().toString());
                    intent.putExtra("tripEndTime", holder.text_end_time.getText().toString());
                    intent.putExtra("tripReport",  setTripTypeData(data.get(position)));
                    intent.putExtra("dataType", "4");
                    intent.putExtra("startAddress", holder.text_start_address.getText().toString());
                    intent.putExtra("endAddress", holder.text_end_address.getText().toString());
                    // The device id comes from the dashboard passed to the constructor, so it is
                    // the same for every row.
                    intent.putExtra("id", String.valueOf(dashboard.getDevice().getId()));
                    mContext.startActivity(intent);
                }
            }
        });


    }

    /**
     * Maps an overspeed record onto TripReportResult, taking the vehicle number from the
     * dashboard's device and turning coordinates, speeds and distance into strings; the arguments
     * are positional, so their order must match the constructor's parameters.
     */
    private TripReportResult setTripTypeData(OverSpeedListResult overSpeedListResult) {
            return new TripReportResult(dashboard.getDevice().getVehicleNo(),
                    overSpeedListResult.getOverspeedStartTime(),
                    String.valueOf(overSpeedListResult.getOverspeedStartLat()),
                    String.valueOf(overSpeedListResult.getOverspeedStartLng()),
                    overSpeedListResult.getOverspeedEndTime(),
                    String.valueOf(overSpeedListResult.getOverspeedEndLat()),
                    String.valueOf(overSpeedListResult.getOverspeedEndLng()),
                    String.valueOf(overSpeedListResult.getSpeed()),
                    String.valueOf(overSpeedListResult.getAverageSpeed()),
                    overSpeedListResult.getDuration(),
                    String.valueOf(overSpeedListResult.getTotalDistance())
                    );

    }

    /**
     * Splits a count of seconds into whole days, hours within the day, minutes within the hour and
     * seconds within the minute. For 90061 seconds: days = 1, hours = 25 - 24 = 1, minutes = 1501
     * - 25*60 = 1, seconds = 90061 - 1501*60 = 1, giving "1 Day(s), 01 : 01 : 01".
     */
    private static String calculateTime(long seconds) {
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        String hours = String.valueOf(TimeUnit.SECONDS.toHours(seconds) - (days * 24));
        String minutes = String.valueOf(TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60));
        String second = String.valueOf(TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60));
        String formattedTime;
        String Days = days + " Day(s)";
        // Each part below 10 gets a leading zero so it always has at least two digits; days are
        // not padded.
        if (Integer.parseInt(hours) < 10) {
            hours = "0" + hours;
        }
        if (Integer.parseInt(minutes) < 10) {
            minutes = "0" + minutes;
        }

        if (Integer.parseInt(second) < 10) {
            second = "0" + second;
        }
        formattedTime = Days + ", " + hours + " : " + minutes + " : " + (second);
        return formattedTime;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the views of one trip-report row; both address fields start empty when the holder is
     * created.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView tripDate,text_start_time, text_end_time, text_max_speed, text_distance, duration;
        TextView text_start_address;
        TextView avg_sppeed, maxSpeed_txt;
        TextView text_end_address;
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
            text_end_address.setText("");
            text_start_address.setText("");
            maxSpeed_txt = itemView.findViewById(R.id.maxSpeed_txt);
            lr_parent = itemView.findViewById(R.id.lr_parent);
        }
    }

    /**
     * Sends one geocode request for a single point and writes the result into the start or end
     * address field, as chosen by startAddress.
     */
    void getAddressFromLatlong(final String lat, final String lan, final boolean startAddress, final Holder holder) {

        // Coordinates go into the request path as strings after the fixed "na/na" segments.
        String latlng = "na/na" + "/" + lat + "/" + lan;
        String url = "http://geo.tracking.example/api/Geocode/Geocode/" + latlng;
        // Whatever the outcome, each callback sets only the field selected by startAddress, and
        // only while the holder still shows the same item.
        final Object item = holder.itemView.getTag();
        apiUtility.getAddressFromLatLan(mContext, false, url, new APIUtility.APIResponseListener<AddressResponse>() {
            @Override
            public void onReceiveResponse(AddressResponse output) {
                // Compares by reference with the record captured when the request was sent; a
                // rebind has already tagged the row with another record, so a late response for
                // the old one is dropped.
                if (holder.itemView.getTag() != item) return;
                if (startAddress) {
                    holder.text_start_address.setText(output.getAddress());
                } else {
                    holder.text_end_address.setText(output.getAddress());
                }
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse error) {
                // Error responses show the no-address message in the selected field, guarded by
                // the same stale check.
                if (holder.itemView.getTag() != item) return;
                if (startAddress) {
                    holder.text_start_address.setText(mContext.getResources().getString(R.string.no_address_found));
                } else {
                    holder.text_end_address.setText(mContext.getResources().getString(R.string.no_address_found));
                }
            }

            @Override
            public void onReceiveFailureResponse(String message) {
                // Transport failures are handled the same way as error responses.
                if (holder.itemView.getTag() != item) return;
                if (startAddress) {
                    holder.text_start_address.setText(mContext.getResources().getString(R.string.no_address_found));
                } else {
                    holder.text_end_address.setText(mContext.getResources().getString(R.string.no_address_found));
                }
            }
        });
    }


}
