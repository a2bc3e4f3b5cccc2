/*
 * Drives a per-vehicle report screen. The "from" extra picks one of six report kinds: history
 * replay, distance, trip, dormant, stoppage or over-speed. The user picks either a preset window
 * of 6, 12 or 24 hours ending now, or a custom from/to range set with date and time pickers. The
 * view-report button turns that choice into two "yyyy-MM-dd HH:mm:ss" strings and calls the
 * matching request method, which checks the stored access token, calls APIUtility, and then fills
 * a RecyclerView, fills the distance panel or starts another screen. The shared fields check and
 * hours steer each dispatch, and refreshToken(int) repeats that dispatch after a token refresh.
 */
package com.dratara.world.them1.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.DormatReport.DormantRequest;
import com.dratara.world.Models.DormatReport.DormatResponse;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.StoppageReport.StoppageRequest;
import com.dratara.world.Models.StoppageReport.StoppageResponse;
import com.dratara.world.Models.TripReport.TripReportRequest;
import com.dratara.world.Models.TripReport.TripReportResponse;
import com.dratara.world.Models.dashboard.Dashboard;
import com.dratara.world.Models.distanceReport.DistanceReportRequest;
import com.dratara.world.Models.distanceReport.DistanceReportResponse;
import com.dratara.world.Models.historyReplay.HistoryReplayRequest;
import com.dratara.world.Models.historyReplay.HistoryReplayResponse;
import com.dratara.world.Models.overSpeedList.OverSpeedListRequest;
import com.dratara.world.Models.overSpeedList.OverSpeedListResponse;
import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.Adapters.DistanceReportAdapter;
import com.dratara.world.them1.Adapters.DormatAdapter;
import com.dratara.world.them1.Adapters.OverSpeedListAdapter;
import com.dratara.world.them1.Adapters.StoppageAdapter;
import com.dratara.world.them1.Adapters.TripReportAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as click listener for its own views, as the callback for both pickers, and as the
 * RefreshToken listener handed to CommonUtils.getRefreshToken.
 */
public class DateTimeActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, RefreshToken {
    /**
     * Shared API client taken from ApplicationActivity in onCreate; every report request goes
     * through it.
     */
    private APIUtility apiUtility;
    /**
     * checkDate (1 from, 2 to) tells onDateSet which fields to fill, checkTime does the same for
     * onTimeSet, and check holds the report kind 1 to 6 parsed from the "from" extra.
     */
    private int checkDate = 0, checkTime = 0, check = 0;
    /**
     * predate and currentDateTime hold the custom from and to instants in the request format
     * "yyyy-MM-dd HH:mm:ss" and are written by calculateCustomDateTime. date, cal_year and
     * changedDate are scratch values of onDateSet.
     */
    private String currentDateTime, date, cal_year, changedDate, predate;
    private TextView from_day_mon, from_year, to_day_mon, to_year, from_hour, from_minute, to_hour, to_minute, no_data_found, speedLimit, minCount;
    private LinearLayout lr_hours, lr_six, lr_twelve, lr_twentyFour, lr_custom, lrfrom_time, lrto_time, lr_distance,lr_overSpeed;
    private CardView card_custom;
    /**
     * Length of the preset window in hours. 6, 12 or 24 requests a window ending now. 0, set by
     * the custom option, makes the view-report and refresh dispatch go through setCustomDateTime
     * and the picked fields.
     */
    private int hours = 6;
    private ImageView back_img, img_six, img_twelve, img_twentyfour, img_frome_calender, imgto_calender;
    private Button viewReport_btn, all_btn;
    private Dashboard dashboards;
    private Intent intent;
    /**
     * Holds this activity so it can be passed as the RefreshToken listener when the access token
     * check fails.
     */
    private RefreshToken refreshToken;
    private TextView tool_title, vehicle_number, total_distance;
    private RecyclerView recyclerView, distance_recyclerView;
    private DistanceReportAdapter distanceReportAdapter;
    private RecyclerView.LayoutManager mLayoutManager, rLayoutManager;
    /**
     * One dialog, built once in onCreate and reused by callDialog, which rewrites its title,
     * message and OK handler on each call.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;
    TextView cancel_btn, ok_btn, title, message;
    RelativeLayout rl_seperator;
    View customView;
    LayoutInflater layoutInflater;
    private RelativeLayout rl_all;


    /**
     * Kept from the last successful stoppage and dormant responses so the all button can pass
     * their full result lists to the map screen.
     */
    private StoppageResponse stoppageResponse;
    private DormatResponse dormatResponse;

    /**
     * Binds views and listeners, prebuilds the message dialog, then reads the Dashboard and report
     * kind from the intent. hours starts at 6 and the custom card starts hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);
        getSupportActionBar().hide();
        apiUtility = ApplicationActivity.getApiUtility();
        // refreshToken now refers to this activity, so each request method can hand it to
        // CommonUtils.getRefreshToken.
        refreshToken = this;

        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        lr_hours = findViewById(R.id.lr_hours);
        card_custom = findViewById(R.id.card_custom);
        vehicle_number = findViewById(R.id.vehicle_number);
        from_day_mon = findViewById(R.id.from_day_mon);
        from_year = findViewById(R.id.from_year);
        to_day_mon = findViewById(R.id.to_day_mon);
        to_year = findViewById(R.id.to_year);
        from_hour = findViewById(R.id.from_hour);
        from_minute = findViewById(R.id.from_minute);
        to_hour = findViewById(R.id.to_hour);
        to_minute = findViewById(R.id.to_minute);
        lr_six = findViewById(R.id.lr_six);
        lr_twelve = findViewById(R.id.lr_twelve);
        lr_twentyFour = findViewById(R.id.lr_twentyfour);
        lr_custom = findViewById(R.id.lr_custom);
        rl_all = findViewById(R.id.rl_all);
        no_data_found = findViewById(R.id.no_data_found);
        img_six = findViewById(R.id.img_six);
        img_twelve = findViewById(R.id.img_twelve);
        img_twentyfour = findViewById(R.id.img_twentyfour);
        img_frome_calender = findViewById(R.id.img_frome_calender);
        imgto_calender = findViewById(R.id.imgto_calender);
        lrfrom_time = findViewById(R.id.lrfrom_time);
        lrto_time = findViewById(R.id.lrto_time);

        img_frome_calender.setOnClickListener(this);
        imgto_calender.setOnClickListener(this);
        lrfrom_time.setOnClickListener(this);
        lrto_time.setOnClickListener(this);

        viewReport_btn = findViewById(R.id.viewReport_btn);
        all_btn = findViewById(R.id.all_btn);

        // The main list is shared by the stoppage, dormant, trip and over-speed reports; each
        // success installs its own adapter and layout manager on it.
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        card_custom.setVisibility(View.GONE);

        lr_six.setOnClickListener(this);
        lr_twelve.setOnClickListener(this);
        lr_twentyFour.setOnClickListener(this);
        lr_custom.setOnClickListener(this);
        back_img.setOnClickListener(this);
        viewReport_btn.setOnClickListener(this);
        all_btn.setOnClickListener(this);

        speedLimit=findViewById(R.id.speedLimit);
        speedLimit.setOnClickListener(this);
        minCount=findViewById(R.id.minCount);
        lr_overSpeed=findViewById(R.id.lr_overSpeed);

        // The dialog uses an inflated custom layout whose views are kept in fields, so callDialog
        // can change them later.
        builder = new AlertDialog.Builder(DateTimeActivity.this, R.style.AppDialogTheme);
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = layoutInflater.inflate(R.layout.custom_dialog_layot, null);
        message = customView.findViewById(R.id.message);
        title = customView.findViewById(R.id.title);
        ok_btn = customView.findViewById(R.id.ok_btn);
        cancel_btn = customView.findViewById(R.id.cancel_btn);

        // Setting the process-wide default locale to English matters beyond these views. The
        // SimpleDateFormat objects in this class take the default locale, so "MMM" formats and
        // parses as three-letter English month names, and the fixed substring offsets in setTime,
        // onDateSet and the calendar clicks depend on that width.
        Locale locExpiry = new Locale("en");
        Locale.setDefault(locExpiry);
        message.setTextLocale(locExpiry);
        title.setTextLocale(locExpiry);
        ok_btn.setTextLocale(locExpiry);
        cancel_btn.setTextLocale(locExpiry);

        rl_seperator = customView.findViewById(R.id.rl_seperator);
        // Created once here, so callDialog only edits its views and shows it.
        builder.setView(customView);
        dialog = builder.create();
        // Not cancelable, so the OK button wired in callDialog is the way the user closes it.
        dialog.setCancelable(false);

        // The distance report has its own panel and list, separate from the shared recyclerView,
        // plus a total distance text.
        lr_distance = findViewById(R.id.lr_distance);
        total_distance = findViewById(R.id.total_distance);
        distance_recyclerView = findViewById(R.id.distance_recyclerView);
        rLayoutManager = new LinearLayoutManager(this);
        distance_recyclerView.setLayoutManager(rLayoutManager);
        distance_recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both extras come from the launching screen. "from" must be a numeric string, because it
        // is parsed to an int for check.
        dashboards = (Dashboard) getIntent().getSerializableExtra("dashboardData");
        check = Integer.parseInt(getIntent().getStringExtra("from"));
        // Without a Dashboard, the title and vehicle number keep their layout values. The report
        // dispatches also do nothing, since each one first checks dashboards for null.
        if (dashboards != null) {
            vehicle_number.setText(dashboards.getDevice().getVehicleNo());
            if (check == 1) {
                tool_title.setText(getResources().getString(R.string.history_replay));
            } else if (check == 2) {
                tool_title.setText(getResources().getString(R.string.distance_report));
            } else if (check == 3) {
                tool_title.setText(getResources().getString(R.string.trip));
            } else if (check == 4) {
                tool_title.setText(getResources().getString(R.string.dormant_report));
            } else if (check == 5) {
                tool_title.setText(getResources().getString(R.string.stoppage_report));
            }else if (check == 6) {
                tool_title.setText(getResources().getString(R.string.over_speed_report));
                lr_overSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the custom fields to placeholder text. setCustomDateTime spots an unset from or to
     * date by comparing the day field with this same R.string.select text.
     */
    private void setCustomDataDefault() {
        from_day_mon.setText(getResources().getString(R.string.select));
        from_year.setText(getResources().getString(R.string.date));
        from_hour.setText("00");
        from_minute.setText("00");
        to_day_mon.setText(getResources().getString(R.string.select));
        to_year.setText(getResources().getString(R.string.date));
        to_hour.setText("00");
        to_minute.setText("00");
    }

    /**
     * Returns the wall-clock time minus the given hours as "yyyy-MM-dd HH:mm:ss". With 0 it gives
     * now, so the pair subtrachHour(hours), subtrachHour(0) is the preset window; hours 12 yields
     * a range starting 12 hours before the call and ending at it.
     */
    private String subtrachHour(int hour) {
        Calendar cc = Calendar.getInstance();
        cc.setTime(cc.getTime());
        // Calendar.add carries into the day, month and year, so subtracting 24 hours at 05:00
        // gives 05:00 on the previous day.
        cc.add(Calendar.HOUR, -hour);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(cc.getTime());
    }

    /**
     * Shows a message in the shared dialog with the OK button only, hiding cancel and its
     * separator. The title follows check for kinds 1 to 5; kind 6 has no branch, so the title
     * keeps whatever text it had last.
     */
    void callDialog(String mess) {
        cancel_btn.setVisibility(View.GONE);
        rl_seperator.setVisibility(View.GONE);
        if (check == 1) {
            title.setText(getResources().getString(R.string.history_replay));
        } else if (check == 2) {
            title.setText(getResources().getString(R.string.distance_report));
        } else if (check == 3) {
            title.setText(getResources().getString(R.string.trip));
        } else if (check == 4) {
            title.setText(getResources().getString(R.string.dormant));
        } else if (check == 5) {
            title.setText(getResources().getString(R.string.stoppage));
        }
        message.setText(mess);
        ok_btn.setText(getResources().getString(R.string.ok));
        // Each call replaces the previous OK listener; it only dismisses the dialog.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Central click handler. Presets set hours and clear old results, the custom option switches
     * to the picker card, view report dispatches by check, and the calendar and time rows open
     * pickers seeded from the current field text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each preset sets hours, highlights its button, resets the custom fields to
            // placeholders and hides the result views, so results for another window are not left
            // on screen.
            case R.id.lr_twelve:
                hours = 12;
                setButtonBorder(false, true, false, false);
                setCustomDataDefault();
                recyclerView.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
                lr_distance.setVisibility(View.GONE);
                break;
            case R.id.lr_twentyfour:
                hours = 24;
                setButtonBorder(false, false, true, false);
                setCustomDataDefault();
                recyclerView.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
                lr_distance.setVisibility(View.GONE);
                break;
            case R.id.lr_six:
                hours = 6;
                setButtonBorder(true, false, false, false);
                setCustomDataDefault();
                recyclerView.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
                lr_distance.setVisibility(View.GONE);
                break;
            // Opens the map screen with the results of the last successful stoppage (kind 5) or
            // dormant (kind 4) request. Both use the "dormantData" key and differ only by
            // "dataType". Other kinds do nothing here.
            case R.id.all_btn:
                if (check == 5) {
                    if (stoppageResponse.getStoppageResults() != null) {
                        intent = new Intent(this, LiveTrackMap.class);
                        intent.putExtra("dataType", "5");
                        // The cast is needed to put the list into the Intent, so the list object
                        // returned by the response must implement Serializable or the cast throws.
                        intent.putExtra("dormantData", (Serializable) stoppageResponse.getStoppageResults());
                        startActivity(intent);
                    }
                } else if (check == 4) {
                    if (dormatResponse.getDormantResults() != null) {
                        intent = new Intent(this, LiveTrackMap.class);
                        intent.putExtra("dataType", "4");
                        intent.putExtra("dormantData", (Serializable) dormatResponse.getDormantResults());
                        startActivity(intent);
                    }
                }
                break;
            // While the custom card is showing, back returns to the presets with the 6-hour window
            // selected instead of leaving the screen.
            case R.id.back_img:
                if (card_custom.getVisibility() == View.VISIBLE) {
                    card_custom.setVisibility(View.GONE);
                    lr_hours.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lr_distance.setVisibility(View.GONE);
                    setButtonBorder(true, false, false, false);
                    setCustomDataDefault();
                    hours = 6;
                } else {
                    onBackPressed();
                }
                break;

            // Setting hours to 0 makes view report and refreshToken use the custom fields. predate
            // and currentDateTime are cleared, and setTime fills both dates with today and the to
            // time with the current hour and minute.
            case R.id.lr_custom:
                lr_hours.setVisibility(View.GONE);
                card_custom.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
                lr_distance.setVisibility(View.GONE);
                setButtonBorder(false, false, false, true);
                predate = null;
                currentDateTime = null;
                setTime();
                hours = 0;
                break;

            // Every kind follows the same split. A positive hours value requests the preset window
            // ending now, and 0 goes through setCustomDateTime, which validates the picked range
            // first.
            case R.id.viewReport_btn:
                if (dashboards != null) {
                    if (check == 1) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            getHistoryReplayData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    } else if (check == 2) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            getDistanceReportData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    } else if (check == 3) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            tripReportData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    } else if (check == 4) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            getDormantReport(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    } else if (check == 5) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            getStoppageReport(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    }else if (check == 6) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            // In preset mode, over-speed needs both a chosen speed limit and a
                            // minimum count. A missing one shows a toast and returns before any
                            // request is made.
                            if(speedLimit.getText().toString().isEmpty()){
                                Toast.makeText(this,getResources().getString(R.string.select_speed_limit),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else if(minCount.getText().toString().isEmpty()){
                                Toast.makeText(this,getResources().getString(R.string.enter_minimum_count),Toast.LENGTH_SHORT).show();
                                minCount.requestFocus();
                                return;
                            }
                            getOverSpeed(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                        }
                    }
                }
                break;
            // checkDate tells onDateSet which fields to fill, and the picker is seeded from the
            // field text. from_year holds " yyyy", so substring(1) drops the space. from_day_mon
            // holds "dd MMM", so cutting 4 characters from the end leaves "dd".
            case R.id.img_frome_calender:
                checkDate = 1;
                // calculateCustomDateTime returns the from and to strings joined, each "yyyy-MM-dd
                // HH:mm:ss" (19 characters, 38 in all). substring(5, 38 - 31) therefore covers
                // indices 5 to 7, the from month "MM". The call also rewrites predate and
                // currentDateTime as a side effect.
                setDate(Integer.parseInt(from_year.getText().toString().substring(1)), Integer.parseInt(calculateCustomDateTime().substring(5, calculateCustomDateTime().length() - 31)), Integer.parseInt(from_day_mon.getText().toString().substring(0, from_day_mon.getText().toString().length() - 4)));
                break;
            case R.id.imgto_calender:
                checkDate = 2;
                // Same seeding for the to date. The to string starts at index 19, so substring(24,
                // 38 - 12) covers indices 24 to 26, its "MM".
                setDate(Integer.parseInt(to_year.getText().toString().substring(1)), Integer.parseInt(calculateCustomDateTime().substring(24, calculateCustomDateTime().length() - 12)), Integer.parseInt(to_day_mon.getText().toString().substring(0, to_day_mon.getText().toString().length() - 4)));
                break;
            // checkTime tells onTimeSet which fields to fill. The picker opens at the hour and
            // minute currently shown, which are "00" after a reset.
            case R.id.lrfrom_time:
                checkTime = 1;
                settime(Integer.parseInt(from_hour.getText().toString()), Integer.parseInt(from_minute.getText().toString()));
                break;
            case R.id.lrto_time:
                checkTime = 2;
                settime(Integer.parseInt(to_hour.getText().toString()), Integer.parseInt(to_minute.getText().toString()));
                break;
            // Opens the shared list-picker screen with dropdown type 2060 and the speed limit
            // options. The choice comes back through onActivityResult under request code 12523.
            case R.id.speedLimit:
                intent=new Intent(this,SpinnerDataActivity.class);
                intent.putExtra(Constants.IntentDropdownType,2060);
                intent.putExtra(Constants.IntentSerializabele, CommonUtils.setSpeedLimit());
                startActivityForResult(intent, 12523);
                break;
        }
    }

    /**
     * Handles only a RESULT_OK reply to 12523. The picked SpinnerModel's name is shown as the
     * speed limit, and getOverSpeed later parses that text with Integer.parseInt, so the names in
     * the speed limit list must be whole numbers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==12523) {
            if (resultCode == RESULT_OK) {
                SpinnerModel spinnerModel=(SpinnerModel) data.getSerializableExtra("ResutData");
                speedLimit.setText(spinnerModel.getName());
            }
        }
    }

    /**
     * Requests the over-speed list for the window, sending an empty speed limit or minimum count
     * as 0. On success a new OverSpeedListAdapter, which is also given the Dashboard, replaces the
     * list. Errors and failures show an alert and leave the list's visibility as it was.
     */
    void getOverSpeed(int vehicleId,String fromDate,String toDate){
        int mincount=0;
        int speedLimit1=0;
        if(!minCount.getText().toString().isEmpty()){
            mincount=Integer.parseInt(minCount.getText().toString());
        }
        if(!speedLimit.getText().toString().isEmpty()){
            speedLimit1=Integer.parseInt(speedLimit.getText().toString());
        }
        OverSpeedListRequest speedListRequest=new OverSpeedListRequest(vehicleId,fromDate,toDate,mincount,speedLimit1);
        // CommonUtils judges the stored token timestamp. When the check fails, no request is sent;
        // a token refresh is started with this activity as listener and code 6.
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getOverrSpeedList(DateTimeActivity.this, true, speedListRequest, new APIUtility.APIResponseListener<OverSpeedListResponse>() {
                @Override
                public void onReceiveResponse(OverSpeedListResponse response) {
                    OverSpeedListAdapter overSpeedListAdapter=new OverSpeedListAdapter(DateTimeActivity.this,dashboards,response.getResults());
                    recyclerView.setLayoutManager(new LinearLayoutManager(DateTimeActivity.this));
                    recyclerView.setAdapter(overSpeedListAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse error) {
                    CommonUtils.alert(DateTimeActivity.this,error.getErrorMessage().getError());
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeActivity.this,getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 6);
        }
    }

    /**
     * Same token-gated pattern with refresh code 1. A success is also kept in stoppageResponse for
     * the all button. rl_all is shown only after a success and hidden on error, on failure and
     * when a refresh is started.
     */
    void getStoppageReport(int deviceId, String fromDate, String toDate) {
        StoppageRequest stoppageRequest = new StoppageRequest(deviceId, fromDate, toDate);
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getStoppageReport(this, true, stoppageRequest, new APIUtility.APIResponseListener<StoppageResponse>() {
                @Override
                public void onReceiveResponse(StoppageResponse response) {
                    stoppageResponse=response;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DateTimeActivity.this, LinearLayoutManager.VERTICAL, false);
                    StoppageAdapter stoppageAdapter = new StoppageAdapter(DateTimeActivity.this, response.getStoppageResults());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(stoppageAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse error) {
                    CommonUtils.alert(DateTimeActivity.this, error.getErrorMessage().getError());
                    rl_all.setVisibility(View.GONE);
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeActivity.this, getResources().getString(R.string.something_went_wrong));
                    rl_all.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 1);
            rl_all.setVisibility(View.GONE);
        }
    }

    /**
     * Dormant counterpart of getStoppageReport with refresh code 2. A success is kept in
     * dormatResponse for the all button, and rl_all follows the same show/hide rule.
     */
    void getDormantReport(int deviceId, String fromDate, String toDate) {
        DormantRequest dormantRequest = new DormantRequest(deviceId, fromDate, toDate);
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getDormantReport(this, true, dormantRequest, new APIUtility.APIResponseListener<DormatResponse>() {
                @Override
                public void onReceiveResponse(DormatResponse response) {
                    dormatResponse=response;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DateTimeActivity.this, LinearLayoutManager.VERTICAL, false);
                    DormatAdapter dormatAdapter = new DormatAdapter(DateTimeActivity.this, response.getDormantResults());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(dormatAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse error) {
                    CommonUtils.alert(DateTimeActivity.this, error.getErrorMessage().getError());
                    rl_all.setVisibility(View.GONE);
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeActivity.this, getResources().getString(R.string.something_went_wrong));
                    rl_all.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 2);
            rl_all.setVisibility(View.GONE);
        }
    }

    /**
     * Distance report with refresh code 3. A non-empty list fills distance_recyclerView and shows
     * lr_distance with the total rounded by CommonUtils.roundTwoDecimals1. An empty list, an error
     * or a failure hides that panel and shows no_data_found.
     */
    void getDistanceReportData(int deviceId, String fromTime, String toTime) {
        if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
            DistanceReportRequest distanceReportRequest = new DistanceReportRequest(deviceId, fromTime, toTime);
            apiUtility.getDistanceReport(this, true, distanceReportRequest, new APIUtility.APIResponseListener<DistanceReportResponse>() {
                @Override
                public void onReceiveResponse(DistanceReportResponse response) {
                    // getDistanceList() is called twice: the response's wrapper holds both the
                    // per-entry list and the total distance.
                    if (response.getDistanceList().getDistanceList().size() > 0) {
                        distanceReportAdapter = new DistanceReportAdapter(response.getDistanceList().getDistanceList());
                        distance_recyclerView.setAdapter(distanceReportAdapter);
                        distance_recyclerView.setVisibility(View.VISIBLE);
                        total_distance.setText(String.valueOf(CommonUtils.roundTwoDecimals1(response.getDistanceList().getTotalDistance().doubleValue())));
                        lr_distance.setVisibility(View.VISIBLE);
                        no_data_found.setVisibility(View.GONE);
                    } else {
                        lr_distance.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse error) {
                    distance_recyclerView.setVisibility(View.GONE);
                    lr_distance.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    CommonUtils.alert(DateTimeActivity.this, error.getMessage());
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    distance_recyclerView.setVisibility(View.GONE);
                    lr_distance.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    CommonUtils.alert(DateTimeActivity.this, error);
                }
            });
        } else {
            CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 3);
        }
    }

    /**
     * Trip report. Unlike the methods above, it first checks for a network and shows
     * CommonUtils.displayNetworkAlert when there is none. A success replaces the list with a
     * TripReportAdapter that also receives deviceId; error or failure shows an alert and hides the
     * list. Refresh code 4.
     */
    void tripReportData(int deviceId, String fromTime, String toTime) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                TripReportRequest tripReportRequest = new TripReportRequest(deviceId, fromTime, toTime);
                apiUtility.getTripReport(this, true, tripReportRequest, new APIUtility.APIResponseListener<TripReportResponse>() {
                    @Override
                    public void onReceiveResponse(TripReportResponse response) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DateTimeActivity.this, LinearLayoutManager.VERTICAL, false);
                        TripReportAdapter tripReportAdapter = new TripReportAdapter(DateTimeActivity.this, response.getTripReportResults(), deviceId);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(tripReportAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse error) {
                        CommonUtils.alert(DateTimeActivity.this, error.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        CommonUtils.alert(DateTimeActivity.this, getResources().getString(R.string.something_went_wrong));
                        recyclerView.setVisibility(View.GONE);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 4);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }


    /**
     * History replay uses the same network and token checks, with refresh code 5. A success starts
     * HistoryReplayActivity with the whole response and the vehicle number, and nothing on this
     * screen changes. Errors and failures go through callDialog rather than CommonUtils.alert.
     */
    void getHistoryReplayData(int deviceId, String fromTime, String toTime) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (CommonUtils.checkAccessToken(this, Preferences.getPreference(this, Constants.CUURENTTIMESTAMP))) {
                HistoryReplayRequest historyReplay = new HistoryReplayRequest(deviceId, fromTime, toTime);
                apiUtility.getHistoryReplayData(this, true, historyReplay, new APIUtility.APIResponseListener<HistoryReplayResponse>() {
                    @Override
                    public void onReceiveResponse(HistoryReplayResponse response) {
                        if (dashboards != null) {
                            intent = new Intent(DateTimeActivity.this, HistoryReplayActivity.class);
                            // The response is put into the Intent as a Serializable extra, so
                            // HistoryReplayResponse must implement Serializable or this cast
                            // throws.
                            intent.putExtra("historyReplay", (Serializable) response);
                            intent.putExtra("vehicleNumber", dashboards.getDevice().getVehicleNo());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse error) {
                        callDialog(error.getMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        callDialog(error);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(this, refreshToken, apiUtility, 5);
            }
        } else {
            CommonUtils.displayNetworkAlert(this, true);
        }
    }

    /**
     * Fills the chosen preset's image and outlines the other two; the custom choice outlines all
     * three. The branches are chained, so only the first true flag takes effect. For the history
     * replay kind, a non-custom choice also sets the activity title.
     */
    void setButtonBorder(boolean six, boolean twelve, boolean twentyFour, boolean custom) {
        if (!custom) {
            if (check == 1) {
                setTitle(getResources().getString(R.string.history_replay));
            }
        }
        if (six) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        } else if (twelve) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        } else if (twentyFour) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
        } else if (custom) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        }
    }

    /**
     * Fills both custom dates with today and the to time with now, by slicing fixed positions out
     * of one "dd MMM yyyy HH:mm:ss" string. That string is 20 characters with English three-letter
     * months. The from hour and minute are not touched.
     */
    void setTime() {
        Locale locExpiry = new Locale("en");
        Locale.setDefault(locExpiry);
        from_day_mon.setTextLocale(locExpiry);
        from_year.setTextLocale(locExpiry);
        to_day_mon.setTextLocale(locExpiry);
        to_year.setTextLocale(locExpiry);
        to_hour.setTextLocale(locExpiry);
        to_minute.setTextLocale(locExpiry);

        SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String format = s.format(new Date());
        // length - 14 is 6, so substring(0, 6) is "dd MMM", the day-and-month text that
        // calculateCustomDateTime and the calendar clicks parse back.
        from_day_mon.setText(format.substring(0, format.length() - 14));
        // substring(7, 11) is "yyyy". It is stored with a leading space so that day text plus year
        // text joins back into "dd MMM yyyy".
        from_year.setText(" " + format.substring(7, format.length() - 9));
        to_day_mon.setText(format.substring(0, format.length() - 14));
        to_year.setText(" " + format.substring(7, format.length() - 9));
        // substring(12, 14) is "HH", and the next line's substring(15, 17) is "mm".
        to_hour.setText(format.substring(12, format.length() - 6));
        to_minute.setText(format.substring(15, format.length() - 3));
    }

    /**
     * Builds "d-M-yyyy" from the picker values, adding 1 because the picker's month is zero-based,
     * and parses it. The date is then reformatted as "dd MMM yyyy", so picked dates have the same
     * shape setTime writes. On a ParseException, date and cal_year keep their earlier values.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            Date date1 = new SimpleDateFormat("dd-MM-yyyy").parse(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            changedDate = formatter.format(date1);
            // From the 11-character "dd MMM yyyy", dropping the last 5 leaves "dd MMM", and
            // substring(7) is "yyyy".
            date = changedDate.substring(0, changedDate.length() - 5);
            cal_year = changedDate.substring(7);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // checkDate starts at 0 and is set only by the calendar clicks; with 0, a picked date
        // changes no field.
        if (checkDate == 1) {
            from_day_mon.setText(date);
            from_year.setText(" " + cal_year);
        } else if (checkDate == 2) {
            to_day_mon.setText(date);
            to_year.setText(" " + cal_year);
        }
    }

    /**
     * Pads hour and minute to two digits, so 9:05 becomes "09" and "05", and drops the seconds.
     * checkTime decides whether the pair goes to the from or the to fields.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String hourString = Integer.toString(hourOfDay);
        if (hourOfDay < 10) {
            hourString = "0" + hourString;
        }
        String minuteString = Integer.toString(minute);
        if (minute <= 9) {
            minuteString = "0" + minuteString;
        }
        if (checkTime == 1) {
            from_hour.setText(hourString);
            from_minute.setText(minuteString);
        } else if (checkTime == 2) {
            to_hour.setText(hourString);
            to_minute.setText(minuteString);
        }
    }

    /**
     * Opens the time picker at the given hour and minute. The false flag asks the library for
     * 12-hour display, while onTimeSet still receives hourOfDay from 0 to 23.
     */
    public void settime(int hour, int min) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(DateTimeActivity.this, false);
        timePickerDialog.setTitle(getResources().getString(R.string.select_time));
        timePickerDialog.setAccentColor(Color.parseColor("#9591bf"));
        timePickerDialog.setInitialSelection(hour, min);
        timePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * month arrives as 1 to 12, as read from the fields, and the picker takes zero-based months,
     * hence month - 1. The maximum date is the current moment, so no future day can be picked.
     */
    public void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                DateTimeActivity.this,
                year,
                month - 1,
                day
        );
        Locale locExpiry = new Locale("en");
        Locale.setDefault(locExpiry);
        datePickerDialog.setTitle(getResources().getString(R.string.select_date));
        datePickerDialog.setLocale(locExpiry);
        datePickerDialog.setAccentColor(Color.parseColor("#9591bf"));
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.show(getFragmentManager(), getResources().getString(R.string.select_date));
    }

    /**
     * Rebuilds "dd MMM yyyy HH:mm:00" from the from and to fields and reformats each into
     * "yyyy-MM-dd HH:mm:ss" in predate and currentDateTime. It returns both joined (38 characters)
     * for the calendar clicks to slice. A parse failure is only printed, so the affected field
     * keeps its earlier value, which is null right after the custom option.
     */
    private String calculateCustomDateTime() {
        // The year text already starts with a space, so this concatenation yields "dd MMM yyyy
        // HH:mm:00" with single spaces.
        String fromDateTime = from_day_mon.getText().toString() + from_year.getText().toString() + " " + from_hour.getText().toString() + ":" + from_minute.getText().toString() + ":00";
        String toDateTime = to_day_mon.getText().toString() + to_year.getText().toString() + " " + to_hour.getText().toString() + ":" + to_minute.getText().toString() + ":00";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            Date date1 = formatter.parse(fromDateTime);
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            predate = formatter1.format(date1);

            Date date2 = formatter.parse(toDateTime);
            currentDateTime = formatter1.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (predate + currentDateTime);
    }

    /**
     * Validates the custom range. Both dates must be picked, the unpicked placeholder being
     * R.string.select. CommonUtils.CalculateTimeDifferenceInTermsofMinute then accepts or rejects
     * the from/to pair; a rejected pair shows the wrong-date dialog. An accepted range goes to the
     * request method matching check.
     */
    private void setCustomDateTime() {
        if (from_day_mon.getText().toString().equals(getResources().getString(R.string.select))) {
            callDialog(getResources().getString(R.string.select_from_date));
        } else if (to_day_mon.getText().toString().equals(getResources().getString(R.string.select))) {
            callDialog(getResources().getString(R.string.select_to_date));
        } else {
            // Called for its side effect of setting predate and currentDateTime, which the check
            // and the calls below read.
            calculateCustomDateTime();
            if (CommonUtils.CalculateTimeDifferenceInTermsofMinute(predate, currentDateTime)) {
                if (dashboards != null) {
                    if (check == 1) {
                        getHistoryReplayData(dashboards.getDevice().getId(), predate, currentDateTime);
                    } else if (check == 2) {
                        getDistanceReportData(dashboards.getDevice().getId(), predate, currentDateTime);
                    } else if (check == 3) {
                        tripReportData(dashboards.getDevice().getId(), predate, currentDateTime);
                    } else if (check == 4) {
                        getDormantReport(dashboards.getDevice().getId(), predate, currentDateTime);
                    } else if (check == 5) {
                        getStoppageReport(dashboards.getDevice().getId(), predate, currentDateTime);
                    }  else if (check == 6) {
                        getOverSpeed(dashboards.getDevice().getId(), predate, currentDateTime);
                    }
                }
            } else {
                callDialog(getResources().getString(R.string.wrong_date_selected));
            }
        }
    }

    /**
     * Token-refresh callback. getRequest is not read: the method repeats the view-report dispatch
     * from the current check and hours, so the retried request matches what the screen is set to
     * at this moment. Unlike the button, the over-speed branch here does not check the two input
     * fields before calling getOverSpeed.
     */
    @Override
    public void refreshToken(int getRequest) {
        if (dashboards != null) {
            {
                if (check == 1) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        getHistoryReplayData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                } else if (check == 2) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        getDistanceReportData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                } else if (check == 3) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        tripReportData(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                } else if (check == 4) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        getDormantReport(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                } else if (check == 5) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        getStoppageReport(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                } else if (check == 6) {
                    if (hours <= 0) {
                        setCustomDateTime();
                    } else {
                        getOverSpeed(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                    }
                }
            }
        }
    }
}
