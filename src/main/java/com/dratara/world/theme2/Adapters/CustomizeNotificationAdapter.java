/*
 * A RecyclerView adapter that draws one row per label in arrayList, with a switch and from/to time
 * fields. customData at the same index gives the row's starting state, so it must hold at least as
 * many entries as arrayList, whose size sets the item count. Each switch change or chosen time is
 * reported to the AllDataSelected callback as a new CustomNotificationData holding the row's
 * position. A switched-on row is reported as the full day "00:00" to "23:59" and its time fields
 * are hidden.
 */
package com.dratara.world.theme2.Adapters;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomizeNotificationAdapter extends RecyclerView.Adapter<CustomizeNotificationAdapter.MyViewHolder> {
    private Context mContext;
    ArrayList<String> arrayList=new ArrayList<>();
    ArrayList<CustomNotificationData> customData=new ArrayList<>();
    AllDataSelected allDataSelected;
    public CustomizeNotificationAdapter(Context mContext, ArrayList<String> arrayList,ArrayList<CustomNotificationData> customData,AllDataSelected allDataSelected) {
        this.arrayList=arrayList;
        this.mContext=mContext;
        this.allDataSelected=allDataSelected;
        this.customData=customData;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customize_notification_adapter, parent, false);
        // Replaces the constructor's context with the parent's, and the time picker dialog is
        // built with this context.
        mContext=parent.getContext();
        return new MyViewHolder(itemView);
    }

    void setData(@NonNull MyViewHolder holder, int position){
        holder.aSwitch.setText(arrayList.get(position));
        holder.fromTime.setText(customData.get(position).getFromTime());
        holder.toTime.setText(customData.get(position).getToTime());
        holder.aSwitch.setChecked(customData.get(position).isEnabled());
        // An enabled row hides the time range; a disabled row shows it so times can be picked.
        if (customData.get(position).isEnabled()) {
            holder.childLayout.setVisibility(View.GONE);
        } else {
            holder.childLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Removes the listener left by an earlier bind of this recycled holder, so setChecked
        // inside setData does not report a change for the wrong row.
        holder.aSwitch.setOnCheckedChangeListener(null);
        setData(holder, position);

        holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchcompat, boolean isChecked) {
                if (isChecked) {
                    holder.childLayout.setVisibility(View.GONE);
                    // Reports the full day without changing the fields, which keep their old text.
                    allDataSelected.selectedData(new CustomNotificationData(true ,"00:00","23:59",position));
                } else {
                    holder.childLayout.setVisibility(View.VISIBLE);
                    // Reports whatever times the two fields show right now.
                    allDataSelected.selectedData(new CustomNotificationData(false, holder.fromTime.getText().toString(),holder.toTime.getText().toString(),position));
                }
            }
        });
        holder.fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped EditText so the picker writes its result into that field; the
                // dialog never reads the switch state stored here.
                CustomNotificationData custom = new CustomNotificationData( holder.aSwitch.isChecked(),position,holder.fromTime);
                timePikerDialog(custom,holder,position);
            }
        });
        holder.toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomNotificationData custom = new CustomNotificationData( holder.aSwitch.isChecked(),position,holder.toTime);
                timePikerDialog(custom,holder,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private SwitchCompat aSwitch;
        private EditText fromTime, toTime;
        LinearLayout childLayout;

        MyViewHolder(View v){
            super(v);
            cardView = v.findViewById(R.id.cardView);
            childLayout = v.findViewById(R.id.layout_iginition);
            aSwitch = v.findViewById(R.id.switch_ignition);
            fromTime = v.findViewById(R.id.ignition_from);
            toTime = v.findViewById(R.id.ignition_to);
        }
    }
    /**
     * Opens at the current time in 24-hour mode and writes a zero-padded HH:mm. For example, 7 and
     * 5 give "07:05", 14 and 30 give "14:30", and 9 and 45 give "09:45".
     */
    void timePikerDialog(CustomNotificationData custom,MyViewHolder holder,int position){
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        @SuppressLint("SetTextI18n") TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                if (i < 10 && i1 < 10)
                    custom.getEditText().setText("0" + i + ":" + "0" + i1);
                else if (i < 10)
                    custom.getEditText().setText("0" + i + ":" + i1);
                else if (i1 < 10)
                    custom.getEditText().setText(i + ":" + "0" + i1);
                else
                    custom.getEditText().setText(i + ":" + i1);
                // The report is based on the switch's activated state, not its checked state. The
                // else branch reports both fields, including the time just written.
                if (holder.aSwitch.isActivated())
                    allDataSelected.selectedData(new CustomNotificationData(true ,"00:00","23:59",position));
                else
                    allDataSelected.selectedData(new CustomNotificationData(false, holder.fromTime.getText().toString(),holder.toTime.getText().toString(),position));

            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }
    /**
     * Receives a new object for each change, carrying the position and either the full day or the
     * current field times. Its EditText is always null.
     */
    public interface AllDataSelected{
        void selectedData(CustomNotificationData customNotificationData);
    }
}
