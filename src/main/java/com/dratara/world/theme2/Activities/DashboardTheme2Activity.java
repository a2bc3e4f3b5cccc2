/*
 * Hosts the signed-in dashboard: a navigation drawer whose items swap one fragment at a time into
 * the nav_host_fragment container through replaceFragment. From onCreate until onDestroy, a local
 * broadcast receiver takes notification data on the "GPSLocationUpdates" action. Each broadcast
 * may be spoken aloud and lowers the stored unread count, then either reloads the notification
 * list or shows a popup. Logout goes through a confirmation dialog and an API call, and retries
 * through the RefreshToken callback when the stored access token fails its check. On creation it
 * checks for a newer app build, and it forwards activity and permission results to the home
 * fragment.
 */
package com.dratara.world.theme2.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Interfaces.VehicleListFragReplace;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.logout.LogoutResponse;
import com.dratara.world.Models.notificationData.NotificationData;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.Utilities.VersionChecker;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.them1.Fragments.AllNotificationFragment;
import com.dratara.world.them1.activities.DomainUrlCheckActivity;
import com.dratara.world.them1.activities.LoginActivity;
import com.dratara.world.theme2.Fragments.HomeFragmentTheme2;
import com.dratara.world.theme2.Fragments.ProfileFragmentTheme2;
import com.dratara.world.theme2.Fragments.SettingsFragmentTheme2;
import com.dratara.world.them1.Fragments.SupportFragment;
import com.dratara.world.theme2.Fragments.VehicleListOnMapFragment;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements VehicleListFragReplace and VehicleListOnMapFragment.CallBackListener so fragments can
 * ask it to swap in the vehicle map list and to toggle the toolbar search item. It also implements
 * RefreshToken so a token refresh can call back into the logout flow.
 */
public class DashboardTheme2Activity extends AppCompatActivity implements VehicleListFragReplace,
        NavigationView.OnNavigationItemSelectedListener , RefreshToken, VehicleListOnMapFragment.CallBackListener {
    private AppBarConfiguration mAppBarConfiguration;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    /**
     * Static, so any screen can register for search text; onQueryTextChange calls it on every
     * keystroke, so it must be set before the search item can be typed into.
     */
    public static SearchListener searchListener;
    /**
     * Passed unchanged to each VehicleListOnMapFragment built in vehicleListFragReplace.
     */
    private String mapTitle;
    NavigationView navigationView;
    private DrawerLayout drawer;
    VersionChecker versionChecker;
    private AlertDialog.Builder builder;
    private TextToSpeech textToSpeechSystem;
    private BroadcastReceiver mNotificationReceiver;
    /**
     * Set when a notification broadcast arrives after state was saved and a fragment commit is not
     * allowed; onStart consumes it.
     */
    private boolean reloadNotifications;
    /**
     * Static and true only between onStart and onStop; the receiver shows a popup only while it is
     * true.
     */
    private static boolean active = false;
    /**
     * Last locationRequired value handed to vehicleListFragReplace, forwarded into the map
     * fragment.
     */
    int locRequired= 0;
    /**
     * Last historyFrag value handed to vehicleListFragReplace.
     */
    int vehicleFrag=0;
    /**
     * Read by onCreateOptionsMenu to decide whether the search item is visible; changed through
     * isShowSearchBar.
     */
    boolean isSearchBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_theme2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.dashboard));
        // The two-argument getColor exists from API 23; API 21-22 uses the older overload, and
        // below 21 the status bar colour is left as the theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color,getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        apiUtility = ApplicationActivity.getApiUtility();
        // Kept as the callback passed to CommonUtils.getRefreshToken, which ends in
        // refreshToken(int) and so retries the logout.
        refreshToken =  this;
        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The first drawer item runs through the same handler a tap would use, so the first
        // fragment and title are set up. This must come after drawer is assigned because the
        // handler calls drawer.closeDrawers().
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setBackgroundColor(getResources().getColor(R.color.lightWhite));

        View headerView = navigationView.getHeaderView(0);
        ImageView userIcon = headerView.findViewById(R.id.userIcon);

        TextView userName = headerView.findViewById(R.id.user_name);
        userName.setText(Preferences.getPreference(this, Constants.USERNAME));

        TextView versionName = findViewById(R.id.versionName);
        // The same literal is parsed in checkForUpdate, so both must change together.
        versionName.setText("Version "+ "5.1.5");
        // The logo loads only when a URL is stored; otherwise the header keeps the image from its
        // layout.
        if (!Preferences.getPreference(this, Constants.LOGOURL).isEmpty()){
            Glide.with(DashboardTheme2Activity.this)
                    .load(Preferences.getPreference(DashboardTheme2Activity.this, Constants.LOGOURL))
                    .placeholder(R.drawable.avatar)
                    .into(userIcon);
        }

        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast carries a serialized NotificationData plus the count as a string
                // extra.
                NotificationData notificationData = (NotificationData) intent.getSerializableExtra("notificationData");
                // The count string is parsed to an int; only positive counts lead to speech and
                // the count decrement.
                if (Integer.parseInt(intent.getStringExtra("notificationCount")) > 0) {
                    // Skipped while the app is in the background and for calling notifications.
                    if (!CommonUtils.isAppIsInBackground(context) && !notificationData.isCalling()) {
                        // Speech also needs the notification's voice flag, a live activity, and
                        // the SOUND preference equal to 1.
                        if (notificationData.isVoice() && !isFinishing() && Preferences.getPreference_int(DashboardTheme2Activity.this, Constants.SOUND) == 1) {
                            if (textToSpeechSystem != null) {
                                // Any previous engine is shut down first, so only one instance is
                                // held and the field always points at the newest one.
                                textToSpeechSystem.shutdown();
                            }
                            textToSpeechSystem = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    // The engine can speak only after it reports successful init,
                                    // so speaking happens inside this callback rather than right
                                    // after construction.
                                    if (status == TextToSpeech.SUCCESS) {
                                        // API 21 added the four-argument speak with an utterance
                                        // id; QUEUE_FLUSH drops anything still being read out.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            textToSpeechSystem.speak(notificationData.getBody(), TextToSpeech.QUEUE_FLUSH, null, null);
                                        } else {
                                            textToSpeechSystem.speak(notificationData.getBody(), TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                    }
                                }
                            });
                        }
                        // Each foreground, non-calling notification with a positive count lowers
                        // the stored count by one, e.g. 3 becomes 2.
                        Preferences.setPreference_int(DashboardTheme2Activity.this, Constants.NOTIFICATIONCOUNT, Preferences.getPreference_int(DashboardTheme2Activity.this, Constants.NOTIFICATIONCOUNT) - 1);
                    }
                }
                // The toolbar title shows whether the notification screen is open; if it is, the
                // stored count resets to 0 and the list is rebuilt rather than showing a popup.
                if (getTitle().toString().equals(getResources().getString(R.string.notification))) {
                    Preferences.setPreference_int(DashboardTheme2Activity.this, Constants.NOTIFICATIONCOUNT, 0);
                    // A fragment commit after state is saved throws IllegalStateException, so the
                    // reload is deferred to onStart instead.
                    if (!getSupportFragmentManager().isStateSaved()) {
                        replaceFragment(new AllNotificationFragment(0));
                    } else {
                        reloadNotifications = true;
                    }
                } else {
                    // The receiver stays registered while stopped, so this flag keeps popups from
                    // showing while the activity is not visible.
                    if (active)
                        NotificationShowDialog(notificationData, DashboardTheme2Activity.this);
                }
            }
        };
        // Registered here and unregistered in onDestroy, so broadcasts are also received while the
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, new IntentFilter("GPSLocationUpdates"));
        checkForUpdate();
    }

    public interface SearchListener{
        void searchText(String text);
    }

    /**
     * Swaps the container's fragment, dropping the previous one. The menu is invalidated first so
     * onCreateOptionsMenu reruns and the search item matches isSearchBar. commit() is asynchronous
     * and throws if called after state is saved.
     */
    public void replaceFragment(Fragment fragment) {
        DashboardTheme2Activity.this.invalidateOptionsMenu();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.nav_host_fragment, fragment);
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_theme2, menu);
        // The search item is hidden by default and shown only when a fragment has turned it on
        // through isShowSearchBar.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
        if (isSearchBar) {
            menuItem.setVisible(true);
        }
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to this activity's searchable configuration from the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(DashboardTheme2Activity.this,query,Toast.LENGTH_SHORT).show();
                // Submit only shows the query in a toast; returning false leaves the SearchView's
                // default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is live: every text change, including clearing the field to an empty
                // string, goes to the registered listener.
                searchListener.searchText(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void vehicleListFragReplace(ArrayList<Dashboard> data, String title, int historyFrag, int locationRequired) {
        this.locRequired = locationRequired;
        replaceFragment(new VehicleListOnMapFragment(data, "", title, historyFrag, mapTitle, locRequired, this));
        this.vehicleFrag = historyFrag;
    }
    boolean doubleBackToExitPressedOnce = false;
    int trice = 0;
    @Override
    public void onBackPressed() {
        // On any screen other than home, back returns to home and re-checks the first drawer item
        // instead of leaving.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (f instanceof HomeFragmentTheme2) {
            // Exit needs three back presses within the reset window
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finish();
            } else {
                // Trace: press one sets trice to 1 and shows the toast, press two sets the flag,
                // and press three finishes. Each press schedules its own reset 3000 ms later, so
                // the reset from press one clears both values 3 s after it, whatever came between.
                if (trice == 1){
                    doubleBackToExitPressedOnce = true;
                }
                if (trice == 0){
                    trice = 1;
                    Toast.makeText(this, "Triple tap to exit", Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                        trice = 0;
                    }
                }, 3000);
            }
        }else{
            // Title and checked item are set by hand because this path does not go through
            // onNavigationItemSelected.
            replaceFragment(new HomeFragmentTheme2());
            navigationView.getMenu().getItem(0).setChecked(true);
            setTitle(getResources().getString(R.string.dashboard));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        switch (menuItem.getItemId()) {
            // The dashboard case breaks to the shared closeDrawers and return below, unlike the
            // other cases, which return directly.
            case R.id.nav_dashboard:
                replaceFragment(new HomeFragmentTheme2());
                setTitle(getResources().getString(R.string.dashboard));
                drawer.closeDrawers();
                break;

            case R.id.nav_notification:
                replaceFragment(new AllNotificationFragment(0));
                setTitle(getResources().getString(R.string.notification));
                drawer.closeDrawers();
                return true;

            case R.id.nav_profile:
                replaceFragment(new ProfileFragmentTheme2());
                setTitle(getResources().getString(R.string.profile));
                drawer.closeDrawers();
                return true;

            case R.id.nav_settings:
                replaceFragment(new SettingsFragmentTheme2());
                setTitle(getResources().getString(R.string.setting));
                drawer.closeDrawers();
                return true;

            case R.id.nav_logout:
                // Logout keeps the current fragment and title; nothing changes unless the user
                // confirms.
                alert();
                drawer.closeDrawers();
                return true;

            case R.id.nav_support:
                replaceFragment(new SupportFragment());
                setTitle(getResources().getString(R.string.support));
                drawer.closeDrawers();
                return true;
        }
        drawer.closeDrawers();
        return true;
    }
    /**
     * Builds the logout confirmation from the shared custom dialog layout. The separator and No
     * button are shown and the message is hidden. The dialog is not cancelable, so only Yes or No
     * closes it, and Yes dismisses it before starting the logout request.
     */
    private void alert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_dialog_layot, null);
        TextView title = dialogLayout.findViewById(R.id.title);
        TextView msg = dialogLayout.findViewById(R.id.message);
        TextView ok = dialogLayout.findViewById(R.id.ok_btn);
        TextView cancel = dialogLayout.findViewById(R.id.cancel_btn);
        RelativeLayout relativeLayout = dialogLayout.findViewById(R.id.rl_seperator);
        relativeLayout.setVisibility(View.VISIBLE);
        cancel.setText(getResources().getString(R.string.no));
        ok.setText(getResources().getString(R.string.yes));
        msg.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.are_you_sure_to_logout));

        builder.setView(dialogLayout);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);

        cancel.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                LogoutRequestAttempt();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Logout runs only with a network connection; without one a network alert is shown. If the
     * stored timestamp passes CommonUtils.checkAccessToken, the logout API is called. Otherwise a
     * token refresh starts with position 1, which calls back into refreshToken and runs this
     * method again.
     */
    void LogoutRequestAttempt() {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(DashboardTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.attemptLogout(DashboardTheme2Activity.this,true, new APIUtility.APIResponseListener<LogoutResponse>() {
                    @Override
                    public void onReceiveResponse(LogoutResponse response) {
                        // A successful logout clears the login flag, the saved update-dismiss date
                        // and the force-update flag. It then opens the domain check screen with
                        // clear-top flags, deletes all local database rows and finishes.
                        Preferences.setPreference(DashboardTheme2Activity.this,Constants.CHECKLOGIN,false);
                        Preferences.removePreference(DashboardTheme2Activity.this,"SaveExitDate");
                        Preferences.removePreference(DashboardTheme2Activity.this, Constants.FORCEUPDATE1);
                        startActivity(new Intent(DashboardTheme2Activity.this, DomainUrlCheckActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        new DatabaseHelper(DashboardTheme2Activity.this).deleteAllRow();
                        finish();
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse response) {
                        // On an API error or a request failure, only the login flag is cleared
                        // before going to the login screen; the stored preferences and database
                        // rows are left as they are.
                        Preferences.setPreference(DashboardTheme2Activity.this,Constants.CHECKLOGIN,false);
                        startActivity(new Intent(DashboardTheme2Activity.this, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }

                    @Override
                    public void onReceiveFailureResponse(String message) {
                        Preferences.setPreference(DashboardTheme2Activity.this,Constants.CHECKLOGIN,false);
                        startActivity(new Intent(DashboardTheme2Activity.this, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
            }else {
                CommonUtils.getRefreshToken(DashboardTheme2Activity.this,refreshToken, apiUtility, 1);
            }
        }else {
            CommonUtils.displayNetworkAlert(this,true);
        }
    }

    @Override
    public void refreshToken(int position) {
        LogoutRequestAttempt();
    }

    @Override
    public void isShowSearchBar(boolean isSearchBar) {
        this.isSearchBar = isSearchBar;
        DashboardTheme2Activity.this.invalidateOptionsMenu();
    }

    /**
     * Turns the hard-coded version into an integer by dropping the dots, e.g. "5.1.5" becomes
     * "515", which CommonUtils.versionCheck compares for this package. When it returns true, the
     * dialog opens in the mode given by the stored FORCEUPDATE1 value.
     */
    void checkForUpdate() {
        String currentAppVersion = "5.1.5";
        currentAppVersion = currentAppVersion.replace(".", "");
        if (CommonUtils.versionCheck(getPackageName(), Integer.parseInt(currentAppVersion))) {
            int forceUpdate = Preferences.getPreference_int(this, Constants.FORCEUPDATE1);
            showUpgradeMessage(forceUpdate);
        }
    }

    /**
     * With forceUpdate 0, today's date in yyyy/MM/dd form is stored as SaveExitDate before the
     * dialog is shown. With 1, the Later button and its separator are hidden, and since the dialog
     * is not cancelable, Update is the only way out. Other values show Later but store no date.
     */
    void showUpgradeMessage(int forceUpdate) {
        if(forceUpdate == 0){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String strDate = simpleDateFormat.format(Calendar.getInstance().getTime());
            Preferences.setPreference(this, "SaveExitDate", String.valueOf(strDate));
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_upgrade_application, null);
        TextView title = dialogLayout.findViewById(R.id.title);
        TextView msg = dialogLayout.findViewById(R.id.message);
        TextView ok = dialogLayout.findViewById(R.id.ok_btn);
        TextView cancel = dialogLayout.findViewById(R.id.cancel_btn);
        RelativeLayout relativeLayout = dialogLayout.findViewById(R.id.rl_seperator);
        cancel.setText("Later");
        ok.setText("Update");
        title.setText("Update Available");
        msg.setText("An update for " + getResources().getString(R.string.app_name) + " is available on Play Store.");
        builder.setView(dialogLayout);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        if (forceUpdate == 1) {
            relativeLayout.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    // The market: scheme opens the store app when one is installed; if no activity
                    // handles it, ActivityNotFoundException leads to the store's web page for the
                    // same package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        alert.show();

    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
        // A notification that came while the list could not be replaced reloads it now.
        if (reloadNotifications) {
            reloadNotifications = false;
            replaceFragment(new AllNotificationFragment(0));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate and shuts down any speech engine still
        // held, so neither outlives the activity.
        if (versionChecker != null) {
            versionChecker.cancel(true);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        if (textToSpeechSystem != null) {
            textToSpeechSystem.shutdown();
        }
    }

    /**
     * Builds a new single-button popup from the shared dialog layout for each notification; the
     * builder field is replaced on every call. The title is the vehicle number and the message is
     * the body. The image loads only for a non-null, non-empty URL. OK cancels the dialog, and it
     * stays cancelable by default.
     */
    void NotificationShowDialog(NotificationData notificationData, final Context context) {
        builder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_dialog_layot, null);
        TextView btnYesNew = dialogLayout.findViewById(R.id.ok_btn);
        TextView title = dialogLayout.findViewById(R.id.title);
        TextView message = dialogLayout.findViewById(R.id.message);
        TextView btnNoNew = dialogLayout.findViewById(R.id.cancel_btn);
        RelativeLayout relativeLayout = dialogLayout.findViewById(R.id.rl_seperator);
        CircularImageView image = dialogLayout.findViewById(R.id.circular_img);
        btnNoNew.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);
        builder.setView(dialogLayout);
        final AlertDialog alert = builder.create();
        if (notificationData.getImage() != null && !notificationData.getImage().equals("")){
            Glide.with(context)
                    .load(notificationData.getImage())
                    .into(image);
        }
        title.setText(notificationData.getVehicleNo());
        message.setText(notificationData.getBody());
        btnYesNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded, and the fragment in the container is cast to
        // HomeFragmentTheme2, so that fragment must be the one shown when the result returns.
        if (requestCode == 100) {
         HomeFragmentTheme2 homeFragmentTheme2 = (HomeFragmentTheme2) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
         homeFragmentTheme2.setActivityResult(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, whatever its request code, goes to the container's fragment,
        // which must be HomeFragmentTheme2 for the cast to hold.
        HomeFragmentTheme2 homeFragmentTheme2 = (HomeFragmentTheme2) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        homeFragmentTheme2.setPermissionResult(requestCode, grantResults);
    }
}
