/*
 * Fetches the user's geofences and shows them in a list under an action bar with an up arrow. The
 * request is sent only while the stored access token passes CommonUtils.checkAccessToken.
 * Otherwise a token refresh is requested with code 1, and refreshToken runs GeofenceList again.
 * The status bar and action bar are recoloured unless the stored theme category is 1.
 */
package com.dratara.world.theme2.Activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.geofenceList.GeofenceListResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.theme2.Adapters.GeofenceListAdapter;

public class GeofenceListActivity extends AppCompatActivity implements RefreshToken {

    private APIUtility apiUtility;

    private RecyclerView recyclerView;

    private TextView no_data_found;

    private RefreshToken refreshToken;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_list);
        apiUtility = ApplicationActivity.getApiUtility();

        recyclerView = findViewById(R.id.recyclerView);

        refreshToken = this;

        no_data_found = findViewById(R.id.no_data_found);

        int value = Preferences.getPreference_int(GeofenceListActivity.this, Constants.THEME_CATEGORY);

        // Theme category 1 keeps the default bar colours; any other value applies the theme2
        // colours.
        if(value != 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));

            }
            // This runs on every API level, unlike the status bar colour, which needs Lollipop.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme2_background_color)));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.setTitle(getResources().getString(R.string.geofence));

        GeofenceList();



    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // finish is called first, so the up arrow closes this screen; the super result is only
        // passed back.
        return super.onSupportNavigateUp();
    }

    private void GeofenceList() {

        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {


            apiUtility.GeofenceList(this, true, "Geofence/List", new APIUtility.APIResponseListener<GeofenceListResponse>() {
                @Override
                public void onReceiveResponse(GeofenceListResponse response) {

                    // The empty message is shown first and hidden only once an adapter is set, so
                    // a null response leaves it showing. A non-null response hides it even if it
                    // holds no geofences.
                    no_data_found.setVisibility(View.VISIBLE);

                    if (response != null)
                    {

                        // A new adapter and layout manager are set on every successful response,
                        // replacing any earlier list.
                        GeofenceListAdapter adapter = new GeofenceListAdapter(GeofenceListActivity.this, response);
                        recyclerView.setLayoutManager(new LinearLayoutManager(GeofenceListActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        no_data_found.setVisibility(View.GONE);
                    }

                }

                // Error and failure responses are ignored, leaving the screen as it was.
                @Override
                public void onReceiveErrorResponse(ErrorResponse response) {

                }

                @Override
                public void onReceiveFailureResponse(String message) {

                }

            });


        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
        }
    }

    @Override
    public void refreshToken(int requestCode)
    {
        // The request code is not checked, so every refresh reruns the geofence request.
        GeofenceList();
    }
}
