/*
 * Lets the user set, for each of eight notification kinds, an enabled flag and a from/to time
 * window, all stored as one JSON string in preferences. onCreate loads that JSON into customData,
 * or on first run writes an all-enabled, all-day default set. It then passes the labels and the
 * rules to a RecyclerView adapter. The adapter reports edits through selectedData, which replaces
 * the rule at its position and saves the whole list again. A time-picker helper writes zero-padded
 * 24-hour "HH:mm" text into a field, and a separate check logs where the current time falls
 * relative to a window.
 */
package com.dratara.world.them1.activities;

import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratara.world.R;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.theme2.Adapters.CustomNotificationData;
import com.dratara.world.theme2.Adapters.CustomNotificationDataList;
import com.dratara.world.theme2.Adapters.CustomizeNotificationAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomizeNotification extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, CustomizeNotificationAdapter.AllDataSelected {
    RecyclerView recyclerView;
    /**
     * Rules indexed by their position, filled in onCreate, shown by the adapter and updated in
     * place by selectedData.
     */
    ArrayList<CustomNotificationData> customData;
    Toolbar toolbar;
    private TextView tool_title;
    private ImageView back_img;
    private CustomizeNotificationAdapter customizeNotificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_notification);
        getSupportActionBar().hide();
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText(getResources().getString(R.string.customise_notification));
        back_img = findViewById(R.id.back_img);
        customData = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);

        // Only theme category 2 recolors the toolbar and status bar. API 23+ uses the theme-aware
        // getColor overload, API 21–22 the older one, and below 21 the status bar is left alone.
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        // Eight labels, in the same order as the default rules created below with positions 0 to
        // 7.
        ArrayList<String> text = new ArrayList<>();
        text.add(getResources().getString(R.string.iginition_notification));
        text.add(getResources().getString(R.string.ac_notification));
        text.add(getResources().getString(R.string.over_speed_notification));
        text.add(getResources().getString(R.string.power_notification));
        text.add(getResources().getString(R.string.immobilization_notification));
        text.add(getResources().getString(R.string.geofence_notification));
        text.add(getResources().getString(R.string.sos_notification));
        text.add(getResources().getString(R.string.parking_notification));

        String notificationData=Preferences.getPreference(CustomizeNotification.this,Constants.NOTIFICATION_RULE);
        Log.d("UserData1",new Gson().toJson(notificationData));
        try{
            // An empty stored string means no rules have been saved yet. Writing the defaults back
            // right away means the next launch takes the else branch.
            if (notificationData.equals("")){
                // No saved rules yet: enable every notification for the whole day
                for (int i =0;i<8;i++){
                    customData.add(new CustomNotificationData(true,"00:00","23:59",i));
                }
                Preferences.setPreference(this, Constants.NOTIFICATION_RULE, new Gson().toJson(new CustomNotificationDataList(customData)));
            }else{
                // Each saved rule is copied into a new CustomNotificationData, so customData does
                // not share objects with the parsed response.
                CustomNotificationDataList ruleResponse= new Gson().fromJson(Preferences.getPreference(this,Constants.NOTIFICATION_RULE), CustomNotificationDataList.class);
                for (CustomNotificationData customNotificationData:ruleResponse.getCustomNotificationData()) {
                    customData.add(new CustomNotificationData(customNotificationData.isEnabled(),customNotificationData.getFromTime(),customNotificationData.getToTime(),customNotificationData.getPosition()));

                }
            }

        }catch (Exception e){
            // If parsing fails, customData keeps whatever was added before the exception, possibly
            // nothing, and the screen is still built from it.
            Log.e("UserData1",e.getMessage());
        }


        back_img = findViewById(R.id.back_img);
        recyclerView = findViewById(R.id.recyclerView);

        if (customData!=null ){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            customizeNotificationAdapter = new CustomizeNotificationAdapter(this,text,customData,this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(customizeNotificationAdapter);

            back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens a 24-hour picker preset to the current hour and minute and writes the chosen time into
     * the given field.
     */
    void timePikerDialog(final EditText editText) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(CustomizeNotification.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Each part below 10 gets a leading zero, so 9 and 5 give "09:05", 14 and 7 give
                // "14:07", and 21 and 30 stay "21:30".
                if (selectedHour < 10 && selectedMinute < 10) {
                    editText.setText("0" + selectedHour + ":0" + selectedMinute);

                } else if (selectedHour < 10) {
                    editText.setText("0" + selectedHour + ":" + selectedMinute);
                } else if (selectedMinute < 10) {
                    editText.setText("" + selectedHour + ":0" + selectedMinute);
                } else {
                    editText.setText("" + selectedHour + ":" + selectedMinute);
                }

            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.show();

    }

    // Logs whether the current time falls inside the given HH:mm range (ranges may wrap past midnight)
    public void isBetweetTwoTimes(String time1, String time2) {
        // Parsing with "HH:mm" alone gives dates that differ only by time of day, so before/after
        // compares clock times.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        String dateInString = sdf.format(Calendar.getInstance().getTime());
        try {
           date = sdf.parse(dateInString);
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);

            Log.e("DevLog","Current Date: " + date);
            Log.e("DevLog","Picked Date: " + date1);
            Log.e("DevLog","Picked Date: " + date2);
            // When time1 is earlier than time2, strictly between the two logs "Don't Show
            // Notification". For example, 08:00–18:00 at 12:00 does this, while 20:00 or exactly
            // 08:00 logs "Show Notification".
            if(date1.before(date2)){
                if(date1.before(date) && date2.after(date)){
                    Log.e("DevLog","Don't Show Notification");
                }else {
                    Log.e("DevLog","Show Notification");
                }
            }else {
                // When time1 is not earlier, as in 22:00 and 06:00, a time of 12:00 is before
                // 22:00 and after 06:00 and logs "Show Notification1". A time of 03:00 fails the
                // second test and logs "Don't Show Notification1".
                if(date.before(date1) && date.after(date2)){
                    Log.e("DevLog","Show Notification1");
                }else {
                    Log.e("DevLog","Don't Show Notification1");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectedData(CustomNotificationData data) {
        // The rule's position is used as a list index, so it must be within 0 to size−1. The
        // default rules meet this because they are created with positions 0 to 7.
        customData.set(data.getPosition(),data);
        // The full list is serialized on every edit, so the stored rules match customData after
        // each change.
        Preferences.setPreference(CustomizeNotification.this, Constants.NOTIFICATION_RULE, new Gson().toJson(new CustomNotificationDataList(customData)));
        Log.e("notificationRule",new Gson().toJson(Preferences.getPreference(CustomizeNotification.this,Constants.NOTIFICATION_RULE)));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }
    private int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Only exactly 1 maps to true. Any other value, such as 0, 2 or −1, gives false.
     */
    private boolean intToBool(int value) {
        return value == 1;
    }

}
