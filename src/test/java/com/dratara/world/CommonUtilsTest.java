/*
 * Checks CommonUtils rules on fixed inputs in the Robolectric application context: token age
 * against the expiry seconds held in Preferences, server timestamps and their display format, date
 * reformatting, and second counts between stamps. A preference set partway through a test changes
 * what later calls in that test return.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The CommonUtils rules the jobs rest on: token expiry, server dates and their formats, durations. */
public class CommonUtilsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a stamp the given number of seconds before the system clock, in the layout the token
     * check reads, so a test can place a token just inside or just outside the expiry window.
     */
    private static String secondsAgo(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void theAccessTokenIsValidOnlyForItsExpiresInSeconds() {
        Preferences.setPreference_int(context, Constants.ACCEXPIRE_DATE, 600);
        // With 600 seconds allowed, a stamp 590 seconds old is valid and one 610 seconds old is
        // not. The 10-second margins absorb the time between formatting the stamp and checking it,
        // and an empty stamp counts as expired.
        assertTrue(CommonUtils.checkAccessToken(context, secondsAgo(590)));
        assertFalse(CommonUtils.checkAccessToken(context, secondsAgo(610)));
        assertFalse(CommonUtils.checkAccessToken(context, ""));
    }

    @Test
    public void serverDatesAreShownInTheChosenFormatAndUnsetOnesAreNotValid() {
        ApplicationDate date = CommonUtils.isValidDate("2026-03-04T17:05:09.52");
        assertTrue(date.getValid());
        assertEquals("2026-03-04 17:05:09", date.getCustomerDateTime());
        // Format 3 gives a 12-hour clock, so 17:05:09 shows as 05:05:09 PM. The display checked
        // above ran before this was set, so it used the default layout.
        Preferences.setPreference_int(context, Constants.DATE_TIME_FORMAT, 3);
        assertEquals("2026-03-04 05:05:09 PM", CommonUtils.isValidDate("2026-03-04T17:05:09").getCustomerDateTime());
        // Year 1 and the start of the Unix epoch both count as unset.
        assertFalse(CommonUtils.isValidDate("0001-01-01T00:00:00").getValid());
        assertFalse(CommonUtils.isValidDate("1970-01-01T00:00:00").getValid());
        assertEquals("04-03-2026", CommonUtils.parsedateToddMMyyyy("2026-03-04 17:05:09"));
        assertEquals("04-03-2026", CommonUtils.parseDateToddMMyyyy("2026/03/04 17:05:09"));
        assertEquals("03", CommonUtils.getDayTime("2026-03-04", "MM"));
    }

    @Test
    public void durationsAndCustomRanges() {
        // One day, one hour, one minute and one second: 86400 + 3600 + 60 + 1 = 90061.
        assertEquals(90061, CommonUtils.differenceSecon("2026-03-04 10:00:00", "2026-03-05 11:01:01"));
        assertEquals("1 Day(s), 01 : 01 : 01", CommonUtils.calculateTime(90061));
        // Exactly 60 seconds counts as a minute, 59 seconds does not, and an end before the start
        // gives false.
        assertTrue(CommonUtils.CalculateTimeDifferenceInTermsofMinute("2026-03-04 10:00:00", "2026-03-04 10:01:00"));
        assertFalse(CommonUtils.CalculateTimeDifferenceInTermsofMinute("2026-03-04 10:00:00", "2026-03-04 10:00:59"));
        assertFalse(CommonUtils.CalculateTimeDifferenceInTermsofMinute("2026-03-04 10:00:00", "2026-03-04 09:00:00"));
    }
}
