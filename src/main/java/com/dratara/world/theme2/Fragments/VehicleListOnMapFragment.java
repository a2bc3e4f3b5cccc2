/*
 * Hosts one child fragment at a time in vehicle_list_container and flips between the list and the
 * map of the same vehicles on each button press. showChild builds a fresh child each time, updates
 * the button label and tells the host listener whether the search bar should show.
 */
package com.dratara.world.theme2.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.R;
import com.dratara.world.them1.Fragments.AllVehiclesFragment;

import java.util.ArrayList;

/**
 * Theme 2 screen for one status group: the vehicle list (AllVehiclesFragment), or the same
 * vehicles on a map (VehilcesOnMapFragment), switched by a button. The host shows its search bar
 * while the list is up and hides it for the map.
 */
public class VehicleListOnMapFragment extends Fragment {

    /**
     * Receives true when the list is shown and false when the map is.
     */
    public interface CallBackListener {
        void isShowSearchBar(boolean isSearchBar);
    }

    private ArrayList<Dashboard> dashboards;
    private String searchText = "";
    private String title;
    private int fragId;
    private String mapTitle;
    private int locRequired;
    private CallBackListener callBackListener;
    private boolean showingMap = false;
    private Button switch_view;

    /**
     * Used by the framework to re-create the fragment; an instance made this way has null
     * vehicles, title and listener.
     */
    public VehicleListOnMapFragment() {
    }

    public VehicleListOnMapFragment(ArrayList<Dashboard> dashboards, String searchText, String title, int fragId,
                                    String mapTitle, int locRequired, CallBackListener callBackListener) {
        this.dashboards = dashboards;
        this.searchText = searchText;
        this.title = title;
        this.fragId = fragId;
        this.mapTitle = mapTitle;
        this.locRequired = locRequired;
        this.callBackListener = callBackListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_list_on_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView list_title = view.findViewById(R.id.list_title);
        list_title.setText(title);
        switch_view = view.findViewById(R.id.switch_view);
        switch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips to the other child.
                showChild(!showingMap);
            }
        });
        // The screen always opens on the list.
        showChild(false);
    }

    private void showChild(boolean map) {
        showingMap = map;
        Fragment child;
        if (map) {
            // A new child on every switch, so the previous child's scroll position or map camera
            // is not kept; a null vehicle list becomes an empty one for the map.
            child = new VehilcesOnMapFragment(dashboards != null ? dashboards : new ArrayList<Dashboard>());
            // The button names the view it will switch to, not the one shown.
            switch_view.setText(getResources().getString(R.string.list));
        } else {
            child = new AllVehiclesFragment(dashboards, searchText == null ? "" : searchText, fragId, mapTitle, locRequired);
            switch_view.setText(getResources().getString(R.string.map));
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.vehicle_list_container, child)
                .commit();
        // Null when the fragment was made through the empty constructor.
        if (callBackListener != null) {
            callBackListener.isShowSearchBar(!map);
        }
    }
}
