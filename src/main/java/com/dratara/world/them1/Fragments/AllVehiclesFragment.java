/*
 * Shows one group of the user's vehicles in a list and keeps that list current. The constructor
 * supplies the first list, a group id and a map title. onViewCreated picks one of three adapters
 * by the stored theme, filters the list with the search text, and starts a repeating refresh on a
 * Handler that onStart and onStop restart and cancel. Each refresh fetches the dashboard and
 * splits the vehicles by GPS status into five lists. It then gives the list chosen by fragId to
 * the active adapter and to the map button, while the host activity pushes search text in through
 * a static listener.
 */
package com.dratara.world.them1.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dratara.world.Interfaces.CallDashboardApi;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.dashboard.DashboardDataResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.AllVehicleAdapter;
import com.dratara.world.them1.activities.AllVehicleMapActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Adapters.AllVehicleAdapterTheme2;
import com.dratara.world.theme2.Adapters.AllVehicleAdapterTheme3;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

/**
 * Implements three callbacks so the token refresher, the adapters and the host activity can each
 * call back into this fragment, to fetch again or to filter.
 */
public class AllVehiclesFragment extends Fragment implements RefreshToken, CallDashboardApi, DashboardTheme2Activity.SearchListener {

    /**
     * Empty by default, so a fragment made with the no-argument constructor filters with no text;
     * the constructor argument and each searchText callback replace it.
     */
    private String searchText = "";

    private RecyclerView recyclerView;
    /**
     * Status lists are rebuilt on every successful refresh. They are created once and cleared in
     * place rather than replaced, so allDataOnMap can point at one of them and see its next
     * contents.
     */
    private ArrayList<Dashboard> runningDataList;
    private ArrayList<Dashboard> stoppedDataList;
    private ArrayList<Dashboard> dormantDataList;
    /**
     * List given to the constructor. It is used for the first filter, for the no-data check and
     * for every search callback; refreshes never replace it.
     */
    private ArrayList<Dashboard> dashboard;
    private ArrayList<Dashboard> notWorkingDataList;
    private ArrayList<Dashboard> expireDataList;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView no_data_found;
    private LinearLayout lr_fab;
    private FloatingActionButton fabAdd;
    private LinearLayout lr_fabMain;
    public AllVehicleAdapter adapter;
    public AllVehicleAdapterTheme2 adapter2;
    public AllVehicleAdapterTheme3 adapter3;

    private int fragId;
    private CircularImageView fab_map;
    /**
     * Starts as the constructor list; each refresh points it at the list chosen by fragId, and the
     * map button sends it as an extra.
     */
    private ArrayList<Dashboard> allDataOnMap;
    private String mapTitle;

    private SwipeRefreshLayout swipe_container;
    private RefreshToken refreshToken;
    private CallDashboardApi callDashboardApi;
    private Handler handler;
    private Runnable runnable;
    private APIUtility apiUtility;
    private RelativeLayout rl_allVehicles;
    /**
     * Passed to each adapter's constructor; every successful refresh overwrites it from the
     * response.
     */
    private int locRequired;

    /**
     * Only stores the arguments; views and adapters are made later in onViewCreated.
     */
    public AllVehiclesFragment(ArrayList<Dashboard> dashboard, String searchText, int fragId, String mapTitle, int locRequired) {
        this.dashboard = dashboard;
        this.searchText = searchText;
        this.fragId = fragId;
        this.allDataOnMap = dashboard;
        this.mapTitle = mapTitle;
        this.locRequired = locRequired;

    }

    /**
     * Leaves dashboard, allDataOnMap and mapTitle null and fragId 0, so the no-data text shows,
     * the map button does nothing and no fragId branch matches on refresh.
     */
    public AllVehiclesFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View homeView = inflater.inflate(R.layout.activity_vehicle_list, container, false);

        return homeView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        no_data_found = view.findViewById(R.id.no_data_found);
        recyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipe_container = view.findViewById(R.id.swipe_container);
        lr_fabMain = view.findViewById(R.id.lr_fabMain);

        // Static field, so the fragment whose view was created last is the one that receives
        // search text.
        DashboardTheme2Activity.searchListener = this;

        // Kept in fields so the anonymous listeners below can pass this fragment on as the
        // callback.
        refreshToken = this;
        callDashboardApi = this;
        apiUtility = ApplicationActivity.getApiUtility();
        rl_allVehicles = view.findViewById(R.id.rl_allVehicles);

        // Created empty here, before any refresh can run, so the clear calls in the response
        // handler always have a list.
        runningDataList = new ArrayList<>();
        stoppedDataList = new ArrayList<>();
        dormantDataList = new ArrayList<>();
        notWorkingDataList = new ArrayList<>();
        expireDataList = new ArrayList<>();

        lr_fab = view.findViewById(R.id.lr_fab);
        fabAdd = view.findViewById(R.id.fabAdd);
        fab_map = view.findViewById(R.id.fab_map);
        // Hides the sub-button group so that the first fabAdd tap takes the showIn branch.
        init(lr_fab);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showOut sets GONE only when its animation ends, so a tap during the hide
                // animation still sees VISIBLE and starts the hide again.
                if (lr_fab.getVisibility() != View.VISIBLE) {
                    showIn(lr_fab);
                    fabAdd.setImageResource(R.drawable.minus);
                } else {
                    showOut(lr_fab);
                    fabAdd.setImageResource(R.drawable.plus);
                }

            }
        });

        fab_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null only when the no-argument constructor was used; then the tap does nothing.
                if (allDataOnMap != null) {
                    startActivity(new Intent(getActivity(), AllVehicleMapActivity.class).
                            putExtra("dashboardData", allDataOnMap).putExtra("mapTitle", mapTitle));
                }
            }
        });
        // All three adapters are built whatever the theme, so searchText() can filter every one;
        // only the adapter set on the RecyclerView is shown.
        adapter = new AllVehicleAdapter(callDashboardApi, locRequired);
        adapter2 = new AllVehicleAdapterTheme2(callDashboardApi, locRequired);
        adapter3 = new AllVehicleAdapterTheme3(callDashboardApi, locRequired);
        adapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();

        // pick the adapter for the selected theme (1, 2 or 3)
        if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 2) {
            recyclerView.setAdapter(adapter2);
            adapter2.filter(searchText, dashboard);
            // Themes 2 and 3 hide the whole FAB group, map button included; only theme 1 shows it.
            // A theme value outside 1–3 sets no adapter and leaves the layout's visibility.
            lr_fabMain.setVisibility(View.GONE);
        } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
            recyclerView.setAdapter(adapter);
            adapter.filter(searchText, dashboard);
            lr_fabMain.setVisibility(View.VISIBLE);
        } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 3) {
            recyclerView.setAdapter(adapter3);
            adapter3.filter(searchText, dashboard);
            lr_fabMain.setVisibility(View.GONE);
        }

        // Only a null constructor list shows the no-data text; an empty list still shows the empty
        // RecyclerView.
        if (dashboard == null) {
            no_data_found.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            no_data_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh runs the same fetch as the timer; every branch of DashboardData turns
        // the spinner off again.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DashboardData();
            }
        });

        handler = new Handler();
        // Fetches, then reposts itself. The delay is 30000 ms unless the stored REFRESHTIME is
        // larger: 20000 stays 30000, 45000 gives 45000. It stops reposting once the activity is
        // gone or the app is in the background.
        runnable = new Runnable() {
            @Override
            public void run() {

                DashboardData();

                if (getActivity() != null) {

                    int timer = 30000;

                    if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 30000) {
                        timer = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
                    }

                    if (!CommonUtils.isAppIsInBackground(getActivity())) {
                        handler.postDelayed(runnable, timer);
                    }


                }


            }
        };

        startHandler();

    }

    /**
     * Sets the first delay. A stored REFRESHTIME above 15000 is used as it is, so 20000 makes the
     * first run come after 20 s, and later runs then use the runnable's 30 s floor.
     */
    void startHandler() {

        if (getActivity() != null) {
            int timer = 30000;
            if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) > 15000) {
                timer = Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME);
            }

            // keep a single pending refresh
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, timer);
        }
    }

    /**
     * Removes only the pending post; a request already sent still delivers its callback.
     */
    void stopHandler() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Checks run in order: an attached activity, then the network, then the token timestamp, and
     * only then the request. A stale token starts a refresh with request code 1, whose callback
     * refreshToken() runs this method again.
     */
    private void DashboardData() {

        if (getActivity() != null) {

            if (CommonUtils.isNetworkAvailable(getContext())) {

                String token_timeStamp = Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP);

                if (CommonUtils.checkAccessToken(getActivity(), token_timeStamp)) {

                    apiUtility.dashBoardData(getActivity(), true, "UserDashboard", new APIUtility.APIResponseListener<DashboardDataResponse>() {

                        @Override
                        public void onReceiveResponse(DashboardDataResponse response) {

                            // The spinner is cleared first, on every response, before the data is
                            // parsed.
                            swipe_container.setRefreshing(false);

                            // Stored for later use; the adapters built in onViewCreated keep the
                            // value they were given.
                            locRequired = response.getProfileResultData().isLocationOnList();

                            // Emptied before refilling, so each list holds only this response's
                            // vehicles; they are cleared in place because allDataOnMap may point
                            // at one of them.
                            runningDataList.clear();
                            stoppedDataList.clear();
                            dormantDataList.clear();
                            notWorkingDataList.clear();
                            expireDataList.clear();

                            // vehicle status: 21 stopped, 23 running, 22 dormant, 24 expired, other not working
                            for (int i = 0; response.getProfileResultData().getDashboard().size() > i; i++) {

                                if (response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus() == 21) {

                                    stoppedDataList.add(response.getProfileResultData().getDashboard().get(i));

                                } else if (response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus() == 23) {

                                    runningDataList.add(response.getProfileResultData().getDashboard().get(i));


                                } else if (response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus() == 22) {

                                    dormantDataList.add(response.getProfileResultData().getDashboard().get(i));

                                } else if (response.getProfileResultData().getDashboard().get(i).getGps().getVehicleStatus() == 24) {

                                    expireDataList.add(response.getProfileResultData().getDashboard().get(i));

                                } else {
                                    // Any status outside 21–24, for example 20 or 25, lands here,
                                    // so each vehicle goes into exactly one list.
                                    notWorkingDataList.add(response.getProfileResultData().getDashboard().get(i));
                                }

                            }
                            // Every theme goes through the fragId buckets, and a typed search
                            // filters within them.
                            if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 2) {
                                // Both branches call the same method; the search branch only adds
                                // the adapter2 null check. The adapter's filter gets the current
                                // searchText in either case.
                                if (searchText.length() > 0) {
                                    if (adapter2 != null) {
                                        callSecondAdapret(response.getProfileResultData().getDashboard());
                                        Log.e("vehicleListRefresh", "Theme2");
                                    }
                                } else {

                                    callSecondAdapret(response.getProfileResultData().getDashboard());
                                    Log.e("vehicleListRefresh", "callSecondAdapter");
                                }
                            } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 3) {
                                if (searchText.length() > 0) {
                                    if (adapter3 != null) {
                                        callThirdAdapret(response.getProfileResultData().getDashboard());
                                        Log.e("vehicleListRefresh", "Theme3");
                                    }
                                } else {

                                    callThirdAdapret(response.getProfileResultData().getDashboard());
                                    Log.e("vehicleListRefresh", "callThirdAdapter");
                                }
                            } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_CATEGORY) == 1) {
                                // Theme 1 goes straight to callFirstAdapret, with no search-text
                                // branch.
                                callFirstAdapret(response.getProfileResultData().getDashboard());
                            }
                            // The list came, so a list that started null is shown now.
                            no_data_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceiveErrorResponse(ErrorResponse error) {
                            swipe_container.setRefreshing(false);
                            // Anchored on rl_allVehicles and showing the server's message; the
                            // lists and adapter keep their previous contents.
                            Snackbar.make(rl_allVehicles, error.getMessage(), Snackbar.LENGTH_LONG).show();
                        }

                        @Override
                        public void onReceiveFailureResponse(String message) {
                            swipe_container.setRefreshing(false);
                            Snackbar.make(rl_allVehicles, message, Snackbar.LENGTH_LONG).show();
                        }
                    });
                } else {
                    swipe_container.setRefreshing(false);
                    CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
                }
            } else {
                swipe_container.setRefreshing(false);
                // Stopping the handler ends the timed refreshes until onStart calls startHandler
                // again; pull-to-refresh still works.
                Snackbar.make(rl_allVehicles, getActivity().getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG).show();
                stopHandler();
            }
        }
    }

    // fragId: 1 running, 2 stopped, 3 dormant, 4 not working, 5 all, 6 expired
    void callFirstAdapret(ArrayList<Dashboard> dashboardData){
        // fragId 5 uses the full response list rather than a status list. An id outside 1–6, such
        // as the 0 left by the no-argument constructor, changes neither the adapter nor the map
        // list.
        adapter.notifyDataSetChanged();
        if (fragId == 1) {
            adapter.filter(searchText, runningDataList);
            allDataOnMap = runningDataList;
        } else if (fragId == 2) {
            adapter.filter(searchText, stoppedDataList);
            allDataOnMap = stoppedDataList;
        } else if (fragId == 3) {
            adapter.filter(searchText, dormantDataList);
            allDataOnMap = dormantDataList;
        } else if (fragId == 4) {
            adapter.filter(searchText, notWorkingDataList);
            allDataOnMap = notWorkingDataList;
        } else if (fragId == 5) {
            adapter.filter(searchText, dashboardData);
            allDataOnMap = dashboardData;
        } else if (fragId == 6) {
            adapter.filter(searchText, expireDataList);
            allDataOnMap = expireDataList;
        }

    }

    /**
     * Same fragId mapping as callFirstAdapret, applied to the theme 2 adapter.
     */
    void callSecondAdapret(ArrayList<Dashboard> dashboardData){

        adapter2.notifyDataSetChanged();
        if (fragId == 1) {
            adapter2.filter(searchText, runningDataList);
            allDataOnMap = runningDataList;
        } else if (fragId == 2) {
            adapter2.filter(searchText, stoppedDataList);
            allDataOnMap = stoppedDataList;
        } else if (fragId == 3) {
            adapter2.filter(searchText, dormantDataList);
            allDataOnMap = dormantDataList;
        } else if (fragId == 4) {
            adapter2.filter(searchText, notWorkingDataList);
            allDataOnMap = notWorkingDataList;
        } else if (fragId == 5) {
            adapter2.filter(searchText, dashboardData);
            allDataOnMap = dashboardData;
        } else if (fragId == 6) {
            adapter2.filter(searchText, expireDataList);
            allDataOnMap = expireDataList;
        }
    }

    /**
     * Same fragId mapping as callFirstAdapret, applied to the theme 3 adapter.
     */
    void callThirdAdapret(ArrayList<Dashboard> dashboardData){

        adapter3.notifyDataSetChanged();
        if (fragId == 1) {
            adapter3.filter(searchText, runningDataList);
            allDataOnMap = runningDataList;
        } else if (fragId == 2) {
            adapter3.filter(searchText, stoppedDataList);
            allDataOnMap = stoppedDataList;
        } else if (fragId == 3) {
            adapter3.filter(searchText, dormantDataList);
            allDataOnMap = dormantDataList;
        } else if (fragId == 4) {
            adapter3.filter(searchText, notWorkingDataList);
            allDataOnMap = notWorkingDataList;
        } else if (fragId == 5) {
            adapter3.filter(searchText, dashboardData);
            allDataOnMap = dashboardData;
        } else if (fragId == 6) {
            adapter3.filter(searchText, expireDataList);
            allDataOnMap = expireDataList;
        }
    }

    /**
     * Called back once a token refresh started by DashboardData finishes; the request code is
     * ignored and the fetch simply runs again.
     */
    @Override
    public void refreshToken(int requestCode) {
        DashboardData();
    }

    /**
     * Also cancels any post left pending, for example one that onStart queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHandler();
    }

    /**
     * The adapters hold this fragment as their CallDashboardApi. A fetch runs only when status is
     * true; showProgress and timer are ignored.
     */
    @Override
    public void onDashboard(boolean status, boolean showProgress, int timer) {
        if (status) {
            DashboardData();
        }
    }


    /**
     * Makes the view visible at alpha 0, shifted down by its own height, then slides it up to 0
     * while fading to 1 over 200 ms.
     */
    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate()
                .setDuration(200)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).alpha(1).start();
    }

    /**
     * Reverse of showIn. GONE is set only in onAnimationEnd so the view stays visible while it
     * slides down and fades out.
     */
    public static void showOut(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate()
                .setDuration(200)
                .translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);

                    }
                }).alpha(0).start();
    }

    /**
     * If this is called before layout, getHeight() is 0, so the view only gets hidden and
     * transparent, with no offset.
     */
    public static void init(View v) {
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    /**
     * Runs after onViewCreated, so the handler and runnable already exist; startHandler drops the
     * post queued there, leaving one pending refresh.
     */
    @Override
    public void onStart() {
        super.onStart();
        startHandler();
    }

    /**
     * No timed refresh runs while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopHandler();

    }

    /**
     * Stores the text for later refreshes and filters each adapter against the constructor list,
     * not the fragId list; the next refresh filters the fragId list again with the same text.
     */
    @Override
    public void searchText(String searchText) {
        this.searchText = searchText;

        if (adapter2 != null) {
            adapter2.filter(searchText, dashboard);
        }
        if (adapter != null) {
            adapter.filter(this.searchText, dashboard);
        }
        if (adapter3 != null) {
            adapter3.filter(this.searchText, dashboard);
        }
    }
}
