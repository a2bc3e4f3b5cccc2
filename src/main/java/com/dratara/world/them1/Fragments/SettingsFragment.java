/*
 * A settings screen that shows the stored values for language, alert sound, map type, refresh
 * interval and theme, lets the user change them, opens other screens and logs the user out. All
 * the choice settings share one four-option radio dialog, setLanguage, which picks its options and
 * the preference key from a request code. Every choice is written straight to Preferences, and
 * setLabels reads those same keys back to redraw the value labels. Logout runs from a confirmation
 * dialog into LogoutRequestAttempt; when the access token check fails it asks for a token refresh
 * and passes this fragment as the callback, which starts logout again. The ringtone picker reports
 * back through onActivityResult under request code 999.
 */
package com.dratara.world.them1.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.Models.logout.LogoutResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.NotificationRuleData;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.database.DatabaseHelper;
import com.dratara.world.them1.activities.ChangePasswordActivity;
import com.dratara.world.them1.activities.CustomizeNotification;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.them1.activities.DomainUrlCheckActivity;
import com.dratara.world.them1.activities.LoginActivity;
import com.dratara.world.them1.activities.SubscriptionActivity;
import com.dratara.world.them1.activities.UserManagementActivity;
import com.dratara.world.theme2.Activities.GeofenceListActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so one onClick handles every settings row, and RefreshToken so
 * it can hand itself to the token refresh helper during logout.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, RefreshToken
{
    /**
     * Clickable rows, one for each setting or action. Each is wired to this fragment's onClick in
     * onViewCreated.
     */
    private LinearLayout lr_language, lr_sound, lr_themes, lr_mapType, lr_refresh,lr_geofence,
            lr_changePassword, lr_shareApp,lr_date_format, lr_subscription,lr_userManagement, lr_logout;
    /**
     * Shows a version label that onViewCreated fills in.
     */
    TextView versionName;
    private APIUtility apiUtility;
    /**
     * Set to this fragment in onViewCreated and passed to CommonUtils.getRefreshToken, so
     * refreshToken(int) here is the callback used after a token refresh.
     */
    private RefreshToken refreshToken;
    /**
     * Labels that show the current value of each setting and are refreshed by setLabels.
     * custom_notification is also registered as a click target that opens the notification
     * customization screen.
     */
    private TextView language, sound,custom_notification, map_type, refresh_time,notification_block,change_password, theme_type_txt;
    /**
     * Checked in NotificationRule: the rule is built and saved only while this string is empty.
     */
    String customNotificationAsString="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Binds the views, registers click handlers, applies role-based visibility and fills the value
     * labels. It must run before any click or setLabels call, because those use the fields it
     * assigns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared API helper held by the application. LogoutRequestAttempt needs it for the
        // logout call and the token refresh.
        apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;
        map_type = view.findViewById(R.id.map_type);
        language = view.findViewById(R.id.language);
        sound = view.findViewById(R.id.sound);
        refresh_time = view.findViewById(R.id.refresh_time);
        notification_block = view.findViewById(R.id.notification_block);
        change_password = view.findViewById(R.id.change_password);
        theme_type_txt = view.findViewById(R.id.theme_type_txt);
        custom_notification = view.findViewById(R.id.custom_notification);
        versionName = view.findViewById(R.id.versionName);
        lr_language = view.findViewById(R.id.lr_language);
        lr_sound = view.findViewById(R.id.lr_sound);
        lr_themes = view.findViewById(R.id.lr_themes);
        lr_mapType = view.findViewById(R.id.lr_mapType);
        lr_refresh = view.findViewById(R.id.lr_refresh);
        lr_changePassword = view.findViewById(R.id.lr_changePassword);
        lr_shareApp = view.findViewById(R.id.lr_shareApp);
        lr_subscription = view.findViewById(R.id.lr_subscription);
        lr_userManagement = view.findViewById(R.id.lr_userManagement);
        lr_logout = view.findViewById(R.id.lr_logout);
        lr_date_format = view.findViewById(R.id.lr_date_format);
        lr_geofence = view.findViewById(R.id.lr_geofence);

        // Every row uses this fragment as its listener, so onClick tells them apart by view id. A
        // row added without a matching case there does nothing when tapped.
        lr_language.setOnClickListener(this);
        lr_sound.setOnClickListener(this);
        lr_themes.setOnClickListener(this);
        lr_mapType.setOnClickListener(this);
        lr_refresh.setOnClickListener(this);
        lr_changePassword.setOnClickListener(this);
        lr_shareApp.setOnClickListener(this);
        lr_subscription.setOnClickListener(this);
        lr_userManagement.setOnClickListener(this);
        lr_logout.setOnClickListener(this);
        lr_date_format.setOnClickListener(this);
        // The custom_notification label is clickable as well and has its own case in onClick.
        custom_notification.setOnClickListener(this);
        lr_geofence.setOnClickListener(this);



        // ROLE 3 shows the subscription and user management rows and ROLE 5 hides them. Any other
        // role leaves them as the layout declares.
        if (Preferences.getPreference_int(getActivity(), Constants.ROLE) == 3)
        {
            lr_subscription.setVisibility(View.VISIBLE);
            lr_userManagement.setVisibility(View.VISIBLE);
        }
        else if (Preferences.getPreference_int(getActivity(), Constants.ROLE) == 5)
        {
            lr_subscription.setVisibility(View.GONE);
            lr_userManagement.setVisibility(View.GONE);
        }
        // Fills every value label from the stored preferences so the screen opens showing the
        // current settings.
        setLabels();
        // The version text is set from a literal here.
        versionName.setText("Version : 5.1.5");
    }

    /**
     * Builds and shows one radio dialog for whichever setting request_code names: 1 language, 2
     * sound, 3 map type, 4 refresh time, 5 theme, 39 date format. Options three and four start
     * hidden and each case shows the ones it uses. The stored value picks the checked button. A
     * button's listener writes that option's value under the same key, redraws the labels and
     * dismisses the dialog. Each call inflates a new view and creates a new dialog.
     */
    private void setLanguage(String title, String first, String second, String three, String four, int request_code)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.setings_dialog_layout, null);
        TextView title_tv = dialogView.findViewById(R.id.title);
        RadioButton rb1 = dialogView.findViewById(R.id.radio_button1);
        RadioButton rb2 = dialogView.findViewById(R.id.radio_button2);
        RadioButton rb3 = dialogView.findViewById(R.id.radio_button3);
        RadioButton rb4 = dialogView.findViewById(R.id.radio_button4);
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();
        title_tv.setText(title);
        rb1.setText(first);
        rb2.setText(second);
        rb3.setText(three);
        rb4.setText(four);
        // Hidden by default, so sound (code 2) shows two options and language and map type show
        // three. A case must make a button visible before its click case can ever run.
        rb3.setVisibility(View.GONE);
        rb4.setVisibility(View.GONE);
        switch (request_code)
        {
            // LANGUAGE 1 checks the second option and 2 the third. Any other value, including 0 or
            // a missing preference, checks the first option, which matches the English fallback in
            // setLabels.
            case 1:
                rb3.setVisibility(View.VISIBLE);
                if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 1) {
                    rb2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 2) {
                    rb3.setChecked(true);
                } else {
                    rb1.setChecked(true);

                }
                break;
            case 2:
                // Only SOUND 1 checks the second option. Every other value falls to the first, the
                // ringtone choice.
                if (Preferences.getPreference_int(getActivity(), Constants.SOUND) == 1) {
                    rb2.setChecked(true);
                } else {
                    rb1.setChecked(true);
                }

                break;
            case 3:
                rb3.setVisibility(View.VISIBLE);
                // MAPTYPE 0, 1 and 2 map to the three options. Any other value leaves all three
                // unchecked.
                if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 0) {
                    rb1.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 1) {
                    rb2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 2) {
                    rb3.setChecked(true);
                }

                break;
            case 4:
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.VISIBLE);
                // REFRESHTIME is in milliseconds: 15000, 30000, 45000 and 60000 map to the four
                // options. A stored 0 also checks the first option, matching the fifteen label
                // setLabels shows for 0.
                if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 15000) {

                    rb1.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 30000) {
                    rb2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 45000) {
                    rb3.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 60000) {
                    rb4.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 0) {
                    rb1.setChecked(true);
                }

                break;
            case 5:
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.VISIBLE);
                // THEME_TYPE 0 to 3 map to the four options in the order of the labels passed from
                // onClick. Any other value leaves none checked.
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE)==0)
                {
                    rb1.setChecked(true);
                }
                else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE)==1)
                {
                    rb2.setChecked(true);
                }
                else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE)==2)
                {
                    rb3.setChecked(true);
                }
                else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE)==3)
                {
                    rb4.setChecked(true);
                }
                break;

            case 39:
                rb3.setVisibility(View.VISIBLE);
                rb4.setVisibility(View.VISIBLE);
                // DATE_TIME_FORMAT stores the option index 0 to 3, matching the Format 1 to 4
                // samples built in onClick.
                int type=Preferences.getPreference_int(getActivity(), Constants.DATE_TIME_FORMAT);
                switch (type){
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                    case 2:
                        rb3.setChecked(true);
                        break;
                    case 3:
                        rb4.setChecked(true);
                        break;
                }
                break;

        }
        // The first option writes the value 0 (or 15000 for refresh time) under the key
        // request_code names.
        rb1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                switch (request_code)
                {
                    case 1:
                        // After the language index is stored, CommonUtils.setLanguage is applied
                        // and the dashboard is relaunched while the host activity finishes, so the
                        // screens are built again with the new language.
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 0);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardActivity.class));
                        getActivity().finish();
                        break;
                    case 2:
                        // For sound, the first option stores 0 and also opens the system ringtone
                        // picker. Its result comes back through onActivityResult with request code
                        // 999, which must stay equal to the value checked there. The current ringtone
                        // is passed as the preselected entry.
                        Preferences.setPreference_int(getActivity(), Constants.SOUND, 0);

                        Uri currentTone = RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE);
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentTone);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                        startActivityForResult(intent, 999);

                        break;
                    case 3:
                        // Map type 0 matches the first option shown, the standard map label.
                        Preferences.setPreference_int(getActivity(), Constants.MAPTYPE, 0);
                        break;
                    case 4:
                        // Refresh intervals are written in milliseconds. setLabels divides by 1000
                        // to show them.
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 15000);
                        break;
                    case 5:
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 0);
                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 0);
                        break;
                }
                // Runs for every request code, so the value label for the setting just changed is
                // redrawn before the dialog closes.
                setLabels();
                alert.dismiss();

            }
        });
        // The second option writes 1 under the chosen key, or 30000 for refresh time.
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (request_code) {
                    case 1:
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 1);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardActivity.class));
                        getActivity().finish();

                        break;
                    case 2:
                        // SOUND 1 selects the plain sound option. No picker is opened and TONE_URI
                        // is left as it was.
                        Preferences.setPreference_int(getActivity(), Constants.SOUND, 1);
                        break;
                    case 3:
                        Preferences.setPreference_int(getActivity(), Constants.MAPTYPE, 1);
                        break;
                    case 4:
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 30000);

                        break;
                    case 5:
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 1);
                        // Only the second and third theme options change the night mode: stored 1
                        // sets MODE_NIGHT_YES and stored 2 sets MODE_NIGHT_NO. Stored 0
                        // and 3 only write the preference.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 1);
                        break;
                }
                setLabels();
                alert.dismiss();
            }
        });
        // The third option is visible only for codes 1, 3, 4, 5 and 39. Sound has no case here
        // because its third button stays hidden.
        rb3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switch (request_code)
                {
                    case 1:
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 2);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardActivity.class));
                        getActivity().finish();
                        break;
                    case 3:
                        Preferences.setPreference_int(getActivity(), Constants.MAPTYPE, 2);

                        break;

                    case 4:
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 45000);

                        break;
                    case 5:
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 2);
                        // Stored 2 is the light theme option and forces night mode off.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 2);
                        break;
                }
                setLabels();
                alert.dismiss();

            }
        });
        // The fourth option is visible only for refresh time, theme and date format, so those are
        // the only cases handled.
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (request_code) {

                    case 4:
                        // 60000 ms is the one-minute option. setLabels shows the one_minute label
                        // for it instead of a seconds count.
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 60000);
                        break;
                    case 5:
                        // Stored 3 only writes the preference and leaves the night mode as it is.
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 3);
                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 3);
                        break;
                }
                setLabels();
                alert.dismiss();
            }

        });
        // The dialog was created a few lines above and has not been shown yet, so this check
        // passes and the dialog opens.
        if (!alert.isShowing())
        {

            alert.show();
        }
    }

    /**
     * Routes a tap by view id: some rows start another activity, the setting rows open the shared
     * radio dialog with their labels and request code, and logout opens a confirmation first.
     */
    @Override
    public void onClick(View v)
    {

        switch (v.getId()) {
            case R.id.lr_changePassword:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.lr_logout:
                // Logout is not started directly; the confirmation dialog calls
                // LogoutRequestAttempt only when the user taps Yes.
                alert();
                break;
            case R.id.custom_notification:

                startActivity(new Intent(getActivity(), CustomizeNotification.class));
                break;
            case R.id.lr_geofence:
                startActivity(new Intent(getActivity(), GeofenceListActivity.class));
                break;
            case R.id.lr_language:
                // Opens the language dialog with English, Hindi and Marathi. The fourth label is
                // empty and request code 1 keeps that button hidden.
                setLanguage(getActivity().getResources().getString(R.string.select_language), getActivity().getResources().getString(R.string.english)
                        , getActivity().getResources().getString(R.string.hindi), getActivity().getResources().getString(R.string.marathi), "", 1);
                break;
            case R.id.lr_sound:
                // Sound uses two options, tone and sound. Code 2 keeps the third and fourth
                // buttons hidden, so the empty labels are never shown.
                setLanguage(getActivity().getResources().getString(R.string.select_sound), getActivity().getResources().getString(R.string.tone)
                        , getActivity().getResources().getString(R.string.sound), "", "", 2);
                break;
            case R.id.lr_mapType:
                setLanguage(getActivity().getResources().getString(R.string.select_map_type), getActivity().getResources().getString(R.string.standard)
                        , getActivity().getResources().getString(R.string.satellite), getActivity().getResources().getString(R.string.hybrid), "", 3);
                break;
            case R.id.lr_refresh:
                // The four labels line up with the 15000, 30000, 45000 and 60000 ms values the
                // dialog's buttons store.
                setLanguage(getActivity().getResources().getString(R.string.select_refresh_time), getActivity().getResources().getString(R.string.fifteen)
                        , getActivity().getResources().getString(R.string.thirty), getActivity().getResources().getString(R.string.fourty_five)
                        , getActivity().getResources().getString(R.string.one_minute), 4);
                break;
            case R.id.lr_themes:
                // The label order (system, dark, light, battery saver) must match the THEME_TYPE
                // values 0 to 3 used in setLanguage and setLabels.
                setLanguage(getActivity().getResources().getString(R.string.select_theme), getActivity().getResources().getString(R.string.system_theme)
                        , getActivity().getResources().getString(R.string.dark_theme), getActivity().getResources().getString(R.string.light_theme)
                        , getActivity().getResources().getString(R.string.battery_saver), 5);
                break;

            case R.id.lr_date_format:
                // Each option shows the current time rendered in its pattern as a live sample. The
                // option index, not the pattern, is what gets stored.
                String addValue1 = getActivity().getResources().getString(R.string.format) + " 1 : " + dateTime("yyyy-MM-dd HH:mm:ss");
                String addValue2 = getActivity().getResources().getString(R.string.format) + " 2 : " + dateTime("yy-MMM-dd HH:mm:ss");
                String addValue3 = getActivity().getResources().getString(R.string.format) + " 3 : " + dateTime("MMM dd, yy HH:mm:ss");
                // Format 4 uses a 12-hour clock with an AM/PM marker: a time of 14:05:09 shows as
                // 02:05:09 PM here, but as 14:05:09 under format 1.
                String addValue4 = getActivity().getResources().getString(R.string.format) + " 4 : " + dateTime("yyyy-MM-dd hh:mm:ss a");
                // Request code 39 selects the date format branch in setLanguage, which shows all
                // four buttons.
                setLanguage(getActivity().getResources().getString(R.string.date_formatter)+ "+", addValue1
                        , addValue2, addValue3, addValue4, 39);
                break;

            case R.id.lr_shareApp:
                // Builds a plain-text send intent with the app name as subject and a
                // recommendation message with a store link as body, then shows the system chooser
                // so the user picks the target app.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                String shareMessage = "\nLet me recommend you this application for Vehicle Tracking System \n\n";

                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.dratara.world";
                share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(share, getActivity().getResources().getString(R.string.choose_one)));
                break;
            case R.id.notification_block:
                NotificationBlock();
                break;
            case R.id.lr_subscription:
                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                break;
            case R.id.lr_userManagement:
                startActivity(new Intent(getActivity(), UserManagementActivity.class));
                break;

        }
    }


    /**
     * Formats the current time with the given SimpleDateFormat pattern in the default locale. A
     * pattern SimpleDateFormat rejects throws IllegalArgumentException.
     */
    private String dateTime(String simpleDateFormat) {
        Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                simpleDateFormat);
        return simpleDateFormat1.format(calendar.getTime());

    }

    /**
     * Redraws every value label from Preferences. It runs once in onViewCreated and again after
     * each radio choice, so the labels follow the stored values and not the dialog state.
     */
    void setLabels()
    {
        // LANGUAGE 1 is Hindi and 2 is Marathi. Every other value, including the default, shows
        // English.
        if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 1) {
            language.setText(getActivity().getResources().getString(R.string.hindi));
        } else if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 2) {
            language.setText(getActivity().getResources().getString(R.string.marathi));
        } else {
            language.setText(getActivity().getResources().getString(R.string.english));
        }


        // Only SOUND 1 shows the sound label. All other values show tone, matching the dialog's
        // default check.
        if (Preferences.getPreference_int(getActivity(), Constants.SOUND) == 1) {
            sound.setText(getActivity().getResources().getString(R.string.sound));
        } else {
            sound.setText(getActivity().getResources().getString(R.string.tone));
        }

        // MAPTYPE 2 is hybrid and 1 is satellite. Any other value shows standard, even though the
        // dialog then leaves all options unchecked.
        if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 2) {
            map_type.setText(getActivity().getResources().getString(R.string.hybrid));
        } else if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 1) {
            map_type.setText(getActivity().getResources().getString(R.string.satellite));
        } else {
            map_type.setText(getActivity().getResources().getString(R.string.standard));
        }


        // Integer milliseconds become seconds: 45000 / 1000 gives 45, so the label reads "45" plus
        // the seconds string. The two checks below then replace this text for the special cases.
        refresh_time.setText(String.valueOf(Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) / 1000 + " " + getActivity().getResources().getString(R.string.seconds)));
        // A stored 0 would read "0 seconds" from the line above, so the fifteen label replaces it.
        if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 0) {
            refresh_time.setText(String.valueOf(getActivity().getResources().getString(R.string.fifteen)));
        }
        // 60000 would read "60 seconds", so the one_minute label is used instead. This check must
        // stay after the general text or it would be overwritten.
        if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 60000) {
            refresh_time.setText(getActivity().getResources().getString(R.string.one_minute));
        }

        // THEME_TYPE values outside 0 to 3 leave the previous label text in place.
        if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 0) {
            theme_type_txt.setText(getActivity().getResources().getString(R.string.system_theme));
        } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 1) {
            theme_type_txt.setText(getActivity().getResources().getString(R.string.dark_theme));
        } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 2) {
            theme_type_txt.setText(getActivity().getResources().getString(R.string.light_theme));
        } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 3) {
            theme_type_txt.setText(getActivity().getResources().getString(R.string.battery_saver));
        }
    }

    /**
     * Called back after a token refresh started by LogoutRequestAttempt. The flag is ignored, and
     * logout is attempted again with the new token.
     */
    @Override
    public void refreshToken(int flag) {
        LogoutRequestAttempt();
    }

    /**
     * Logs out in three steps: without network it shows the network alert and stops; with a token
     * that fails checkAccessToken against the stored timestamp it requests a refresh and waits for
     * the refreshToken callback; otherwise it calls the logout API. Whatever the API answers, the
     * login flag is cleared, local rows are deleted and the host activity finishes.
     */
    void LogoutRequestAttempt() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // checkAccessToken gets the stored CUURENTTIMESTAMP. When it returns false no logout
            // call is made yet; the refresh request gets this fragment as the callback and flag 1.
            if (CommonUtils.checkAccessToken(getActivity(), Preferences.getPreference(getActivity(), Constants.CUURENTTIMESTAMP))) {
                apiUtility.attemptLogout(getActivity(), true, new APIUtility.APIResponseListener<LogoutResponse>() {
                    @Override
                    public void onReceiveResponse(LogoutResponse logoutResponse) {

                        // On success the login flag is cleared and FORCEUPDATE1 is removed, then
                        // the user goes to the domain URL check screen.
                        Preferences.setPreference(getActivity(), Constants.CHECKLOGIN, false);
                        Preferences.removePreference(getActivity(), Constants.FORCEUPDATE1);
                        // CLEAR_TOP with SINGLE_TOP means that if the target activity is already
                        // in the task, the activities above it are closed and that instance gets
                        // the intent instead of a new one.
                        startActivity(new Intent(getActivity(), DomainUrlCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        DatabaseHelper db = new DatabaseHelper(getActivity());
                        // Deletes the local rows through DatabaseHelper before the host activity
                        // finishes, so none of the logged-out user's stored data is left on the
                        // device.
                        db.deleteAllRow();
                        getActivity().finish();

                    }

                    @Override
                    public void onReceiveErrorResponse(ErrorResponse errorResponse) {

                        Preferences.setPreference(getActivity(), Constants.CHECKLOGIN, false);
                        startActivity(new Intent(getActivity(), LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        DatabaseHelper db = new DatabaseHelper(getActivity());
                        db.deleteAllRow();
                        getActivity().finish();

                    }

                    @Override
                    public void onReceiveFailureResponse(String errorResponse) {
                        Preferences.setPreference(getActivity(), Constants.CHECKLOGIN, false);
                        startActivity(new Intent(getActivity(), LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        DatabaseHelper db = new DatabaseHelper(getActivity());
                        db.deleteAllRow();
                        getActivity().finish();
                    }
                });
            } else {
                // The refresh helper gets this fragment as the callback, so refreshToken later
                // runs this method again.
                CommonUtils.getRefreshToken(getActivity(), refreshToken, apiUtility, 1);
            }
        } else {

            // Without a network only the alert is shown. Nothing is cleared and the user stays
            // logged in.
            CommonUtils.displayNetworkAlert(getActivity(), true);
        }
    }

    /**
     * Shows a Yes/No confirmation for logout built on the shared custom dialog layout. The message
     * view is hidden, so only the title question appears.
     */
    private void alert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        android.view.LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);
        TextView tvTitle = dialogView.findViewById(R.id.title);
        TextView tvMessage = dialogView.findViewById(R.id.message);
        TextView tvOkay = dialogView.findViewById(R.id.ok_btn);
        TextView tvCancel = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        rl_seperator.setVisibility(View.VISIBLE);
        tvCancel.setText(getActivity().getResources().getString(R.string.no));
        tvOkay.setText(getActivity().getResources().getString(R.string.yes));
        tvMessage.setVisibility(View.GONE);
        tvTitle.setText(getActivity().getResources().getString(R.string.are_you_sure_to_logout));
        builder.setView(dialogView);
        final android.app.AlertDialog alert = builder.create();
        // Not cancelable, so Back or a tap outside does not close it; only Yes or No does.
        alert.setCancelable(false);
        tvCancel.setVisibility(View.VISIBLE);
        tvOkay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the logout request starts, so it is gone before
                // the network call and any screen change.
                alert.dismiss();

                LogoutRequestAttempt();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });
        alert.show();
    }

    /**
     * Shows a Yes/No dialog titled Notification Block on the same layout as the logout
     * confirmation. Both buttons only dismiss it and no preference is changed.
     */
    private void NotificationBlock() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        android.view.LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_layot, null);
        TextView tvTitle = dialogView.findViewById(R.id.title);
        TextView tvMessage = dialogView.findViewById(R.id.message);
        TextView tvOkay = dialogView.findViewById(R.id.ok_btn);
        TextView tvCancel = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        rl_seperator.setVisibility(View.VISIBLE);
        tvCancel.setText(getActivity().getResources().getString(R.string.no));
        tvOkay.setText(getActivity().getResources().getString(R.string.yes));
        tvMessage.setVisibility(View.GONE);
        tvTitle.setText("Notification Block");
        builder.setView(dialogView);
        final android.app.AlertDialog alert = builder.create();
        alert.setCancelable(false);
        tvCancel.setVisibility(View.VISIBLE);
        tvOkay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });
        alert.show();
    }

    /**
     * Shows a dialog with five switches for notification types, preset from the JSON stored under
     * NOTIFICATION_RULE. On OK it saves the switch states back as JSON. The dialog is built on the
     * given context, but preferences are read and written through getActivity.
     */
    public void NotificationRule(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_notification_rule, null);
        TextView tvTitle = dialogView.findViewById(R.id.title);
        SwitchCompat switch_ignition = dialogView.findViewById(R.id.switch_ignition);
        SwitchCompat switch_power = dialogView.findViewById(R.id.switch_power);
        SwitchCompat switch_outside_geofence = dialogView.findViewById(R.id.switch_outside_geofence);
        SwitchCompat switch_over_speed = dialogView.findViewById(R.id.switch_over_speed);
        SwitchCompat switch_unlawful_moment = dialogView.findViewById(R.id.switch_unlawful_moment);


        ObjectMapper mapper = new ObjectMapper();
        // The stored rule is a JSON string that Jackson maps onto NotificationRuleData.
        String s = Preferences.getPreference(getActivity(), Constants.NOTIFICATION_RULE);

        try {
            NotificationRuleData data = mapper.readValue(s, NotificationRuleData.class);
            // Switches are only ever turned off here. A type stored as 1 keeps the layout's
            // default state, and any value other than 1 unchecks it.
            if (!intToBoolConvert(data.getnType1())) {
                switch_ignition.setChecked(false);
            }
            if (!intToBoolConvert(data.getnType2())) {
                switch_power.setChecked(false);
            }
            if (!intToBoolConvert(data.getnType3())) {
                switch_outside_geofence.setChecked(false);
            }
            if (!intToBoolConvert(data.getnType4())) {
                switch_over_speed.setChecked(false);
            }
            if (!intToBoolConvert(data.getnType5())) {
                switch_unlawful_moment.setChecked(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView tvOkay = dialogView.findViewById(R.id.ok_btn);
        TextView tvCancel = dialogView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = dialogView.findViewById(R.id.rl_seperator);
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();
        // Unlike the logout dialog, this one can be closed with Back or an outside tap, which
        // saves nothing.
        alert.setCancelable(true);
        tvOkay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The rule is saved only while customNotificationAsString is empty. Otherwise OK
                // just closes the dialog.
                if (customNotificationAsString.isEmpty()) {
                    // The five switch states become 1 or 0 in the first five fields. The last
                    // three fields are always written as 1.
                    NotificationRuleData notificationRuleData = new NotificationRuleData(
                            boolToIntConvert(switch_ignition.isChecked()),
                            boolToIntConvert(switch_power.isChecked()),
                            boolToIntConvert(switch_outside_geofence.isChecked()),
                            boolToIntConvert(switch_over_speed.isChecked()),
                            boolToIntConvert(switch_unlawful_moment.isChecked()),
                            1, 1, 1);


                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // Serializes the new rule to JSON and replaces the stored
                        // NOTIFICATION_RULE, which is what this dialog reads the next time it
                        // opens. A serialization failure is only printed and the old value stays.
                        String objectDeviceList = mapper.writeValueAsString(notificationRuleData);
                        Preferences.setPreference(getActivity(), Constants.NOTIFICATION_RULE,
                                objectDeviceList);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // The confirmation is shown even when serialization failed just above.
                    CommonUtils.alert(getActivity(), "Notification Rule Created for All Vehicle ");
                }

                alert.dismiss();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Receives the ringtone picker result started by the first sound option. SOUND was already set
     * to 0 before the picker opened, so cancelling the picker leaves SOUND at 0 and TONE_URI
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 999 must match the request code passed to startActivityForResult for the picker. Only an
        // OK result stores a URI.
        if (requestCode==999 && resultCode==Activity.RESULT_OK)
        {
            // The picked ringtone URI is stored as a string under TONE_URI.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Preferences.setPreference(getActivity(), Constants.TONE_URI,uri.toString());
        }


    }

    /**
     * Maps a switch state to the 1 or 0 that NotificationRuleData stores.
     */
    private int boolToIntConvert(boolean flag) {
        if (flag)
            return 1;
        else
            return 0;
    }

    /**
     * Only exactly 1 counts as enabled: 0, 2 or -1 all give false, which unchecks the matching
     * switch in NotificationRule.
     */
    private boolean intToBoolConvert(int flag) {
        return flag == 1;
    }


}
