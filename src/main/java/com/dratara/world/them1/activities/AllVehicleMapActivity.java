package com.dratara.world.them1.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.R;
import com.dratara.world.theme2.Fragments.VehilcesOnMapFragment;

import java.util.ArrayList;

/**
 * Shows one status group's vehicles together on a map (the FAB map button of AllVehiclesFragment),
 * through VehilcesOnMapFragment. Extras "dashboardData" (ArrayList of Dashboard) and "mapTitle".
 */
public class AllVehicleMapActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_vehicle_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        TextView tool_title = findViewById(R.id.tool_title);
        tool_title.setText(getIntent().getStringExtra("mapTitle"));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<Dashboard> dashboards = (ArrayList<Dashboard>) getIntent().getSerializableExtra("dashboardData");
        if (dashboards == null) {
            dashboards = new ArrayList<>();
        }
        // Replaced on every create: a fragment the system restores has lost its list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_container, new VehilcesOnMapFragment(dashboards))
                .commit();
    }
}
