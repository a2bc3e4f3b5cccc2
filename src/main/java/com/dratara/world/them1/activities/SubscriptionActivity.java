package com.dratara.world.them1.activities;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.subscriptionList.SubscriptionListResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.SubscriptionAdapter;

/**
 * Loads the subscription list from the "Device/SubscriptionList" endpoint and shows it in a
 * RecyclerView, or a no-data message when the list is empty or the server returns an error. Before
 * each request the saved access-token timestamp is checked; if that check fails,
 * CommonUtils.getRefreshToken is called with this activity as the RefreshToken callback, and
 * refreshToken repeats the request. Requests are sent from onCreate, pull-to-refresh and
 * onPostResume, and every response stops the refresh spinner. When the stored theme is 2, the
 * toolbar and status bar are recoloured.
 */
public class SubscriptionActivity extends AppCompatActivity implements RefreshToken {

    private RecyclerView recyclerView;
    private TextView no_data_found, tool_title;
    private SwipeRefreshLayout swipe_container;
    private Toolbar toolbar;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    private ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        back_img = findViewById(R.id.back_img);
        swipe_container = findViewById(R.id.swipe_container);
        tool_title = findViewById(R.id.tool_title);
        tool_title.setText(getResources().getString(R.string.subscription));
        apiUtility = ApplicationActivity.getApiUtility();
        // Passed to getRefreshToken so a refreshed token leads back into refreshToken and then
        // SubscriptionRequest.
        refreshToken = this;

        toolbar = findViewById(R.id.toolbar);
        // THEME_CATEGORY is the value stored by the splash check; any value other than 2 keeps the
        // layout's default colours.
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            // API 23 and later take the theme-aware getColor; API 21 and 22 use the
            // single-argument form; below 21 the status bar colour is left unchanged, because
            // setStatusBarColor arrived in API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
        }

        // onPostResume also calls SubscriptionRequest after every resume, including the first, so
        // opening the screen sends the request from both places.
        SubscriptionRequest();
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionRequest();
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void SubscriptionRequest() {
        // When the timestamp check fails, no request is sent now; the list loads only after the
        // refresh calls back.
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(SubscriptionActivity.this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.subscriptionList(SubscriptionActivity.this, true, "Device/SubscriptionList", new APIUtility.APIResponseListener<SubscriptionListResponse>() {
                @Override
                public void onReceiveResponse(SubscriptionListResponse subscriptionListResponse) {
                    swipe_container.setRefreshing(false);
                    Log.e("subscriptonData", new Gson().toJson(subscriptionListResponse));
                    // Each non-empty response builds a new layout manager and adapter, so a
                    // refresh replaces the whole list instead of updating it.
                    if (subscriptionListResponse.getResults().size() != 0) {
                        no_data_found.setVisibility(View.GONE);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SubscriptionActivity.this, RecyclerView.VERTICAL, false);
                        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(SubscriptionActivity.this, subscriptionListResponse.getResults());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(subscriptionAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    // An error response hides any list shown earlier and shows the no-data text.
                    Log.e("splashData", "ErrorResponse");
                    recyclerView.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    swipe_container.setRefreshing(false);
                }

                @Override
                public void onReceiveFailureResponse(String errorMsg) {
                    Log.e("splashData", "FailureResponse");
                    // A failure only stops the spinner and leaves whatever list or message was
                    // already shown.
                    swipe_container.setRefreshing(false);
                }
            });
        } else {
            // Request code 1 is passed through, but refreshToken ignores the code and always
            // repeats this request.
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
        }
    }

    @Override
    public void refreshToken(int requestCode) {
        SubscriptionRequest();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        SubscriptionRequest();
    }
}
