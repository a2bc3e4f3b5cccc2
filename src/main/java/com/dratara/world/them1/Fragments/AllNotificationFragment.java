/*
 * Shows stored notifications in a vertical list under a horizontal bar of nine category tabs. When
 * its view is created, it reads every note from DatabaseHelper into gpsIndiaData once, then builds
 * a list adapter filtered to tab 0. The THEME_CATEGORY preference picks the adapter class:
 * NotificationListAdapter for 1, NotificationListAdapterTheme2 for any other value.
 * AlertTabAdapter reports tab taps back through onClick, which refilters that same in-memory list
 * with a fresh adapter and swaps it in. After each swap, updateEmptyState chooses between showing
 * the list and showing the no-data text.
 */
package com.dratara.world.them1.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.database.GPSIndiaData;
import com.dratara.world.them1.Adapters.AlertTabAdapter;
import com.dratara.world.them1.Adapters.NotificationListAdapter;
import com.dratara.world.theme2.Adapters.NotificationListAdapterTheme2;

import java.util.ArrayList;

/**
 * Registers itself as AlertTabAdapter's click handler, so tab taps arrive in onClick with the
 * tapped position.
 */
public class AllNotificationFragment extends Fragment implements AlertTabAdapter.StepsAdapterOnClickHandler{
    private RecyclerView recyclerView, recyler_tab_bar;
    private ArrayList<String> tabArray;
    private TextView no_data_found;
    /**
     * Snapshot of all notes copied in onViewCreated. onClick filters this list and never rereads
     * the database, so notes stored later appear only when the view is created again.
     */
    private ArrayList<GPSIndiaData> gpsIndiaData;
    private DatabaseHelper db;

    public AllNotificationFragment() {
    }

    /**
     * The field initializer of deviceId runs before this body, so the value passed here is kept. A
     * fragment rebuilt by the framework through the no-argument constructor keeps 0.
     */
    public AllNotificationFragment(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_all_notifiacation, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyler_tab_bar = view.findViewById(R.id.tabBar);
        no_data_found = view.findViewById(R.id.no_data_found);
        // The position of each label in this list is the tab position onClick receives, and that
        // position is passed unchanged as filter's first argument. So index 0 is All and 8 is
        // Parking, and reordering these lines changes which filter each label triggers.
        tabArray = new ArrayList<>();
        tabArray.add(getActivity().getResources().getString(R.string.all));
        tabArray.add(getActivity().getResources().getString(R.string.engine));
        tabArray.add(getActivity().getResources().getString(R.string.ac));
        tabArray.add(getActivity().getResources().getString(R.string.over_speed));
        tabArray.add(getActivity().getResources().getString(R.string.power));
        tabArray.add(getActivity().getResources().getString(R.string.immobilization));
        tabArray.add(getActivity().getResources().getString(R.string.geofence));
        tabArray.add(getActivity().getResources().getString(R.string.sos));
        tabArray.add(getActivity().getResources().getString(R.string.parking));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager verticalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyler_tab_bar.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(verticalManager);
        AlertTabAdapter alertTabAdapter = new AlertTabAdapter(getActivity(), this , tabArray);
        recyler_tab_bar.setAdapter(alertTabAdapter);

        db = new DatabaseHelper(getActivity());
        gpsIndiaData = new ArrayList<GPSIndiaData>();
        gpsIndiaData.addAll(db.getAllNotes());
        // Any value other than 1, including an unset preference, picks the theme 2 adapter. Both
        // branches start on filter 0, matching the All tab at position 0.
        if(Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
            NotificationListAdapter adapter = new NotificationListAdapter(getActivity());
            adapter.filter(0, gpsIndiaData);
            recyclerView.setAdapter(adapter);
        }else {
            NotificationListAdapterTheme2 adapter = new NotificationListAdapterTheme2(getActivity());
            adapter.filter(0, gpsIndiaData);
            recyclerView.setAdapter(adapter);
        }

        // The empty-state text is shown in place of the list when the filter yields no notes.
        updateEmptyState();
        CommonUtils.hide_keyboard(view);

    }

    /**
     * Counts as empty when no adapter is attached or the attached one reports zero items. It must
     * run after setAdapter, since it reads whichever adapter is current at call time.
     */
    private void updateEmptyState() {
        boolean empty = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
        no_data_found.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
    private int deviceId = 0;
    @Override
    public void onClick(int pos) {
        // Both adapters are built on each tap, though only the one matching the theme preference
        // is filtered and attached. A new adapter per tap means no filtered result carries over
        // from the previously selected tab.
        NotificationListAdapter adapter = new NotificationListAdapter(getActivity());
        NotificationListAdapterTheme2 adapter2 = new NotificationListAdapterTheme2(getActivity());
            // Each branch differs only in the constant it passes, which always equals pos. For
            // example, tapping the fourth tab gives pos 3 and calls filter(3, gpsIndiaData). A pos
            // outside 0 to 8 sets no adapter, so the previous list stays on screen.
            if (pos == 0) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(0, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(0, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 1) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(1, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(1, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 2) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(2, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(2, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 3) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(3, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(3, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 4) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(4, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(4, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 5) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(5, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(5, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 6) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(6, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(6, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 7) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(7, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(7, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            if (pos == 8) {
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                    adapter.filter(8, gpsIndiaData);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter2.filter(8, gpsIndiaData);
                    recyclerView.setAdapter(adapter2);
                }
            }
            // Runs after the swap so the no-data text follows the newly filtered adapter. For an
            // out-of-range pos, it re-checks the adapter already shown.
            updateEmptyState();

    }
}
