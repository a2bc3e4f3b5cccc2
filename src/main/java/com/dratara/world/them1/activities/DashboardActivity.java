/*
 * Runs the app's main screen: a title bar with search, a five-tab bar and one fragment container
 * whose content the tabs, the home button, the back key and vehicle-list callbacks swap through
 * replaceFragment. Local broadcasts carrying notification data may be read aloud, decrement a
 * stored counter, refresh the notification list or pop up a dialog, depending on which title is
 * showing and whether the activity is started. On start it also compares the installed version
 * through CommonUtils and may show an update dialog. A location chain goes from permission to
 * provider check, last known fix, geocoded state and a fuel-price request, whose result scrolls
 * across the screen.
 */
package com.dratara.world.them1.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.dratara.world.Interfaces.VehicleListFragReplace;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.notificationData.NotificationData;
import com.dratara.world.R;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.Utilities.VersionChecker;
import com.dratara.world.them1.Fragments.AllNotificationFragment;
import com.dratara.world.them1.Fragments.AllVehiclesFragment;
import com.dratara.world.them1.Fragments.HomeFragment;
import com.dratara.world.them1.Fragments.ProfileFragment;
import com.dratara.world.them1.Fragments.SettingsFragment;
import com.dratara.world.them1.Fragments.SupportFragment;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, VehicleListFragReplace {
    /**
     * Cancelled in onDestroy only when it is non-null and not already cancelled.
     */
    VersionChecker versionChecker;
    public TextView tool_title;
    private ImageView img_home;
    /**
     * Last list mode received through vehicleListFragReplace; together with dashboards, mapTitle
     * and locRequired it lets each search keystroke rebuild the same vehicle list with a filter.
     */
    private int vehicleFrag = 0;
    /**
     * True between onStart and onStop; the broadcast receiver shows its pop-up dialog only while
     * this is set.
     */
    boolean active = false;
    /**
     * Private and never reassigned here, so every AllNotificationFragment built in this class gets
     * 0.
     */
    private int deviceId = 0;
    public SearchView search_view;
    /**
     * Set on the second back press on the dashboard; the third press then exits. A delayed task
     * clears it 3 seconds after each press.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts the first back press on the dashboard (0 or 1) and is reset with
     * doubleBackToExitPressedOnce.
     */
    int trice = 0;
    /**
     * Created in onCreate, registered with the local broadcast manager and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mMessageReceiver;
    private TabLayout tabBar;
    AlertDialog.Builder builder;
    /**
     * Holds at most one engine: each spoken notification shuts the previous one down first, and
     * onDestroy shuts the last one down.
     */
    private TextToSpeech textToSpeechSystem;
    /**
     * Set when a notification arrives while the fragment manager has saved state, so the list is
     * rebuilt in onStart instead.
     */
    private boolean reloadNotifications;
    /**
     * Starts empty, so search text changes rebuild nothing until a vehicle list has been opened
     * through vehicleListFragReplace.
     */
    private ArrayList<Dashboard> dashboards;
    private String mapTitle;
    private int locRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().hide();
        dashboards = new ArrayList<>();
        tabBar = findViewById(R.id.tabBar);
        tool_title = findViewById(R.id.tool_title);
        img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(this);
        search_view = findViewById(R.id.search_view);
        search_view.setMaxWidth(Integer.MAX_VALUE);
        // The home fragment goes in first; an intent asking for notifications replaces it further
        // down.
        replaceFragment(new HomeFragment());
        tool_title.setText(getResources().getString(R.string.dashboard));

        petrolDiesel = findViewById(R.id.petrolDiesel);
        int screen_witdth = getWindowManager().getDefaultDisplay().getWidth();

        // The text slides from one screen width right of its place to one width left, so with a
        // 1080 px display it moves 2160 px in 18 s, about 120 px per second, then restarts from
        // the right.
        Animation mAnimation = new TranslateAnimation(Float.valueOf(screen_witdth), -Float.valueOf(screen_witdth), 0, 0);
        mAnimation.setDuration(18000);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        petrolDiesel.setAnimation(mAnimation);
        // Without fine location permission the system prompt is shown and
        // onRequestPermissionsResult continues to getLocation; otherwise the lookup starts at
        // once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        } else {
            getLocation();
        }
        // Clears the stored badge count and pushes the zero to the launcher badge.
        Preferences.setPreference_int(this, Constants.BADGECOUNT, 0);
        CommonUtils.setBadge(this, Preferences.getPreference_int(this, Constants.BADGECOUNT));

        // Expanding the search hides the title to free room; closing it shows the title again, and
        // returning false lets the SearchView do its own close handling.
        search_view.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tool_title.setVisibility(View.GONE);
            }
        });

        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                tool_title.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Any exception from the version check is swallowed, for example a versionName that still
        // holds non-digits after its dots are removed makes parseInt throw, and no dialog appears.
        try {
            checkForUpdate();
        } catch (Exception e) {

        }


        // The extra is read as a String and parsed; the value "1" opens the notification list with
        // id 0 and hides the search box. Another number leaves the home fragment; text that is not
        // a number makes parseInt throw.
        if (getIntent().getSerializableExtra("callNotificationFragment") != null) {
            if (Integer.parseInt((String) getIntent().getSerializableExtra("callNotificationFragment")) == 1) {
                tool_title.setText(getResources().getString(R.string.notification));
                search_view.setIconified(true);
                replaceFragment(new AllNotificationFragment(0));
                search_view.setVisibility(View.GONE);
            }
        }

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke replaces the whole vehicle fragment with a new one filtered by
                // newText, using the list state saved by vehicleListFragReplace.
                if (dashboards.size() > 0)
                    replaceFragment(new AllVehiclesFragment(dashboards, newText, vehicleFrag, mapTitle, locRequired));
                return false;
            }
        });
        // Tab order fixes the positions the listener tests: 0 support, 1 profile, 2 a blank tab
        // standing for home, 3 notifications, 4 settings.
        tabBar.addTab(tabBar.newTab().setText(getResources().getString(R.string.support)).setIcon(R.drawable.support));
        tabBar.addTab(tabBar.newTab().setText(getResources().getString(R.string.profile)).setIcon(R.drawable.profile));
        tabBar.addTab(tabBar.newTab().setText(""));
        tabBar.addTab(tabBar.newTab().setText(getResources().getString(R.string.notification)).setIcon(R.drawable.notificaiton));
        tabBar.addTab(tabBar.newTab().setText(getResources().getString(R.string.setting)).setIcon(R.drawable.setting));
        // The blank home tab is selected before the listener is attached, so this first selection
        // replaces no fragment.
        tabBar.getTabAt(2).select();
        tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 2 has no branch; home is loaded by img_home's onClick and
                // onBackPressed, which select this tab and replace the fragment themselves.
                // Reselecting the current tab does nothing, as onTabReselected is empty.
                if (tab.getPosition() == 0) {
                    tool_title.setText(getResources().getString(R.string.support));
                    search_view.setIconified(true);
                    search_view.setVisibility(View.GONE);
                    replaceFragment(new SupportFragment());
                } else if (tab.getPosition() == 1) {
                    tool_title.setText(getResources().getString(R.string.profile));
                    search_view.setIconified(true);
                    search_view.setVisibility(View.GONE);
                    replaceFragment(new ProfileFragment());
                } else if (tab.getPosition() == 3) {
                    tool_title.setText(getResources().getString(R.string.notification));
                    search_view.setIconified(true);
                    replaceFragment(new AllNotificationFragment(deviceId));
                    search_view.setVisibility(View.GONE);
                } else if (tab.getPosition() == 4) {
                    search_view.setVisibility(View.GONE);
                    tool_title.setText(getResources().getString(R.string.setting));
                    search_view.setIconified(true);
                    replaceFragment(new SettingsFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Expects a Serializable "notificationData" and a "notificationCount" string; a count that
        // is not a number makes parseInt throw inside onReceive.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final NotificationData notificationData = (NotificationData) intent.getSerializableExtra("notificationData");
                // Speech and the counter decrement happen only for a positive count, with the app
                // in the foreground and a notification that is not a call.
                if (Integer.parseInt(intent.getStringExtra("notificationCount")) > 0) {
                    if (!CommonUtils.isAppIsInBackground(context) && !notificationData.isCalling()) {
                        if (notificationData.isVoice() && !DashboardActivity.this.isFinishing()) {
                            if (Preferences.getPreference_int(DashboardActivity.this, Constants.SOUND) == 1) {
                                // Shutting down the previous engine before creating a new one
                                // stops the older utterance and frees its engine.
                                if (textToSpeechSystem != null) {
                                    textToSpeechSystem.shutdown();
                                }
                                // Speaking waits for onInit, since the engine can only be used
                                // once it reports SUCCESS; QUEUE_FLUSH drops anything still
                                // queued.
                                textToSpeechSystem = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        if (status == TextToSpeech.SUCCESS) {

                                            // From Lollipop on the four-argument speak is used,
                                            // whose last argument is an utterance id; older
                                            // releases have only the three-argument form.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                textToSpeechSystem.speak(notificationData.getBody(), TextToSpeech.QUEUE_FLUSH, null, null);
                                            } else {
                                                textToSpeechSystem.speak(notificationData.getBody(), TextToSpeech.QUEUE_FLUSH, null);
                                            }
                                        }

                                    }
                                });

                            }
                        }
                        // Reads the stored count and writes it back one lower; nothing stops it
                        // going below zero.
                        Preferences.setPreference_int(DashboardActivity.this, Constants.NOTIFICATIONCOUNT, Preferences.getPreference_int(DashboardActivity.this, Constants.NOTIFICATIONCOUNT) - 1);

                    }
                }
                // The title is the only record of the current screen: when notifications are on
                // view the count is cleared and the list rebuilt so the new item shows.
                if (tool_title.getText().toString().equals(getResources().getString(R.string.notification))) {
                    Preferences.setPreference_int(DashboardActivity.this, Constants.NOTIFICATIONCOUNT, 0);
                    // A fragment commit after the state is saved throws IllegalStateException, so
                    // the rebuild is deferred to onStart through reloadNotifications.
                    if (!getSupportFragmentManager().isStateSaved()) {
                        replaceFragment(new AllNotificationFragment(deviceId));
                    } else {
                        reloadNotifications = true;
                    }
                } else {
                    // On other screens a dialog pops up only while started; with the activity
                    // stopped the notification is not shown here.
                    if (active) {
                        NofificationShowDialog(notificationData);
                    }
                }
            }
        };
        // The receiver listens for the "GPSLocationUpdates" action; senders must use this action
        // string on the local broadcast manager for notifications to reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("GPSLocationUpdates"));

    }

    /**
     * Builds a one-button dialog from the custom layout: the cancel button and its separator are
     * hidden, leaving OK to close it.
     */
    public void NofificationShowDialog(final NotificationData notificationData) {
        builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);
        TextView alertTitle = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.message);
        TextView okBtn = dialogView.findViewById(R.id.ok_btn);
        TextView cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        CircularImageView circular_img = dialogView.findViewById(R.id.circular_img);
        cancel_btn.setVisibility(View.GONE);
        rl_seperator.setVisibility(View.GONE);
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();
        // The image is loaded only for a non-null, non-empty URL; otherwise the layout's own image
        // stays.
        if (notificationData.getImage() != null && !notificationData.getImage().equals("")) {
            Glide.with(this)
                    .load(notificationData.getImage())
                    .into(circular_img);
        }

        alertTitle.setText(notificationData.getVehicleNo());
        message.setText(notificationData.getBody());
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        alert.show();
    }

    /**
     * Each call replaces whatever sits in the container with a plain commit and no back stack
     * entry, so the system back key never pops fragments and onBackPressed routes back to home
     * itself.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rl_fragment_container, fragment);
        ft.commit();
    }

    /**
     * The search box stays visible only when the title is one of the five vehicle-list titles
     * (running, stopped, all vehicles, dormant, not working); any other title collapses and hides
     * it.
     */
    void searchViewShowHide() {
        if (tool_title.getText().toString().equals(getResources().getString(R.string.running)) || tool_title.getText().toString().equals(getResources().getString(R.string.stopped)) || tool_title.getText().toString().equals(getResources().getString(R.string.all_vehicles)) || tool_title.getText().toString().equals(getResources().getString(R.string.dormant)) || tool_title.getText().toString().equals(getResources().getString(R.string.not_working))) {
            search_view.setVisibility(View.VISIBLE);
        } else {
            search_view.setIconified(true);
            search_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Selecting the blank tab does not load home through the tab listener, so the home
        // fragment, title and hidden search are set here directly.
        switch (view.getId()) {
            case R.id.img_home:
                tabBar.getTabAt(2).select();
                replaceFragment(new HomeFragment());
                tool_title.setText(getResources().getString(R.string.dashboard));
                search_view.setIconified(true);
                search_view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void vehicleListFragReplace(ArrayList<Dashboard> dashboards, String mapTitle, int vehicleFrag, int locRequired) {
        tool_title.setText(mapTitle);
        this.mapTitle = mapTitle;
        this.locRequired = locRequired;
        this.dashboards = dashboards;
        replaceFragment(new AllVehiclesFragment(dashboards, "", vehicleFrag, this.mapTitle, locRequired));
        this.vehicleFrag = vehicleFrag;
        searchViewShowHide();
    }

    @Override
    public void onBackPressed() {
        // Any screen but the dashboard returns to home instead of leaving, judged only by the
        // title text.
        if (!tool_title.getText().toString().equals(getResources().getString(R.string.dashboard))) {
            replaceFragment(new HomeFragment());
            search_view.setIconified(true);
            tool_title.setText(getResources().getString(R.string.dashboard));
            search_view.setIconified(true);
            search_view.setVisibility(View.GONE);
            tabBar.getTabAt(2).select();
        } else {
            if (tool_title.getText().toString().equals(getResources().getString(R.string.dashboard))) {
                // Exit only on the third back press within three seconds
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    finish();
                    return;
                }
                // Trace: press one sets trice to 1 and shows the toast; press two finds trice 1
                // and sets the flag; press three finds the flag and exits.
                if (trice == 1) {
                    doubleBackToExitPressedOnce = true;
                }


                if (trice == 0) {
                    trice = 1;
                    Toast.makeText(this, "Triple tap to exit", Toast.LENGTH_SHORT).show();
                }


                // Each press posts a reset 3 seconds later; the one from the first press clears
                // both flags, so all three presses must fall within 3 seconds of the first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                        trice = 0;
                    }
                }, 3000);
            }

        }
    }

    /**
     * The stored FORCEUPDATE1 preference decides whether the dialog is optional (0) or forced (1);
     * a missing package name is only logged.
     */
    void checkForUpdate() {
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            String oldVersion = packageInfo.versionName;
            // The dots of the installed versionName are removed before parsing, so "5.1.5" becomes
            // "515" and then the integer 515, which is passed to CommonUtils.versionCheck. Both
            // version strings passed on come from the installed versionName.
            if (CommonUtils.versionCheck(getPackageName(), Integer.parseInt(version.replace(".", "")))) {
                showUpgradeMesssage(Preferences.getPreference_int(this, Constants.FORCEUPDATE1), version, oldVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable update dialog whose Update button opens the store page for this
     * package; with forceUpdate 1 there is no Later button, so Update is the only way out.
     */
    void showUpgradeMesssage(int forceUpdate, String currentVersion, String newVersion) {
        // For an optional update today's date is stored under "SaveExitDate" in yyyy/MM/dd form,
        // e.g. "2024/03/07".
        if (forceUpdate == 0) {
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            String date = df.format(Calendar.getInstance().getTime());
            Preferences.setPreference(this, "SaveExitDate", String.valueOf(date));
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_upgrade_application, null);
        final TextView alertTitle = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.message);
        TextView okBtn = dialogView.findViewById(R.id.ok_btn);
        TextView cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        cancel_btn.setText("Later");
        okBtn.setText("Update");
        alertTitle.setText("Update Available");
        message.setText("An update for " + getResources().getString(R.string.app_name) + " is available on Play Store \n Current Running Version is " + currentVersion + " and New Version " + newVersion + " Update is Available.");
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();
        // Back and outside taps cannot close the dialog; only its buttons dismiss it.
        alert.setCancelable(false);
        // Hiding the Later button and its separator leaves Update as the only action.
        if (forceUpdate == 1) {
            rl_seperator.setVisibility(View.GONE);
            cancel_btn.setVisibility(View.GONE);
        }
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // The market URI needs a store app; when none can handle it,
                // ActivityNotFoundException switches to the web page for the same package id.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }

            }
        });
        alert.show();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Deferred notification reload from the receiver happens here, once commits are allowed
        // again.
        active = true;
        // A notification that came while the list could not be replaced reloads it now.
        if (reloadNotifications) {
            reloadNotifications = false;
            replaceFragment(new AllNotificationFragment(deviceId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A checker still running is cancelled with interruption so it does not outlive the
        // activity.
        if (versionChecker != null) {
            if (!versionChecker.isCancelled())
                versionChecker.cancel(true);
        }
        // Pairs with the registration in onCreate; without it the local broadcast manager would
        // keep a reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (textToSpeechSystem != null) {
            textToSpeechSystem.shutdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once stopped, the receiver no longer shows pop-up dialogs for new notifications.
        active = false;
    }

    private LocationManager locationManager;
    public double longitude;
    public double latitude;
    public String bestProvider;
    public Criteria criteria;
    /**
     * One code, 100, serves both the permission request and the location settings screen, so
     * either return path calls getLocation again.
     */
    private int REQUEST_FINE_LOCATION = 100;
    /**
     * Ticker showing the fuel prices, animated in onCreate and filled by getPetrolDiesel.
     */
    private TextView petrolDiesel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the location settings screen retries the whole lookup, which shows the
        // dialog again if both providers are still off.
        if (requestCode == REQUEST_FINE_LOCATION) {
            getLocation();
        }
    }

    /**
     * Runs each time the permission is granted or settings are left; with GPS and network both off
     * it only offers the settings screen.
     */
    protected void getLocation() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            // An exception from a provider check leaves its flag false, the same as a disabled
            // provider.
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        // Check if enabled and if not send user to the GPS settings
        boolean enabled_network = false;
        try {
            enabled_network = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // Only when neither GPS nor network location is on is the settings dialog shown; Cancel
        // ends the chain.
        if (!enabled && !enabled_network) {
            new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this)
                    .setMessage("GPS Not Enabled")
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                            DashboardActivity.this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_FINE_LOCATION);
                        }

                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            criteria = new Criteria();
            // getBestProvider returns null when no enabled provider fits, and String.valueOf turns
            // that into the text "null".
            bestProvider = String.valueOf(locationManager.getBestProvider(criteria, true));
            // Permission is checked again, because this method is also reached from the settings
            // screen; a missing grant restarts the request.
            if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            } else {
                // Only a cached fix is used; no location updates are requested, so with no fix the
                // price lookup does not start.
                Location location = getLastKnownLocation();
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.e("GPSLocation", "latitude:" + latitude + " longitude:" + longitude);
                    final Geocoder gcd = new Geocoder(this, Locale.getDefault());
                    // The geocoder may ask the network, so it runs off the main thread, and the
                    // price request is made back on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<Address> addresses = null;
                            try {
                                // Asks for one address and uses its admin area, the state name, as
                                // the price query.
                                addresses = gcd.getFromLocation(latitude, longitude, 1);
                                if (addresses != null && !addresses.isEmpty()) {
                                    final String state = addresses.get(0).getAdminArea();
                                    Log.e("GPSLocation", state);
                                    // The request touches views and a Volley queue made from this
                                    // activity, so it is posted back to the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getPetrolDiesel(state);
                                        }
                                    });
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } else if (ActivityCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                }
            }

        }

    }

    /**
     * Goes through every enabled provider and keeps the fix with the smallest accuracy radius, the
     * most accurate one; for example accuracies of 25 m and 8 m keep the 8 m fix.
     */
    private Location getLastKnownLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // With neither fine nor coarse permission the loop stops before any location is read,
            // and null is returned.
            if (ActivityCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                break;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Keep the most accurate fix among the enabled providers
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        // Null when no enabled provider has a cached fix.
        return bestLocation;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION) {
            // An empty result, as with a cancelled prompt, or a denial leaves location off with no
            // further prompt here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            }
        }
    }


    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String GALLERY_DIRECTORY_NAME = "GPSIndiaImage";
    public static final String IMAGE_EXTENSION = "jpg";


    /**
     * Skips the request and shows a toast when there is no network; otherwise each call builds a
     * new request queue.
     */
    private void getPetrolDiesel(final String stateName) {
        if (CommonUtils.isNetworkAvailable(this)) {
            RequestQueue queue = Volley.newRequestQueue(this);
            // The state name is URL-encoded, so a name with spaces such as "Tamil Nadu" becomes
            // "Tamil%20Nadu".
            String url = "https://newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com/state?state=" + Uri.encode(stateName);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String location = response.getString("location");
                                // Only the first entry of "districts" supplies the prices; a
                                // missing key or an empty array throws JSONException, which is
                                // logged and leaves the ticker text unchanged.
                                String petrol = response.getJSONArray("districts").getJSONObject(0).getString("petrol");
                                String diesel = response.getJSONArray("districts").getJSONObject(0).getString("diesel");

                                // The stateName from the geocoder is shown here, not the
                                // response's "location", which is only logged.
                                petrolDiesel.setText("Petrol Price: Rs " + petrol + " Diesel Price: Rs " + diesel + " in " + stateName);
                                Log.e("VolleyResponse", String.valueOf(location + " " + petrol + " " + diesel));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures, including timeouts after the retry, are only logged, and
                            // the ticker keeps its previous text.
                            Log.e("VolleyError", "Error: " + error.getMessage());

                        }
                    }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The service identifies the caller and its host through these headers, which
                    // are sent with every attempt.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-rapidapi-key", "YOUR_RAPIDAPI_KEY");
                    headers.put("x-rapidapi-host", "newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com");
                    headers.put("useQueryString", "true");
                    return headers;
                }

            };

            // 10 s timeout with one retry and multiplier 1.0: the retry's timeout grows by 10000 ×
            // 1.0 to 20 s, so a request can wait about 30 s before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.add(request);
        } else {
            // The toast uses the app's network error string.
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
