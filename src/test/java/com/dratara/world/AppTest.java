package com.dratara.world;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.dratara.world.them1.activities.DomainUrlCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.TrackingServer;

/**
 * Base of the app's tests: the stand-in server in-process (a fresh store per test), the JVM's
 * proxies pointed at it, and helpers that drive screens as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected TrackingServer server;

    /** Before the app is made: its HTTP client takes the JVM's trust store when it is built. */
    @BeforeClass
    public static void trustTheStandIn() throws Exception {
        TrackingServer.trustForThisJvm();
    }

    @Before
    public void startServer() throws Exception {
        System.setProperty("java.awt.headless", "true");
        server = TrackingServer.start(0);
        server.pointProxiesHere();
        TrackingServer.trustForThisJvm();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with the network threads, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Starts the activity an intent names, as the host would. */
    protected static Activity open(Intent intent) {
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one asked for. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        return open(next);
    }

    /**
     * Logs in as a user does, through the domain and login screens; returns the intent of the
     * dashboard that the login opened.
     */
    protected static Intent logIn(String domain, String user, String password) {
        DomainUrlCheckActivity domainScreen = start(DomainUrlCheckActivity.class);
        type((TextView) domainScreen.findViewById(R.id.url_txt), domain);
        click(domainScreen.findViewById(R.id.submit_btn));
        Activity login = open(nextStarted(domainScreen));
        type((TextView) login.findViewById(R.id.user_id), user);
        type((TextView) login.findViewById(R.id.password), password);
        click(login.findViewById(R.id.login_btn));
        return nextStarted(login);
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(TextView view, String text) {
        view.setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The TextView with the given id and text under root, or null. */
    protected static View search(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = search(((android.view.ViewGroup) view).getChildAt(i), id, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The phone's geocoder, as the host answers it: every position lies in Karnataka. */
    @Implements(Geocoder.class)
    public static class KarnatakaGeocoder {
        /** Whether the latest lookup was made on the main thread, which a network lookup would freeze. */
        static volatile boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Karnataka");
            return Collections.singletonList(address);
        }
    }

    /** Grants the location permission and gives the phone a GPS fix at the point. */
    protected static void placePhone(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The texts of the latest dialog shown, joined. */
    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
