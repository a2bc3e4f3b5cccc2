/*
 * Builds a settings screen as a vertical list of eleven rows and turns each tap into a choice
 * dialog, a new screen or a share chooser. onViewCreated fills the list from two parallel arrays
 * of icons and labels. It also asks the server for a support number that the share row later puts
 * into its text. itemsOnClick maps a row position to a request code for the shared dialog builder
 * setLanguage, which ticks the radio button matching the stored preference and writes the picked
 * value back through Preferences. The first sound option chains to the system tone picker, whose
 * pick comes back through onActivityResult and is stored as a tone URI.
 */
package com.dratara.world.theme2.Fragments;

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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Interfaces.RefreshToken;
import com.dratara.world.Models.contactNumber.ContactNumberResponse;
import com.dratara.world.Models.Error.ErrorResponse;
import com.dratara.world.R;
import com.dratara.world.Retrofit.APIUtility;
import com.dratara.world.Utilities.ApplicationActivity;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;
import com.dratara.world.them1.activities.CustomizeNotification;
import com.dratara.world.them1.activities.SubscriptionActivity;
import com.dratara.world.them1.activities.UserManagementActivity;
import com.dratara.world.them1.activities.ChangePasswordActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Activities.GeofenceListActivity;
import com.dratara.world.theme2.Adapters.SettingTheme2Adapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registers itself with the adapter as its click callback, so every row tap arrives in
 * itemsOnClick with the row's position.
 */
public class SettingsFragmentTheme2 extends Fragment implements RefreshToken, SettingTheme2Adapter.ClickCallback {


    RecyclerView recyclerView;
    private APIUtility apiUtility;
    private RefreshToken refreshToken;
    /**
     * Stays null until the contact-number call succeeds; if the share row is tapped before then,
     * or after an error or failure, string concatenation writes it into the message as the text
     * null.
     */
    private String mobilleNumber;
    private TextView change_password, map_type, refresh_time, language, notification_block, sound;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_settings_theme2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The API helper must be in place before the contact-number request at the end of this
        // method uses it.
        this.apiUtility = ApplicationActivity.getApiUtility();
        refreshToken = this;

        recyclerView = view.findViewById(R.id.recyclerSettings);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Row order here must match the names array below and the positions handled in
        // itemsOnClick: for example, index 0 is language, 3 the date format, 6 sharing and 10
        // geofences. Adding a row means adding to both arrays and adding a case there.
        Integer[] imageurls = {R.drawable.language_icon, R.drawable.sound_icon, R.drawable.map_type, R.drawable.time_and_date,
                R.drawable.refresh, R.drawable.change_pass, R.drawable.share_app, R.drawable.subscription, R.drawable.userman, R.drawable.notification2, R.drawable.gps};

        // Eleven labels, one per icon; the adapter pairs them by index, so the two arrays must
        // keep the same length and order.
        String names[] = {getActivity().getResources().getString(R.string.select_language), getActivity().getResources().getString(R.string.select_sound),
                getActivity().getResources().getString(R.string.select_map_type), getActivity().getResources().getString(R.string.date_formatter),
                getActivity().getResources().getString(R.string.select_refresh_time), getActivity().getResources().getString(R.string.change_password)
                , getActivity().getResources().getString(R.string.share_app), getActivity().getResources().getString(R.string.subscription), getActivity().getResources().getString(R.string.user_management)
                , getActivity().getResources().getString(R.string.customise_notification), getActivity().getResources().getString(R.string.geofence)};


        // The fragment is passed as the ClickCallback, which is what routes taps back to
        // itemsOnClick.
        SettingTheme2Adapter homeAdapter = new SettingTheme2Adapter(getActivity(), this, names, imageurls);

        recyclerView.setAdapter(homeAdapter);

        // The share message names the support number that the server gives.
        apiUtility.getContactNumber(getActivity(), false, "Support", new APIUtility.APIResponseListener<ContactNumberResponse>() {
            @Override
            public void onReceiveResponse(ContactNumberResponse contactNumberResponse) {
                // Prefixes a country code and a space to the number from the response. The error
                // and failure callbacks leave mobilleNumber unchanged.
                mobilleNumber = "+91" + " " + contactNumberResponse.getContactResult().getContactNo();
            }

            @Override
            public void onReceiveErrorResponse(ErrorResponse errorResponse) {
            }

            @Override
            public void onReceiveFailureResponse(String failureResponse) {
            }
        });
    }


    // Shows a radio-button dialog for the setting selected by requestCode (39 = date/time format).
    private void setLanguage(String title, String name1, String name2, String name3, String name4, int value) {
        // Copied into a final local so that the anonymous click listeners below can read it after
        // this method returns.
        final int requestCode = value;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog takes the view through setView and sizes
        // it itself.
        View view = inflater.inflate(R.layout.setings_dialog_layout, null);

        TextView title_tv = view.findViewById(R.id.title);
        RadioButton radio1 = view.findViewById(R.id.radio_button1);
        RadioButton radio2 = view.findViewById(R.id.radio_button2);
        RadioButton radio3 = view.findViewById(R.id.radio_button3);
        RadioButton radio4 = view.findViewById(R.id.radio_button4);

        alertDialogBuilder.setView(view);
        // The dialog is created before the texts and listeners are set. They act on the view it
        // wraps, so the later changes still show.
        final AlertDialog alert = alertDialogBuilder.create();
        title_tv.setText(title);
        radio1.setText(name1);
        radio2.setText(name2);
        radio3.setText(name3);
        radio4.setText(name4);

        // Only two options show by default. Each case below re-shows radio3 and radio4 as its
        // option count needs: language shows three options, and refresh time and date format show
        // four. An empty label passed for a hidden button is never seen.
        radio3.setVisibility(View.GONE);
        radio4.setVisibility(View.GONE);

        // Each case ticks the button for the stored value. A stored value outside the listed ones
        // leaves every button unchecked, except for language and sound, where any other value
        // ticks the first button.
        switch (requestCode) {
            case 1:
                radio3.setVisibility(View.VISIBLE);
                if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 1) {
                    radio2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.LANGUAGE) == 2) {
                    radio3.setChecked(true);
                } else {
                    radio1.setChecked(true);
                }
                break;
            case 2:
                if (Preferences.getPreference_int(getActivity(), Constants.SOUND) == 1) {
                    radio2.setChecked(true);
                } else {
                    radio1.setChecked(true);
                }
                break;
            case 3:
                radio3.setVisibility(View.VISIBLE);
                if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 0) {
                    radio1.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 1) {
                    radio2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.MAPTYPE) == 2) {
                    radio3.setChecked(true);
                }
                break;

            case 4:
                radio3.setVisibility(View.VISIBLE);
                radio4.setVisibility(View.VISIBLE);
                // Refresh times are stored in milliseconds, from 15000 for 15 seconds to 60000 for
                // one minute. A stored 0 also ticks the first option.
                if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 15000) {
                    radio1.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 30000) {
                    radio2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 45000) {
                    radio3.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 60000) {
                    radio4.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.REFRESHTIME) == 0) {
                    radio1.setChecked(true);
                }

                break;
            case 5:
                radio3.setVisibility(View.VISIBLE);
                radio4.setVisibility(View.VISIBLE);
                if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 0) {
                    radio1.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 1) {
                    radio2.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 2) {
                    radio3.setChecked(true);
                } else if (Preferences.getPreference_int(getActivity(), Constants.THEME_TYPE) == 3) {
                    radio4.setChecked(true);
                }
                break;

            case 39:
                radio3.setVisibility(View.VISIBLE);
                radio4.setVisibility(View.VISIBLE);
                int dateTimeFormat = Preferences.getPreference_int(getActivity(), Constants.DATE_TIME_FORMAT);
                // Indices 0 to 3 follow the order of the four patterns built in itemsOnClick, so
                // index 2 is the third pattern.
                switch (dateTimeFormat) {
                    case 0:
                        radio1.setChecked(true);
                        break;
                    case 1:
                        radio2.setChecked(true);
                        break;
                    case 2:
                        radio3.setChecked(true);
                        break;
                    case 3:
                        radio4.setChecked(true);
                        break;
                    default:
                }
                break;
            default:
        }

        // Each listener writes the value for its own position under the key picked by requestCode,
        // then closes the dialog. The four listeners must agree with the ticking logic above, or
        // the dialog would reopen with a different button checked.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (requestCode) {
                    case 1:
                        // Stores index 0, applies it through CommonUtils, then starts the
                        // dashboard and finishes the host activity so the screens are built again
                        // after the language preference changes.
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 0);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardTheme2Activity.class));
                        getActivity().finish();

                        break;
                    case 2:
                        // The first sound option stores 0 and then opens the tone picker. The
                        // picked tone itself is saved later, in onActivityResult.
                        Preferences.setPreference_int(getActivity(), Constants.SOUND, 0);
                        // The device's current ringtone is passed as the existing pick, so the
                        // picker opens with it marked.
                        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE);

                        // Let the user pick a tone; the result arrives in onActivityResult with request code 999
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultRingtoneUri);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

                        // Started from the fragment rather than its activity so the result comes
                        // back to this fragment's onActivityResult.
                        startActivityForResult(intent, 999);
                        break;
                    case 3:
                        Preferences.setPreference_int(getActivity(), Constants.MAPTYPE, 0);
                        break;
                    case 4:
                        // The first refresh option stores 15000 milliseconds, matching the
                        // 15-second label.
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 15000);
                        break;
                    case 5:
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 0);

                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 0);

                    default:
                }
                alert.dismiss();
            }
        });

        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (requestCode) {
                    case 1:
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 1);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardTheme2Activity.class));
                        getActivity().finish();
                        break;
                    case 2:
                        // The second sound option only stores 1 and opens no picker, so any tone
                        // URI stored earlier stays saved.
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

                        // Only the second and third theme options change night mode; this one
                        // turns it on.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                        break;
                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 1);

                    default:


                }
                alert.dismiss();
            }
        });

        // There is no sound case here, because the sound dialog shows only two buttons.
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (requestCode) {
                    case 1:
                        Preferences.setPreference_int(getActivity(), Constants.LANGUAGE, 2);
                        CommonUtils.setLanguage(getActivity());
                        startActivity(new Intent(getActivity(), DashboardTheme2Activity.class));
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
                        // The third theme option switches night mode off. The fourth option below
                        // stores its index and leaves the current mode as it is.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                        break;

                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 2);

                    default:
                }
                alert.dismiss();
            }
        });
        // This button is shown only for settings with four options, so only those request codes
        // are handled.
        radio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (requestCode) {
                    case 4:
                        Preferences.setPreference_int(getActivity(), Constants.REFRESHTIME, 60000);

                        break;

                    case 5:
                        Preferences.setPreference_int(getActivity(), Constants.THEME_TYPE, 3);

                        break;

                    case 39:
                        Preferences.setPreference_int(getActivity(), Constants.DATE_TIME_FORMAT, 3);

                    default:
                }
                alert.dismiss();
            }
        });

        // A freshly built dialog is not yet showing, so each call shows its new dialog.
        if (!alert.isShowing())
            alert.show();


    }

    /**
     * Formats the current time with the given pattern and the default locale. The date-format
     * dialog uses it so that each option shows what its pattern prints right now.
     */
    private String dateTime(String format) {
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
        return simpleFormat.format(cal.getTime());
    }

    /**
     * Shows a yes/no dialog titled Notification Block with the message line hidden. Both buttons
     * only close the dialog, and nothing is stored.
     */
    private void NotificationBlock() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        View contentView = layoutInflater.inflate(R.layout.custom_dialog_layot, null);

        TextView title = contentView.findViewById(R.id.title);
        TextView messageView = contentView.findViewById(R.id.message);
        TextView ok_btn = contentView.findViewById(R.id.ok_btn);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn);
        RelativeLayout rl_seperator = contentView.findViewById(R.id.rl_seperator);
        rl_seperator.setVisibility(View.VISIBLE);
        cancel_btn.setText(getActivity().getResources().getString(R.string.no));
        ok_btn.setText(getActivity().getResources().getString(R.string.yes));
        messageView.setVisibility(View.GONE);

        title.setText("Notification Block");


        alertDialogBuilder.setView(contentView);

        final AlertDialog alert = alertDialogBuilder.create();
        // Back presses and taps outside the dialog are ignored, so one of the two buttons must be
        // used to close it.
        alert.setCancelable(false);
        cancel_btn.setVisibility(View.VISIBLE);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }


    @Override
    public void refreshToken(int currentInitialTab) {

    }

    @Override
    public void itemsOnClick(int postis_Clicked, String value) {

        // Positions match the icon and label arrays from onViewCreated. Positions 0 to 4 open the
        // choice dialog, 6 shares the app, and 5 and 7 to 10 start other screens. Any other
        // position does nothing.
        switch (postis_Clicked) {
            case 0:
                // Request code 1 with three language names. The empty fourth label belongs to a
                // button that stays hidden.
                setLanguage(getActivity().getResources().getString(R.string.select_language), getActivity().getResources().getString(R.string.english), getActivity().getResources().getString(R.string.hindi), getActivity().getResources().getString(R.string.marathi), "", 1);
                break;
            case 1:
                // Request code 2 with two labels, so radio3 and radio4 stay hidden and their empty
                // labels are never seen.
                setLanguage(getActivity().getResources().getString(R.string.select_sound), getActivity().getResources().getString(R.string.tone), getActivity().getResources().getString(R.string.sound), "", "", 2);
                break;
            case 2:
                setLanguage(getActivity().getResources().getString(R.string.select_map_type), getActivity().getResources().getString(R.string.standard), getActivity().getResources().getString(R.string.satellite), getActivity().getResources().getString(R.string.hybrid), "", 3);
                break;
            case 3:
                // Each label shows its number and a live sample of its pattern. The order fixes
                // the stored value: Format 1 is stored as 0 and Format 4 as 3.
                String format = getActivity().getString(R.string.format);

                String name1 = format + " 1" + " : " + dateTime("yyyy-MM-dd HH:mm:ss");
                String name2 = format + " 2" + " : " + dateTime("yy-MMM-dd HH:mm:ss");
                String name3 = format + " 3" + " : " + dateTime("MMM dd, yy HH:mm:ss");
                // The fourth pattern uses a 12-hour clock with an AM/PM marker, unlike the 24-hour
                // HH of the first three.
                String name4 = format + " 4" + " : " + dateTime("yyyy-MM-dd hh:mm:ss a");


                setLanguage(getActivity().getString(R.string.date_formatter), name1, name2, name3, name4, 39);
                break;

            case 4:
                // The four labels pair in order with the 15000, 30000, 45000 and 60000 millisecond
                // values that the listeners store.
                setLanguage(getActivity().getResources().getString(R.string.select_refresh_time), getActivity().getResources().getString(R.string.fifteen), getActivity().getResources().getString(R.string.thirty), getActivity().getResources().getString(R.string.fourty_five), getActivity().getResources().getString(R.string.one_minute), 4);

                break;
            case 5:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));

                break;
            case 6:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                // Built at tap time, so it uses whatever mobilleNumber holds at that moment, then
                // adds the store link and a closing line.
                String shareMessage = "Let me recommend you this application for Vehicle Tracking System,\nForm more information contact: " + mobilleNumber + "\n" + "Download link for this Application : " + "\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.dratara.world" + "\n" + "Thank You";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wrapping the intent in a chooser shows the app picker every time, titled with
                // the choose_one string.
                startActivity(Intent.createChooser(shareIntent, getActivity().getResources().getString(R.string.choose_one)));

                break;
            case 7:
                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                break;
            case 8:
                startActivity(new Intent(getActivity(), UserManagementActivity.class));

                break;
            case 9:
                startActivity(new Intent(getActivity(), CustomizeNotification.class));

                break;
            case 10:
                startActivity(new Intent(getActivity(), GeofenceListActivity.class));

                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from the tone picker's request 999 is stored. A cancel leaves
        // the earlier TONE_URI in place.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Preferences.setPreference(getActivity(), Constants.TONE_URI, uri.toString());
        }

    }
}
