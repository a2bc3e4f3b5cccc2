/*
 * Shows a vehicle's management records in six swipeable pages, one fragment each for master,
 * registration, insurance, pollution, permit and fitness data, fetched from the server for the
 * device in the "vehicleManagementData" intent extra. Every fetch goes through vehicleManagement,
 * which first checks the network and the stored access token. When the token is stale, it asks
 * CommonUtils.getRefreshToken to renew it and passes this activity as the RefreshToken callback,
 * whose refreshToken runs the fetch again. The fetch runs from onCreate and again from onStart,
 * and viewPagePosition keeps the selected page across these rebuilds so the pager reopens on the
 * page last viewed.
 */
package com.dratara.world.them1.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.vehicleManagement.VehicleManagementResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.TransitionClasses.CustPagerTransformer;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.ViewPagerAdapter;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehicleFitnessFragment;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehicleInsuranceFragment;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehicleMasterFragment;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehiclePermitFragment;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehiclePollutionFragment;
import com.dratara.world.them1.Fragments.vehicleManagementFragments.VehicleRegistrationFragment;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class VehicleManagementActivity extends AppCompatActivity implements RefreshToken {

    private ViewPager viewPager;
    private ImageView back_img;
    private APIUtility apiUtility;
    /**
     * Holds this activity as the RefreshToken callback handed to CommonUtils.getRefreshToken, so a
     * renewed token leads back into refreshToken.
     */
    private RefreshToken refreshToken;
    public TextView tool_title;
    private Dashboard dashboard;
    private Toolbar toolbar;
    /**
     * Index of the page shown when the pager is filled; it starts from the "viewPagerPosition"
     * extra and then follows each page selection, so "3" opens the pollution page (the fourth
     * fragment added).
     */
    private int viewPagePosition = 0;
    /**
     * Kept so fillViewPager can remove the listener from an earlier fill before adding a new one;
     * each fetch refills the pager, and without the removal the listeners would pile up.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_management);

        // The layout's own toolbar, with its title text and back image, takes the place of the
        // hidden action bar.
        getSupportActionBar().hide();

        back_img = findViewById(R.id.back_img);
        viewPager = findViewById(R.id.viewPager);
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        tool_title = findViewById(R.id.tool_title);
        toolbar = findViewById(R.id.toolbar);


        // Theme category 2 recolors the toolbar and, on Lollipop and later, the status bar; any
        // other value keeps the layout's colors.
        if (Preferences.getPreference_int(this, Constants.THEME_CATEGORY) == 2) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.theme2_background_color));
            // From API 23 the theme-aware getColor overload is used and the one-argument form
            // covers API 21 and 22; older releases leave the status bar alone because
            // setStatusBarColor needs API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_color, this.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
            }
        }

        // Without this extra no fetch runs and the toolbar title keeps its layout text.
        dashboard = (Dashboard) getIntent().getSerializableExtra("vehicleManagementData");

        // The position arrives as a string; Integer.parseInt throws NumberFormatException on
        // non-numeric text, and a missing extra leaves page 0.
        String position = (String) getIntent().getSerializableExtra("viewPagerPosition");
        if (position != null) {
            viewPagePosition = Integer.parseInt(position);
        }

        if (dashboard != null) {
            // The device id selects whose records are fetched, and the vehicle number becomes the
            // toolbar title.
            vehicleManagement(dashboard.getDevice().getId());
            tool_title.setText(dashboard.getDevice().getVehicleNo());
        }

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Fetches records for deviceID only when the network is up and the access token is still
     * valid, judged against the CUURENTTIMESTAMP preference. With a stale token it starts a
     * refresh with type 2, and refreshToken ignores that type and calls back in here. Without a
     * network it shows the network alert. On success the pager is rebuilt, and both error and
     * failure replies end in an alert.
     */
    void vehicleManagement(int deviceID) {
        if (CommonUtils.isNetworkAvailable(VehicleManagementActivity.this)) {
            if (CommonUtils.checkAccessToken(VehicleManagementActivity.this, Preferences.getPreference(VehicleManagementActivity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.vehicleManagementList(VehicleManagementActivity.this, true, deviceID, new APIUtility.APIResponseListener<VehicleManagementResponse>() {
                    @Override
                    public void onReceiveResponse(VehicleManagementResponse response) {
                        // A new adapter per response replaces all pages at once; the fixed order
                        // of addFragment calls sets the page indexes that viewPagePosition refers
                        // to, 0 for master through 5 for fitness.
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.notifyDataSetChanged();
                        adapter.addFragment(new VehicleMasterFragment(response.getVehicleManagementResult().getVehicleMaster(), dashboard), "");
                        adapter.addFragment(new VehicleRegistrationFragment(response.getVehicleManagementResult().getVehicleRegistration(), dashboard), "");
                        adapter.addFragment(new VehicleInsuranceFragment(response.getVehicleManagementResult().getVehicleInsurance(), dashboard), "");
                        adapter.addFragment(new VehiclePollutionFragment(response.getVehicleManagementResult().getVehiclePollution(), dashboard), "");
                        adapter.addFragment(new VehiclePermitFragment(response.getVehicleManagementResult().getVehiclePermit(), dashboard), "");
                        adapter.addFragment(new VehicleFitnessFragment(response.getVehicleManagementResult().getVehicleFitness(), dashboard), "");
                        // The saved page is applied only after setAdapter, so the pages exist when
                        // fillViewPager selects one.
                        viewPager.setAdapter(adapter);
                        initImageLoader();
                        fillViewPager();
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        // Shows the server's error text from the ErrorResponse body.
                        CommonUtils.alert(VehicleManagementActivity.this, response.getErrorMessage().getError());
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        CommonUtils.alert(VehicleManagementActivity.this, message);
                    }
                });
            } else
                CommonUtils.getRefreshToken(VehicleManagementActivity.this, refreshToken, apiUtility, 2);
        } else {
            CommonUtils.displayNetworkAlert(VehicleManagementActivity.this, true);
        }
    }

    /**
     * Applies CustPagerTransformer with reversed drawing order and moves to the saved page. It
     * then installs a single listener that records each selected page in viewPagePosition.
     */
    private void fillViewPager() {
        viewPager.setPageTransformer(true, new CustPagerTransformer(this));
        viewPager.setCurrentItem(viewPagePosition);
        // Drops the listener added by an earlier fill before its replacement is added.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the selection is tracked, and the scroll callbacks below do nothing.
                viewPagePosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Configures the app-wide ImageLoader singleton and runs on each successful fetch. It sets
     * three download threads just below normal priority, served in FIFO order. Images are decoded
     * at most 480x800 for memory, only one size per image is cached, and the LRU memory cache
     * holds 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache allows 50 MB and 100 files named by
     * hash code.
     */
    private void initImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void refreshToken(int type) {
        if (dashboard != null){
            vehicleManagement(dashboard.getDevice().getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dashboard != null){
            vehicleManagement(dashboard.getDevice().getId());
        }
    }
}
