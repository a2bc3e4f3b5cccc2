/*
 * Walks the user through a date picker and, for some callers, a following time picker, then hands
 * the chosen value back through DateTimeInterface.getDate with the caller's request code. The
 * constructor stores the initial and lower-bound dates and shows the date dialog at once;
 * onDateSet builds a yyyy-MM-dd string and either returns it or opens the time dialog, whose
 * onTimeSet appends HH:mm:00. The context must be an AppCompatActivity, because both dialogs are
 * shown through its fragment manager.
 */
package com.dratara.world.Utilities;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.dratara.world.Interfaces.DateTimeInterface;
import com.dratara.world.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GetDateTime implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    DateTimeInterface dateTimeInterface;
    private Context mContext;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int activity;
    /**
     * Set by onDateSet and read by onTimeSet, so the time callback relies on a date having been
     * chosen first.
     */
    private String changedDate;
    private int requestCode;

    /**
     * pMonth and pFromMonth are 1-based (March is 3); setDate and the min-date bound each subtract
     * one for the 0-based pickers.
     */
    public GetDateTime(int pYear, int pMonth, int pDay, int pHour, int pMin, int pRequestCode, int activity, DateTimeInterface dateTimeInterface, Context context, int pFromYear, int pFromMonth, int pFromDay) {
        year = pYear;
        month = pMonth;
        day = pDay;

        hour = pHour;
        minute = pMin;
        this.activity = activity;
        this.dateTimeInterface = dateTimeInterface;
        this.mContext = context;
        this.requestCode = pRequestCode;
        this.fromYear = pFromYear;
        this.fromMonth = pFromMonth;
        this.fromDay = pFromDay;
        setDate(year, month, day, context);

    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            SimpleDateFormat simpleDateFormat;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            simpleDateFormat.parse(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

            // Example: year 2024, monthOfYear 2 and dayOfMonth 5 give 2024-03-05, since
            // monthOfYear is 0-based and single digits get a leading zero.
            changedDate = year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf((monthOfYear + 1))) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
            // activities 1 to 5 take the date only; any other also asks for a time
            if (activity != 1 && activity != 2 && activity != 3 && activity != 4 && activity != 5) {
                setTime(hour, minute, mContext);
            } else {
                dateTimeInterface.getDate(changedDate, requestCode);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setDate(final int year, final int month, final int day, Context context) {
        DatePickerDialog dpd = DatePickerDialog.newInstance(GetDateTime.this, year, month - 1, day);
        Locale locale = new Locale("en");

        // Sets the process-wide default locale to English, not just this dialog's, which affects
        // all later locale-dependent formatting in the app.
        Locale.setDefault(locale);
        dpd.setTitle(context.getResources().getString(R.string.select_date));
        dpd.setLocale(locale);
        dpd.setAccentColor(Color.parseColor("#9591bf"));
        Calendar now = Calendar.getInstance();
        // Request code 1 forbids future dates; 2 forbids dates before the from date at the stored
        // hour and minute; any other code leaves the range open.
        if (requestCode == 1) {
            // for max date
            dpd.setMaxDate(now);
        } else if (requestCode == 2) {
            // for min date
            now.set(fromYear, (fromMonth - 1), fromDay, hour, minute);
            dpd.setMinDate(now);
        }
        dpd.show(((AppCompatActivity) context).getFragmentManager(), context.getResources().getString(R.string.select_date));
    }

    private void setTime(int hours, int minutes, Context context) {
        TimePickerDialog tpd = TimePickerDialog.newInstance(GetDateTime.this, false);
        tpd.setTitle(context.getResources().getString(R.string.select_time));
        tpd.setAccentColor(Color.parseColor("#9591bf"));
        tpd.setInitialSelection(hours, minutes);
        tpd.show(((AppCompatActivity) context).getFragmentManager(), "");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String timeNow = Integer.toString(hourOfDay);
        if (hourOfDay < 10) {
            timeNow = "0" + timeNow;
        }
        String minutes = Integer.toString(minute);
        if (minute <= 9) {
            minutes = "0" + minutes;
        }
        timeNow = timeNow + ":" + minutes;
        // Example: 9:05 gives 09:05, so the caller receives 2024-03-05 09:05:00; the picker's
        // second is ignored and always written as 00.
        dateTimeInterface.getDate(changedDate + " " + timeNow + ":00", requestCode);

    }
}
