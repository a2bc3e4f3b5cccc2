/*
 * Lists the vehicles that can be allocated to one user, lets the user tick vehicles (optionally
 * narrowed to one branch) and sends the ticked device ids to the server. The user and the
 * allocation list arrive as serializable intent extras, and onCreate builds the first adapter from
 * the full vehicle list. The adapter reports ticks through allocatedVehicle, which replaces
 * vehicleLists1. The save click joins the allocated device ids into deviceId before calling
 * allocateUser, which reads userId and deviceId. Choosing a branch opens SpinnerDataActivity, and
 * onActivityResult rebuilds the list through getVehicleByBranch.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.allocateList.AllocateListResponse;
import com.dratara.world.Models.allocateList.VehicleList;
import com.dratara.world.Models.allocate_user.AllocateUserRequest;
import com.dratara.world.Models.allocate_user.AllocateUserResponse;
import com.dratara.world.Models.branchList.BranchList;
import com.dratara.world.Models.userManagement.UserData;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.AllocateVehicleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllocateUserActivity extends AppCompatActivity implements RefreshToken, AllocateVehicleAdapter.VehicleAllocationCall, View.OnClickListener {
    private TextView spinner_select_branch;
    private ImageView back_img;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private RecyclerView recyclerView;
    private TextView no_data_found;
    private Toolbar toolbar;
    private TextView tool_title;
    AllocateVehicleAdapter allocateVehicleAdapter;
    private Button save_btn;
    private UserData userData;
    private AllocateListResponse allocateList;
    /**
     * Branch choices handed to the branch picker; stays null when no allocateList extra was given.
     */
    private List<BranchList> branchListsResut;
    private BranchList objBranch;
    /**
     * The list whose allocated flags are read on save. It is replaced by the adapter callback and
     * by branch filtering, and starts empty, so saving before any data loads sends an empty
     * deviceId.
     */
    private ArrayList<VehicleList> vehicleLists1 = new ArrayList<>();
    /**
     * Comma-joined device ids built in onClick just before allocateUser reads them; allocated
     * devices 11 and 14 give "11,14".
     */
    private String deviceId = "";
    /**
     * Stays 0 when the userData extra is absent.
     */
    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allocate_user);
        getSupportActionBar().hide();

        toolbar = findViewById(R.id.toolbar);
        // Theme 2 recolours the toolbar and the status bar; the status bar colour is set only on
        // API 21 and up, with the theme-aware getColor from API 23.
        if (Preferences.getPreference_int(AllocateUserActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            //for theme 2 b color is different for status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;

        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        tool_title.setText(getResources().getString(R.string.allocate_user));

        spinner_select_branch = findViewById(R.id.spinner_select_branch);

        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        // Shows the loading text until the vehicle list has been checked below.
        no_data_found.setText(getResources().getString(R.string.loading));

        save_btn = findViewById(R.id.save_btn);

        // Theme 1 uses a drawable background, theme 2 a flat colour; any other value keeps the
        // layout's default.
        if (Preferences.getPreference_int(AllocateUserActivity.this, Constants.THEME_CATEGORY) == 1) {
            save_btn.setBackgroundResource(R.drawable.background_button);
        } else if (Preferences.getPreference_int(AllocateUserActivity.this, Constants.THEME_CATEGORY) == 2) {
            save_btn.setBackgroundColor(getResources().getColor(R.color.theme2_button_color));
        }

        back_img.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        spinner_select_branch.setOnClickListener(this);

        userData = (UserData) getIntent().getSerializableExtra("userData");
        if (userData != null) {
            userId = userData.getId();
        }

        // Without this extra, the recycler and the loading text stay as laid out.
        allocateList = (AllocateListResponse) getIntent().getSerializableExtra("allocateList");
        if (allocateList != null) {
            branchListsResut = allocateList.getAllocateListResult().getBranchList();

            if (allocateList.getAllocateListResult().getVehicleList().size() != 0) {
                no_data_found.setVisibility(View.GONE);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                // vehicleLists1 points to the same list object that the adapter is given here.
                vehicleLists1 = allocateList.getAllocateListResult().getVehicleList();
                allocateVehicleAdapter = new AllocateVehicleAdapter(this, allocateList.getAllocateListResult().getVehicleList());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(allocateVehicleAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                no_data_found.setText(getResources().getString(R.string.no_data_found));
                no_data_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the network first, then the access token, and only then sends the request. A success
     * shows the server message, a failure string is shown in an alert, and an ErrorResponse is
     * ignored.
     */
    void allocateUser() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The token check uses the saved timestamp; when it fails, a refresh is requested with
            // code 2 and refreshToken reruns this method.
            if (CommonUtils.checkAccessToken(
                    AllocateUserActivity.this,
                    Preferences.getPreference(AllocateUserActivity.this, Constants.CUURENTTIMESTAMP))) {
                // Uses userId and deviceId as they stand at call time, so onClick must build
                // deviceId first.
                AllocateUserRequest request = new AllocateUserRequest(userId, deviceId);

                apiUtility.allocateUser(AllocateUserActivity.this, true, request, new APIUtility.APIResponseListener<AllocateUserResponse>() {
                    @Override
                    public void onReceiveResponse(AllocateUserResponse allocateUserResponse) {
                        CommonUtils.addUserAlert(AllocateUserActivity.this, allocateUserResponse.getMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String s) {
                        CommonUtils.alert(AllocateUserActivity.this, s);
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    }
                });
            } else {
                CommonUtils.getRefreshToken(AllocateUserActivity.this, refreshToken, apiUtility, 2);
            }
        } else {
            CommonUtils.displayNetworkAlert(AllocateUserActivity.this, true);
        }
    }

    /**
     * Branch id 0 means no filter. In that case the full vehicle list itself is returned, not a new list.
     * Any other id returns a new list of only the matching vehicles, which may be empty.
     */
    private ArrayList<VehicleList> getVehicleByBranch(int branchId) {
        // Vehicles are compared to the branch id as ints; for vehicles in branches 3, 5 and 3 with
        // branchId 3, the result holds the first and third.
        ArrayList<VehicleList> vehicleLists = new ArrayList<>();
        vehicleLists.clear();
        int branchId1 = branchId;
        ArrayList<VehicleList> allVehicles = allocateList.getAllocateListResult().getVehicleList();
        if (branchId != 0) {
            for (VehicleList objVehicle : allVehicles) {
                if (objVehicle.getBranchId().intValue() == branchId1) {
                    vehicleLists.add(objVehicle);
                }
            }
        } else {
            vehicleLists = allVehicles;
        }
        return vehicleLists;
    }

    @Override
    public void refreshToken(int requestCode) {
        allocateUser();
    }

    @Override
    public void allocatedVehicle(ArrayList<VehicleList> vehicleLists1) {
        this.vehicleLists1 = vehicleLists1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.save_btn:
                deviceId = "";
                // Only vehicles in the current list are included, so after a branch filter, ticks
                // in other branches are not sent. Allocated devices 7 and 9 first give "7,9,".
                for (VehicleList vehicleList : vehicleLists1) {
                    if (vehicleList.isAllocated()) {
                        deviceId = deviceId + vehicleList.getDeviceId() + ",";
                    }
                }
                // drop the trailing comma
                if (!deviceId.equals("")) {
                    deviceId = deviceId.substring(0, deviceId.length() - 1);
                }
                allocateUser();
                // Logs the whole list as JSON after the request has been started.
                Log.e("allocatedVehicles", new Gson().toJson(vehicleLists1));
                break;
            case R.id.spinner_select_branch:
                // Dropdown type 1 with the branch list; request code 12526 is the one
                // onActivityResult handles.
                Intent intent = new Intent(AllocateUserActivity.this, SpinnerDataActivity.class);
                intent.putExtra(Constants.IntentDropdownType, 1);
                intent.putExtra(Constants.IntentSerializabele, (Serializable) branchListsResut);
                startActivityForResult(intent, 12526);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results are ignored, so the current list and filter stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12526:
                    // The picker returns the chosen BranchList under "ResutData".
                    objBranch = (BranchList) data.getSerializableExtra("ResutData");
                    spinner_select_branch.setText(objBranch.getBranchName());
                    // The filter runs twice, and the second result becomes vehicleLists1. For
                    // branch 0 both calls return the shared full list, so ticks on it carry across
                    // filters.
                    if (getVehicleByBranch(objBranch.getBranchId()).size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        vehicleLists1 = getVehicleByBranch(objBranch.getBranchId());
                        // A new adapter is built for each branch choice instead of reusing
                        // allocateVehicleAdapter.
                        AllocateVehicleAdapter adapter = new AllocateVehicleAdapter(AllocateUserActivity.this, vehicleLists1);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        no_data_found.setText(getResources().getString(R.string.no_data_found));
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    }

}
