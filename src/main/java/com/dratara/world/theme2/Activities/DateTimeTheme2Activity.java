/*
 * Lets the user pick a time window and fetch one of six vehicle reports for the device passed in
 * the "dashboardData" extra. The window is either the last 6, 12 or 24 hours or a custom from/to
 * date and time. The integer in the "from" extra is kept in check and selects the report; hours
 * holds the preset window, with 0 meaning custom. The view-report button routes on check to one
 * request method, passing either a window from subtrachHour or the labels via setCustomDateTime.
 * Each request method first checks the stored access-token timestamp; if that check fails it asks
 * CommonUtils to refresh the token, and refreshToken(int) reruns the same dispatch.
 */
package com.dratara.world.theme2.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.dratara.world.them1.activities.HistoryReplayActivity;
import com.dratara.world.them1.activities.SpinnerDataActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click, date-picker, time-picker and token-refresh listener, so every picker
 * result and refresh callback comes back into the fields below.
 */
public class DateTimeTheme2Activity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, RefreshToken {

    private Intent intent;
    private ImageView img_six, img_twelve, img_twentyfour, img_frome_calender, imgto_calender;
    private Button viewReport_btn, all_btn;
    private RecyclerView recyclerView;
    private LinearLayout lr_six, lr_twelve, lr_twentyFour, lr_hours, lr_custom, lr_distance, card_custom, lr_overSpeed;
    private TextView from_time, to_time, to_year, vehicle_number, total_distance, tool_title, from_day_month, from_year,
            to_day_month, speedLimit, minCount;
    private ImageView back_img;
    private RecyclerView.LayoutManager mLayoutManager, rLayoutManager;
    private TextView no_data_found;
    LayoutInflater layoutInflater;
    AlertDialog.Builder builder;
    RelativeLayout rl_seperator;
    View customView;
    TextView message, title;
    TextView ok_btn, cancel_btn;
    AlertDialog dialog;
    private RecyclerView distance_recyclerView;
    /**
     * checkDate and checkTime tell onDateSet and onTimeSet which labels to fill (1 = from, 2 =
     * to). check is the report type 1–6 read from the intent. hours is the preset window: it
     * defaults to 6 to match the highlighted six-hour button, and lr_custom sets it to 0 so later
     * requests take the custom path.
     */
    private int checkDate = 0, checkTime = 0, check = 0, hours = 6;
    /**
     * predate and currentDateTime hold the custom range as "yyyy-MM-dd HH:mm:ss" strings;
     * calculateCustomDateTime writes them just before every custom request.
     */
    private String currentDateTime, changedDate, cal_year, predate;

    /**
     * Keeps the results of the last successful stoppage and dormant requests so the all button can
     * hand them to the map screen.
     */
    private StoppageResponse stoppageResponse;
    private DormatResponse dormatResponse;
    private DistanceReportAdapter distanceReportAdapter;
    private APIUtility apiUtility;
    /**
     * Points at this activity and is handed to CommonUtils.getRefreshToken, so a completed refresh
     * calls back into refreshToken(int) below.
     */
    private RefreshToken refreshToken;
    private Dashboard dashboards;
    private RelativeLayout rl_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_theme2);
        // Hides the action bar because the layout supplies its own title and back image.
        getSupportActionBar().hide();
        // From M on, the theme-aware getColor overload is used; Lollipop uses the older overload;
        // below Lollipop the status bar colour is left alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        tool_title = findViewById(R.id.tool_title);
        back_img = findViewById(R.id.back_img);
        lr_hours = findViewById(R.id.lr_hours);
        card_custom = findViewById(R.id.card_custom);
        vehicle_number = findViewById(R.id.vehicle_number);
        from_year = findViewById(R.id.from_year);
        to_year = findViewById(R.id.to_year);
        lr_six = findViewById(R.id.lr_six);
        lr_twelve = findViewById(R.id.lr_twelve);
        lr_twentyFour = findViewById(R.id.lr_twentyfour);
        lr_custom = findViewById(R.id.lr_custom);
        rl_all = findViewById(R.id.rl_all);
        no_data_found = findViewById(R.id.no_data_found);

        from_day_month = findViewById(R.id.from_day_month);
        from_year = findViewById(R.id.from_year);
        from_time = findViewById(R.id.from_time);
        to_day_month = findViewById(R.id.to_day_month);
        to_year = findViewById(R.id.to_year);
        to_time = findViewById(R.id.to_time);
        speedLimit = findViewById(R.id.speedLimit);
        speedLimit.setOnClickListener(this);
        minCount = findViewById(R.id.minCount);
        lr_overSpeed = findViewById(R.id.lr_overSpeed);

        img_six = findViewById(R.id.img_six);
        img_twelve = findViewById(R.id.img_twelve);
        img_twentyfour = findViewById(R.id.img_twentyfour);
        img_frome_calender = findViewById(R.id.img_frome_calender);
        imgto_calender = findViewById(R.id.img_to_calender);

        img_frome_calender.setOnClickListener(this);
        imgto_calender.setOnClickListener(this);
        from_time.setOnClickListener(this);
        to_time.setOnClickListener(this);

        viewReport_btn = findViewById(R.id.viewReport_btn);
        all_btn = findViewById(R.id.all_btn);

        recyclerView = findViewById(R.id.recyclerView);
        // Starts with a plain vertical list; the stoppage, dormant, trip and over-speed callbacks
        // later swap in a fresh layout manager and adapter on this same view.
        recyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts in preset mode: the custom date card stays hidden until lr_custom is tapped.
        card_custom.setVisibility(View.GONE);


        lr_six.setOnClickListener(this);
        lr_twelve.setOnClickListener(this);
        lr_twentyFour.setOnClickListener(this);
        lr_custom.setOnClickListener(this);
        back_img.setOnClickListener(this);
        viewReport_btn.setOnClickListener(this);
        all_btn.setOnClickListener(this);

        // Builds the alert dialog once; callDialog reuses this view and dialog for every error and
        // only changes its title, message and button.
        builder = new AlertDialog.Builder(DateTimeTheme2Activity.this, R.style.AppDialogTheme);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = layoutInflater.inflate(R.layout.custom_dialog_layot, null);
        message = customView.findViewById(R.id.message);
        title = customView.findViewById(R.id.title);
        ok_btn = customView.findViewById(R.id.ok_btn);
        cancel_btn = customView.findViewById(R.id.cancel_btn);
        rl_seperator = customView.findViewById(R.id.rl_seperator);

        // Sets the process-wide default locale to English. The SimpleDateFormat calls below use
        // the default locale, so month labels such as "Mar" are written in English and can be
        // parsed back by getDay, getMonth and getApiDateFormat.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        message.setTextLocale(locale);
        title.setTextLocale(locale);
        ok_btn.setTextLocale(locale);
        cancel_btn.setTextLocale(locale);


        builder.setView(customView);
        dialog = builder.create();
        // Made non-cancellable so the only way to close it is the ok button that callDialog wires
        // up.
        dialog.setCancelable(false);

        lr_distance = findViewById(R.id.lr_distance);
        total_distance = findViewById(R.id.total_distance);
        distance_recyclerView = findViewById(R.id.distance_recyclerView);
        distance_recyclerView.setLayoutManager(rLayoutManager = new LinearLayoutManager(this));
        distance_recyclerView.setItemAnimator(new DefaultItemAnimator());

        // When this extra is absent, the title and vehicle number keep their layout defaults and
        // the view-report button does nothing.
        dashboards = (Dashboard) getIntent().getSerializableExtra("dashboardData");
        // The "from" extra must be a numeric string; Integer.parseInt throws NumberFormatException
        // if it is missing or not a number.
        check = Integer.parseInt(getIntent().getStringExtra("from"));

        if (dashboards != null) {

            vehicle_number.setText(dashboards.getDevice().getVehicleNo());

            // Maps check to a title: 1 history replay, 2 distance, 3 trip, 4 dormant, 5 stoppage,
            // 6 over-speed. Only 6 also shows the speed-limit and minimum-count inputs.
            if (check == 1) {
                tool_title.setText(getResources().getString(R.string.history_replay));
            }
            if (check == 2) {
                tool_title.setText(getResources().getString(R.string.distance_report));
            }
            if (check == 3) {
                tool_title.setText(getResources().getString(R.string.trip));
            }
            if (check == 4) {
                tool_title.setText(getResources().getString(R.string.dormant_report));
            }
            if (check == 5) {
                tool_title.setText(getResources().getString(R.string.stoppage_report));
            }
            if (check == 6) {
                tool_title.setText(getResources().getString(R.string.over_speed_report));
                lr_overSpeed.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Labels look like "05, Mar"; appending " 2000" gives the "dd, MMM yyyy" pattern a year it can
     * parse, and that year is then dropped. "05, Mar" returns "05". On a parse failure the input
     * string is returned unchanged.
     */
    private String getDay(String date) {
        try {
            Date date1 = new SimpleDateFormat("dd, MMM yyyy").parse(date + " 2000");
            date = new SimpleDateFormat("dd").format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the same fixed-year parse as getDay but returns the two-digit month: "05, Mar" becomes
     * "03". setDate later subtracts one from this.
     */
    private String getMonth(String month) {
        try {
            Date date = new SimpleDateFormat("dd, MMM yyyy").parse(month + " 2000");
            month = new SimpleDateFormat("MM").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Uses the same fixed-year parse but returns "MM-dd" for the request strings: "05, Mar"
     * becomes "03-05". calculateCustomDateTime puts the year label in front of it.
     */
    private String getApiDateFormat(String day) {
        try {
            Date date = new SimpleDateFormat("dd, MMM yyyy").parse(day + " 2000");
            day = new SimpleDateFormat("MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Turns the shared dialog into a one-button alert by hiding cancel and its separator. The
     * title follows check, but no branch covers check 6, so an over-speed error would keep
     * whatever title the dialog last showed.
     */
    void callDialog(String responseError) {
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
        message.setText(responseError);
        ok_btn.setText(getResources().getString(R.string.ok));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Preset buttons set the window length and highlight their image. They also hide any
            // earlier results, so a list fetched for another window is not left on screen.
            case R.id.lr_six:
                hours = 6;
                setButtonBorder(true, false, false, false);
                setCustomDataDefault();
                recyclerView.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
                lr_distance.setVisibility(View.GONE);
                break;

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

            // Switches to custom mode: the preset row is hidden and the date card is shown.
            // setTime refills the labels with today from 00:00 until now, and hours = 0 makes the
            // view-report button use setCustomDateTime.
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

            // In preset mode the window runs from subtrachHour(hours) to subtrachHour(0). For
            // example, hours 6 at 14:30 gives "...08:30:00" to "...14:30:00". All six branches do
            // nothing when dashboards is null.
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
                    } else if (check == 6) {
                        if (hours <= 0) {
                            setCustomDateTime();
                        } else {
                            // Only the preset over-speed path demands both inputs. The custom path
                            // goes through setCustomDateTime to getOverSpeed, which sends 0 for
                            // any empty field.
                            if (speedLimit.getText().toString().isEmpty()) {
                                Toast.makeText(this, getResources().getString(R.string.select_speed_limit), Toast.LENGTH_SHORT).show();
                            } else if (minCount.getText().toString().isEmpty()) {
                                Toast.makeText(this, getResources().getString(R.string.enter_minimum_count), Toast.LENGTH_SHORT).show();
                            } else {
                                getOverSpeed(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                            }
                        }
                    }
                }
                break;

            case R.id.all_btn:
                // Sends the stored list to LiveTrackMapTheme2, with "dataType" telling the map
                // which kind it is. Both report types use the "dormantData" key. This relies on
                // the response saved by the last successful request.
                if (check == 5) {
                    if (stoppageResponse.getStoppageResults() != null) {
                        intent = new Intent(DateTimeTheme2Activity.this, LiveTrackMapTheme2.class);
                        intent.putExtra("dataType", "5");
                        intent.putExtra("dormantData", (Serializable) stoppageResponse.getStoppageResults());
                        startActivity(intent);
                    }
                } else if (check == 4) {
                    if (dormatResponse.getDormantResults() != null) {
                        intent = new Intent(DateTimeTheme2Activity.this, LiveTrackMapTheme2.class);
                        intent.putExtra("dataType", "4");
                        intent.putExtra("dormantData", (Serializable) dormatResponse.getDormantResults());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.speedLimit:
                // Opens the shared dropdown screen in mode 2060, listing the values from
                // CommonUtils.setSpeedLimit; the choice comes back through onActivityResult.
                intent = new Intent(this, SpinnerDataActivity.class);
                intent.putExtra(Constants.IntentDropdownType, 2060);
                intent.putExtra(Constants.IntentSerializabele, CommonUtils.setSpeedLimit());
                // 12523 is the request code for the speed limit picker
                startActivityForResult(intent, 12523);
                break;

            case R.id.img_frome_calender:
                // Opens the date picker on the date the from labels currently show. For example,
                // "05, Mar" gives month 3 and day 5, and the year comes from from_year. checkDate
                // = 1 makes onDateSet write back to the from labels.
                checkDate = 1;
                setDate(Integer.parseInt(from_year.getText().toString()), Integer.parseInt(getMonth(from_day_month.getText().toString())), Integer.parseInt(getDay(from_day_month.getText().toString())));
                break;

            case R.id.img_to_calender:
                checkDate = 2;
                setDate(Integer.parseInt(to_year.getText().toString()), Integer.parseInt(getMonth(to_day_month.getText().toString())), Integer.parseInt(getDay(to_day_month.getText().toString())));
                break;

            case R.id.from_time:
                // Splits the "HH:mm" label: substring(0, length-3) is the hour and substring(3)
                // the minutes, so "08:45" gives 8 and 45. This needs the zero-padded format that
                // setTime and onTimeSet write.
                checkTime = 1;
                settime(Integer.parseInt(from_time.getText().toString().substring(0, from_time.getText().length() - 3)), Integer.parseInt(from_time.getText().toString().substring(3)));
                break;

            case R.id.to_time:
                checkTime = 2;
                settime(Integer.parseInt(to_time.getText().toString().substring(0, to_time.getText().length() - 3)), Integer.parseInt(to_time.getText().toString().substring(3)));
                break;

            case R.id.back_img:
                // Back first leaves custom mode, restoring the six-hour preset and hiding results;
                // only when the custom card is already hidden does it leave the screen.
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful result from the speed-limit picker and shows the chosen
        // entry's name. getOverSpeed later runs Integer.parseInt on this label, so the name must
        // be a whole number.
        if (requestCode == 12523 && resultCode == RESULT_OK) {
            SpinnerModel model = (SpinnerModel) data.getSerializableExtra("ResutData");
            speedLimit.setText(model.getName());
        }
    }


    void getStoppageReport(final int deviceId, String prev_date, String cur_date) {
        StoppageRequest stoppageRequest = new StoppageRequest(deviceId, prev_date, cur_date);
        // The stored timestamp is passed to CommonUtils.checkAccessToken. When that check fails,
        // no request is sent; getRefreshToken is called with type 1, and the refresh callback
        // reruns the report.
        if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getStoppageReport(DateTimeTheme2Activity.this, true, stoppageRequest, new APIUtility.APIResponseListener<StoppageResponse>() {
                @Override
                public void onReceiveResponse(StoppageResponse baseResponse) {
                    // Stored before the list is built so the all button can later send these same
                    // results to the map.
                    stoppageResponse = baseResponse;
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(DateTimeTheme2Activity.this, LinearLayoutManager.VERTICAL, false);
                    StoppageAdapter stoppageAdapter = new StoppageAdapter(DateTimeTheme2Activity.this, baseResponse.getStoppageResults());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(stoppageAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    // rl_all, which holds the all button, is shown only after a stoppage response
                    // arrives and is hidden again on every error path.
                    rl_all.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, errorResponse.getErrorMessage().getError());
                    rl_all.setVisibility(View.GONE);
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, getResources().getString(R.string.something_went_wrong));
                    rl_all.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 1);
            rl_all.setVisibility(View.GONE);
        }
    }

    void getOverSpeed(final int deviceId, String prev_date, String cur_date) {

        // Empty inputs fall back to 0. In preset mode onClick has already rejected empty fields,
        // so the fallback only matters on the custom and token-refresh paths.
        int limit = 0, count = 0;
        if (!minCount.getText().toString().isEmpty()) {
            count = Integer.parseInt(minCount.getText().toString());
        }
        if (!speedLimit.getText().toString().isEmpty()) {
            limit = Integer.parseInt(speedLimit.getText().toString());
        }
        OverSpeedListRequest model = new OverSpeedListRequest(deviceId, prev_date, cur_date, count, limit);
        if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
            // Unlike the stoppage and dormant requests, an over-speed error only shows an alert;
            // the previous list stays visible. A stale token asks for refresh type 6.
            apiUtility.getOverrSpeedList(DateTimeTheme2Activity.this, true, model, new APIUtility.APIResponseListener<OverSpeedListResponse>() {
                @Override
                public void onReceiveResponse(OverSpeedListResponse response) {
                    // The adapter also gets the dashboard data, not just the result list.
                    OverSpeedListAdapter adapter = new OverSpeedListAdapter(DateTimeTheme2Activity.this, dashboards, response.getResults());
                    recyclerView.setLayoutManager(new LinearLayoutManager(DateTimeTheme2Activity.this));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, errorResponse.getErrorMessage().getError());
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 6);
        }

    }

    void getDormantReport(final int deviceId, String prev_date, String cur_date) {
        DormantRequest dormantRequest = new DormantRequest(deviceId, prev_date, cur_date);
        if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
            // Follows the same pattern as getStoppageReport, but saves dormatResponse for the all
            // button and uses refresh type 2.
            apiUtility.getDormantReport(DateTimeTheme2Activity.this, true, dormantRequest, new APIUtility.APIResponseListener<DormatResponse>() {
                @Override
                public void onReceiveResponse(DormatResponse baseResponse) {
                    dormatResponse = baseResponse;
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(DateTimeTheme2Activity.this, LinearLayoutManager.VERTICAL, false);
                    DormatAdapter dormatAdapter = new DormatAdapter(DateTimeTheme2Activity.this, baseResponse.getDormantResults());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(dormatAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, errorResponse.getErrorMessage().getError());
                    rl_all.setVisibility(View.GONE);
                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    CommonUtils.alert(DateTimeTheme2Activity.this, getResources().getString(R.string.something_went_wrong));
                    rl_all.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 2);
            rl_all.setVisibility(View.GONE);
        }
    }


    void getDistanceReportData(final int deviceId, String prev_date, String cur_date) {
        // Results go to the separate distance panel rather than the shared list; a stale token
        // asks for refresh type 3.
        if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
            apiUtility.getDistanceReport(DateTimeTheme2Activity.this, true, new DistanceReportRequest(deviceId, prev_date, cur_date), new APIUtility.APIResponseListener<DistanceReportResponse>() {
                @Override
                public void onReceiveResponse(DistanceReportResponse baseResponse) {
                    // A non-empty list fills the distance list and shows the total distance
                    // rounded by CommonUtils.roundTwoDecimals1. An empty list hides the panel and
                    // shows no_data_found instead.
                    if (baseResponse.getDistanceList().getDistanceList().size() > 0) {
                        distanceReportAdapter = new DistanceReportAdapter(baseResponse.getDistanceList().getDistanceList());
                        distance_recyclerView.setAdapter(distanceReportAdapter);
                        distance_recyclerView.setVisibility(View.VISIBLE);
                        total_distance.setText(String.valueOf(CommonUtils.roundTwoDecimals1(baseResponse.getDistanceList().getTotalDistance().doubleValue())));
                        lr_distance.setVisibility(View.VISIBLE);
                        no_data_found.setVisibility(View.GONE);
                    } else {
                        lr_distance.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                    distance_recyclerView.setVisibility(View.GONE);
                    lr_distance.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    // The error branch shows the message from the error response, while the
                    // failure branch below shows the raw error string it receives.
                    CommonUtils.alert(DateTimeTheme2Activity.this, errorResponse.getMessage());

                }

                @Override
                public void onReceiveFailureResponse(String error) {
                    distance_recyclerView.setVisibility(View.GONE);
                    lr_distance.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    CommonUtils.alert(DateTimeTheme2Activity.this, error);
                }
            });
        } else {
            CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 3);
        }
    }

    void tripReportData(final int deviceId, String pre_date, String cur_date) {

        // Checks the network before the token, so with no connection only the network alert is
        // shown and no refresh is attempted. A stale token uses refresh type 4.
        if (CommonUtils.isNetworkAvailable(DateTimeTheme2Activity.this)) {
            if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.getTripReport(DateTimeTheme2Activity.this, true, new TripReportRequest(deviceId, pre_date, cur_date), new APIUtility.APIResponseListener<TripReportResponse>() {
                    @Override
                    public void onReceiveResponse(TripReportResponse baseResponse) {
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(DateTimeTheme2Activity.this, LinearLayoutManager.VERTICAL, false);
                        // deviceId is final so this callback can pass it to the adapter along with
                        // the results.
                        TripReportAdapter tripReportAdapter = new TripReportAdapter(DateTimeTheme2Activity.this, baseResponse.getTripReportResults(), deviceId);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(tripReportAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        CommonUtils.alert(DateTimeTheme2Activity.this, errorResponse.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        CommonUtils.alert(DateTimeTheme2Activity.this, getResources().getString(R.string.something_went_wrong));
                        recyclerView.setVisibility(View.GONE);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 4);
            }
        } else {
            CommonUtils.displayNetworkAlert(DateTimeTheme2Activity.this, true);
        }
    }


    void getHistoryReplayData(final int deviceId, String pre_date, String cur_date) {
        // History replay shows no list here. A successful response opens HistoryReplayActivity
        // with the whole response and the vehicle number, and failures go through callDialog. A
        // stale token uses refresh type 5.
        if (CommonUtils.isNetworkAvailable(DateTimeTheme2Activity.this)) {
            if (CommonUtils.checkAccessToken(DateTimeTheme2Activity.this, Preferences.getPreference(DateTimeTheme2Activity.this, Constants.CUURENTTIMESTAMP))) {
                apiUtility.getHistoryReplayData(DateTimeTheme2Activity.this, true, new HistoryReplayRequest(deviceId, pre_date, cur_date), new APIUtility.APIResponseListener<HistoryReplayResponse>() {
                    @Override
                    public void onReceiveResponse(HistoryReplayResponse baseResponse) {
                        Log.e("historyReplay", String.valueOf(baseResponse.getResults().size()));
                        if (dashboards != null) {
                            intent = new Intent(DateTimeTheme2Activity.this, HistoryReplayActivity.class);
                            intent.putExtra("historyReplay", baseResponse);
                            intent.putExtra("vehicleNumber", dashboards.getDevice().getVehicleNo());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {
                        callDialog(errorResponse.getMessage());
                    }

                    @Override
                    public void onReceiveFailureResponse(String error) {
                        callDialog(error);
                    }
                });
            } else {
                CommonUtils.getRefreshToken(DateTimeTheme2Activity.this, refreshToken, apiUtility, 5);
            }
        } else {
            CommonUtils.displayNetworkAlert(DateTimeTheme2Activity.this, true);
        }


    }

    void setButtonBorder(boolean six, boolean twelve, boolean twentyfour, boolean custom) {
        // Sets the activity title only for history replay, and only when a preset button (not
        // custom) was chosen.
        if (!custom) {
            if (check == 1) {
                setTitle(getResources().getString(R.string.history_replay));
            }
        }
        // Fills the first preset whose flag is true and outlines the others; the custom case
        // outlines all three.
        if (six) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        } else if (twelve) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        } else if (twentyfour) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_fill);
        } else if (custom) {
            img_six.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twelve.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
            img_twentyfour.setBackgroundResource(R.drawable.rounded_rectangle_hhmm_corner);
        }
    }

    private void setCustomDataDefault() {
    }

    void setTime() {
        // Sets the default locale to English again before formatting, because these "dd, MMM"
        // labels are later parsed back with English month names.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        to_day_month.setTextLocale(locale);
        from_day_month.setTextLocale(locale);
        from_day_month.setText(new SimpleDateFormat("dd, MMM").format(new Date()));
        from_year.setText(new SimpleDateFormat("yyyy").format(new Date()));
        // The custom range defaults to midnight today until the current minute; both times are
        // zero-padded "HH:mm" as onClick's substring parsing expects.
        from_time.setText("00:00");
        to_day_month.setText(new SimpleDateFormat("dd, MMM").format(new Date()));
        to_year.setText(new SimpleDateFormat("yyyy").format(new Date()));
        to_time.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // The picker's month is zero-based, so one is added before building "d-M-yyyy". For
            // example, day 5 and month index 2 give "5-3-" plus the year, which then formats as
            // "05, Mar".
            Date date = new SimpleDateFormat("dd-MM-yyyy").parse(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd, MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            // changedDate receives every picked date whichever label is updated; the labels
            // themselves are chosen by checkDate.
            changedDate = simpleDateFormat.format(date);
            if (checkDate == 1) {
                from_day_month.setText(simpleDateFormat.format(date));
                from_year.setText(yearFormat.format(date));
            } else if (checkDate == 2) {
                to_day_month.setText(simpleDateFormat.format(date));
                to_year.setText(yearFormat.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads both parts to two digits, so 7 and 5 become "07:05"; seconds are ignored. This keeps
     * the labels in the fixed "HH:mm" shape that onClick splits by position.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, final int hourOfDay, final int minute, int second) {
        String hour_string = Integer.toString(hourOfDay);
        if (hourOfDay < 10) {
            hour_string = "0" + hour_string;
        }
        String minute_string = Integer.toString(minute);
        if (minute <= 9) {
            minute_string = "0" + minute_string;
        }
        if (checkTime == 1) {
            from_time.setText(hour_string + ":" + minute_string);
        } else if (checkTime == 2) {
            to_time.setText(hour_string + ":" + minute_string);
        }

    }


    //Opens the time picker at the given hour and minute
    public void settime(int hr, int min) {
        // The false argument opens the picker in 12-hour display, but onTimeSet still receives
        // hourOfDay in the 0–23 range.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                false
        );
        tpd.setTitle(getResources().getString(R.string.select_time));
        tpd.setAccentColor((getResources().getColor(R.color.theme2_background_color)));
        tpd.setInitialSelection(hr, min);
        tpd.show(getFragmentManager(), "");
        tpd.setCancelColor(getResources().getColor(R.color.colorWhite));
        tpd.setOkColor(getResources().getColor(R.color.colorWhite));
    }

    //Opens the date picker at the given date (month is 1-based), limited to today
    public void setDate(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // Subtracts one to turn the 1-based month from getMonth into the picker's zero-based
        // month; onDateSet adds it back.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                year,
                month - 1,
                day
        );
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        dpd.setTitle(getResources().getString(R.string.select_date));
        dpd.setLocale(locale);
        dpd.setAccentColor(getResources().getColor(R.color.theme2_background_color));
        dpd.setCancelColor(getResources().getColor(R.color.colorWhite));
        dpd.setOkColor(getResources().getColor(R.color.colorWhite));
        dpd.setMaxDate(now);
        dpd.show(getFragmentManager(), getResources().getString(R.string.select_date));
    }

    private String calculateCustomDateTime() {
        // Builds each end as year + "-" + "MM-dd" + " " + "HH:mm" + ":00". For example, from_year,
        // "05, Mar" and "08:45" give "<year>-03-05 08:45:00". Both fields are written here as side
        // effects; the concatenated return value is not used by setCustomDateTime.
        predate = from_year.getText().toString() + "-" +
                getApiDateFormat(from_day_month.getText().toString())
                + " " + from_time.getText().toString() + ":00";
        currentDateTime = to_year.getText().toString() + "-" +
                getApiDateFormat(to_day_month.getText().toString())
                + " " + to_time.getText().toString() + ":00";

        return predate + currentDateTime;
    }


    private void setCustomDateTime() {
        calculateCustomDateTime();
        // CommonUtils.CalculateTimeDifferenceInTermsofMinute decides whether the from/to pair may
        // be sent. If it returns false, no request is made and the wrong-date dialog is shown.
        if (CommonUtils.CalculateTimeDifferenceInTermsofMinute(predate, currentDateTime)) {
            if (dashboards != null) {
                // Sends the same custom range to whichever report check selects.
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
                } else if (check == 6) {
                    getOverSpeed(dashboards.getDevice().getId(), predate, currentDateTime);
                }
            }

        } else {
            callDialog(getResources().getString(R.string.wrong_date_selected));
        }
    }

    /**
     * Returns the current time minus the given number of hours, formatted "yyyy-MM-dd HH:mm:ss".
     * Calendar.add rolls across midnight, so 03:00 minus 6 gives 21:00 on the previous day. An
     * argument of 0 gives the current time.
     */
    private String subtrachHour(int hour) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTime(cal.getTime());
        cal.add(Calendar.HOUR, -hour);
        return dateFormat.format(cal.getTime());
    }

    @Override
    public void refreshToken(int type) {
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
            } else if (check == 6) {
                if (hours <= 0) {
                    setCustomDateTime();
                } else {
                    // Unlike the button path, this rerun skips the empty-field checks and relies
                    // on getOverSpeed sending 0 for a missing speed limit or count.
                    getOverSpeed(dashboards.getDevice().getId(), subtrachHour(hours), subtrachHour(0));
                }
            }
        }

    }
}
