/*
 * Lists stored alerts for one vehicle, read from the local database by the device id in the
 * intent, under a horizontal bar of six category tabs. The activity acts as the tab adapter's
 * click handler. Each tap builds a new NotificationListAdapter, filters the full loaded list by
 * the tapped index and puts that adapter into the list. Rows are loaded once in onCreate, so
 * switching tabs only filters that same list again.
 */
package com.dratara.world.them1.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratara.world.R;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.database.GPSIndiaData;
import com.dratara.world.them1.Adapters.AlertTabAdapter;
import com.dratara.world.them1.Adapters.NotificationListAdapter;

import java.util.ArrayList;

public class VehicleNotification extends AppCompatActivity implements AlertTabAdapter.StepsAdapterOnClickHandler {

    private RecyclerView recyclerView, recyler_tab_bar;
    private DatabaseHelper db;
    private ArrayList<GPSIndiaData> gpsIndiaData;
    private TextView no_data_found;
    private ArrayList<String> tabArray;
    /**
     * 0 is used when the intent carries no "deviceId", and the database query then runs for id 0.
     */
    private int deviceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_notification);
        String vehicleNo = getIntent().getStringExtra("vehicleNo");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        // getStringExtra returns null when "vehicleNo" is absent, so the title then ends in "(
        // null )".
        setTitle(getResources().getString(R.string.notification)+"( " + vehicleNo + " )");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyler_tab_bar = findViewById(R.id.tabBar);
        no_data_found = findViewById(R.id.no_data_found);
        db = new DatabaseHelper(this);
        gpsIndiaData = new ArrayList<>();
        // Copies this device's rows into a list owned by the activity; every filter pass reads
        // from it.
        gpsIndiaData.addAll(db.getVehicleByDeviceId(deviceId));
        // Logs the loaded rows as JSON under the "VehicleNotification" tag.
        Log.d("VehicleNotification", new Gson().toJson(gpsIndiaData));


        // Tab order fixes the index passed to onClick and on to filter: 0 all, 1 engine, 2 power,
        // 3 geofence, 4 speed limit, 5 starter.
        tabArray = new ArrayList<>();
        tabArray.add(getResources().getString(R.string.all));
        tabArray.add(getResources().getString(R.string.engine));
        tabArray.add(getResources().getString(R.string.power));
        tabArray.add(getResources().getString(R.string.geofence));
        tabArray.add(getResources().getString(R.string.speed_limit));
        tabArray.add(getResources().getString(R.string.starter));


        LinearLayoutManager linearLayoutManagertab = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyler_tab_bar.setLayoutManager(linearLayoutManagertab);

        recyclerView.setLayoutManager(linearLayoutManager);
        // This activity is passed as the click handler so tab taps reach onClick.
        AlertTabAdapter stepsAdapter = new AlertTabAdapter(this, this, tabArray);
        recyler_tab_bar.setAdapter(stepsAdapter);
        NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(notificationListAdapter);
        // The list opens on index 0, the "all" tab.
        notificationListAdapter.filter(0, gpsIndiaData);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen, then returns the superclass result.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(int pos) {
        NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this);
        if (pos == 0) {
            notificationListAdapter.filter(0, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
        if (pos == 1) {
            notificationListAdapter.filter(1, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
        if (pos == 2) {
            notificationListAdapter.filter(2, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
        if (pos == 3) {
            notificationListAdapter.filter(3, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
        if (pos == 4) {
            notificationListAdapter.filter(4, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
        if (pos == 5) {
            notificationListAdapter.filter(5, gpsIndiaData);
            recyclerView.setAdapter(notificationListAdapter);
        }
    }
}
