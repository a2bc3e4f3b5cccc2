/*
 * Lists sub-users fetched from the SubUser/List endpoint and offers a button that opens
 * AddUserActivity. The fetch runs each time the screen starts, so the list reloads after returning
 * from adding a user. An expired token starts a refresh whose callback retries the fetch. The
 * response either fills a RecyclerView or shows the no-data message.
 */
package com.dratara.world.them1.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.userManagement.UserDataListResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.UserDataListAdapter;

public class UserManagementActivity extends AppCompatActivity implements RefreshToken {
    private Toolbar toolbar;
    private RefreshToken refreshToken;
    private APIUtility apiUtility;
    private RecyclerView recyclerView;
    private TextView no_data_found;
    private TextView tool_title;
    private ImageView back_img;
    private FloatingActionButton add_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);
        getSupportActionBar().hide();
        toolbar = findViewById(R.id.toolbar);
        // Theme category 2 recolors the toolbar and status bar. The themed getColor is used from
        // Android M and the older form on Lollipop; earlier versions keep the default status bar,
        // since they cannot recolor it.
        if (Preferences.getPreference_int(UserManagementActivity.this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        back_img = findViewById(R.id.back_img);
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText(getResources().getString(R.string.users));
        add_user = findViewById(R.id.add_user);
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;

        // The back arrow behaves like the system back button.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserManagementActivity.this, AddUserActivity.class);
                startActivity(intent);
            }
        });
    }

    void UserDataList() {
        // Without a network only an alert is shown, and the list is left as it was.
        if (CommonUtils.isNetworkAvailable(UserManagementActivity.this)) {
            // An expired token starts a refresh with stage 1, and refreshToken then calls this
            // method again.
            if (CommonUtils.checkAccessToken(UserManagementActivity.this, Preferences.getPreference(UserManagementActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.userDataList(UserManagementActivity.this, true, "SubUser/List", new APIUtility.APIResponseListener<UserDataListResponse>() {
                    @Override
                    public void onReceiveResponse(UserDataListResponse userDataList) {

                        Log.e("subscriptonData", new Gson().toJson(userDataList));
                        // A non-empty list gets a fresh adapter on each load; an empty list hides
                        // the RecyclerView and shows the no-data text.
                        if (userDataList.getUserData().size() != 0) {
                            no_data_found.setVisibility(View.GONE);
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(UserManagementActivity.this, RecyclerView.VERTICAL, false);

                            UserDataListAdapter userDataListAdapter = new UserDataListAdapter(UserManagementActivity.this, userDataList.getUserData());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(userDataListAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        Log.e("splashData", "ErrorResponse");
                        // An error response is shown the same way as an empty list.
                        recyclerView.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        // A failure only logs, leaving the views from the last load in place.
                        Log.e("splashData", "FailureResponse");
                    }

                });
            } else {
                CommonUtils.getRefreshToken(UserManagementActivity.this, refreshToken, apiUtility, 1);
            }
        } else {
            CommonUtils.displayNetworkAlert(UserManagementActivity.this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first show and on every return to this screen, so a user added in
        // AddUserActivity appears without a manual refresh.
        UserDataList();
    }

    @Override
    public void refreshToken(int stage) {
        // Retries the load once a token refresh completes.
        UserDataList();
    }
}
