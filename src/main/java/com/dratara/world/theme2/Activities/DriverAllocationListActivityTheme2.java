/*
 * Lists the drivers that can be allocated to a device, with a search box that filters the list as
 * the user types. onCreate reads the device and driver IDs from string extras, builds the
 * SpinnerDriverAdapterTheme2 for that device and calls driverDropdownRequest. That request runs
 * only when the network is up and the stored access token passes CommonUtils.checkAccessToken.
 * Otherwise it asks for a token refresh with request code 1, and refreshToken then calls the
 * request again. Both the back arrow and the system back button go to the adapter's
 * allocateDriverAttempt instead of closing the screen directly.
 */
package com.dratara.world.theme2.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResponse;
import com.dratara.world.Models.DriverDropdown.DriverDropdownResult;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.theme2.Adapters.SpinnerDriverAdapterTheme2;

import java.util.ArrayList;
import java.util.List;

public class DriverAllocationListActivityTheme2 extends AppCompatActivity implements RefreshToken {

    RecyclerView recyclerView;

    SearchView searchableEditText;

    private APIUtility apiUtility;

    private TextView noDataFound;
    private Button allocate_btn;

    SpinnerDriverAdapterTheme2 spinnerModelAdapter;

    private RefreshToken refreshToken;
    private ArrayList<SpinnerModel> stringArrayList;

    private List<DriverDropdownResult> driverDropdownResults;

    private int deviceId, id;

    private TextView tool_title;

    private ImageView backImage;

    /**
     * The full, unfiltered driver list from the last non-empty response, so every search filters
     * against all drivers. It stays null until that response arrives, so a search typed earlier
     * passes null to the adapter's filter.
     */
    ArrayList<DriverDropdownResult> driverDropdownResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        apiUtility = ApplicationActivity.getApiUtility();
        setContentView(R.layout.activity_driver_allocation_list_theme2);

        recyclerView = findViewById(R.id.recyclerView);

        searchableEditText = findViewById(R.id.search_view);

        noDataFound = findViewById(R.id.no_data_found);

        tool_title = findViewById(R.id.tool_title);

        backImage = findViewById(R.id.back_img);

        // Expanding and then clearing focus shows the search field already open without it taking
        // focus.
        searchableEditText.onActionViewExpanded();
        searchableEditText.clearFocus();

        refreshToken = this;
        stringArrayList = new ArrayList<>();

        // The theme-aware getColor overload exists from API 23. API 21 and 22 use the older
        // overload, and below 21 the status bar colour is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        }

        tool_title.setText(getResources().getString(R.string.driver_allocation_title));

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back arrow does not call finish; it hands over to the adapter, just as
               // onBackPressed does.
               spinnerModelAdapter.allocateDriverAttempt();


            }
        });

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(DriverAllocationListActivityTheme2.this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);


        // Both extras arrive as strings and are parsed here. A missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, so onCreate fails.
        deviceId = Integer.parseInt(getIntent().getStringExtra("deviceId"));
        id = Integer.parseInt(getIntent().getStringExtra("driverId"));

        // The adapter is created before the request, so the search callback and the response
        // handler always have an instance. It is attached to the RecyclerView only after data
        // arrives.
        spinnerModelAdapter = new SpinnerDriverAdapterTheme2(DriverAllocationListActivityTheme2.this, deviceId);

        driverDropdownRequest();

        addTextListener();


    }

    private void addTextListener() {
        searchableEditText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                // this is your adapter that will be filtered
                spinnerModelAdapter.filter(query,driverDropdownResultList);
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                //Here u can get the value "query" which is entered in the search box.
                return false;
            }
        });
    }

    void driverDropdownRequest() {

        // When offline, only the network alert is shown; the list is not requested again from
        // here.
        if (CommonUtils.isNetworkAvailable(this)) {

            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.driverDropDownList(this, true, "driver", new APIUtility.APIResponseListener<DriverDropdownResponse>() {
                    @Override
                    public void onReceiveResponse(DriverDropdownResponse response) {

                        Log.e("driverDropdown", new Gson().toJson(response));

                        // Only a non-empty result attaches the adapter. An empty one leaves the
                        // list without an adapter and shows the empty message.
                        if (response.getResults().size() != 0) {
                            driverDropdownResultList = response.getResults();

                            recyclerView.setAdapter(spinnerModelAdapter);
                            // Filtering with an empty query fills the adapter with the whole list.
                            spinnerModelAdapter.filter("",response.getResults());
                            noDataFound.setVisibility(View.GONE);

                        } else {
                            noDataFound.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        Log.e("splashData", "ErrorResponse");
                        // Both error paths show the same empty message as an empty result.
                        noDataFound.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onReceiveFailureResponse(String message)
                    {
                        Log.e("splashData", "ErrorResponse");
                        noDataFound.setVisibility(View.VISIBLE);

                    }
                });
            } else {
                // Request code 1 comes back to refreshToken, which ignores it and simply reruns
                // the request.
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            }
        } else {
            //Open Network Dialog
            CommonUtils.displayNetworkAlert(this, true);
        }

    }

    @Override
    public void refreshToken(int requestCode)
    {
        driverDropdownRequest();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving this screen by system back depends on what
        // allocateDriverAttempt does.
        spinnerModelAdapter.allocateDriverAttempt();

    }

}
