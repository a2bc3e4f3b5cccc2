/*
 * Drives the app's billing, sub-user, vehicle allocation and geofence screens end to end against
 * the in-process tracking server that AppTest sets up, and checks both what the screens show and
 * what the server's Store holds afterwards. Most tests log in on the theme-1 domain through
 * dashboard, reach a screen with fromSettings, find list rows with row, and choose spinner entries
 * with pick, which opens the picker activity and hands its result back by hand. Each test gets a
 * fresh Store, so ids such as device 105 or plan 2 refer to the data the Store starts with. A save
 * in one step is visible to the reads that follow it.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.world.Models.onlinePayment.OnlinePaymentMethod;
import com.dratara.world.Models.onlinePayment.UserDetail;
import com.dratara.world.them1.activities.CheckoutActivity;
import com.dratara.world.them1.activities.DashboardActivity;
import com.dratara.world.them1.activities.PaymentActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.razorpay.PaymentData;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import trackingserver.Store;

/** Subscriptions, recharge, sub-users, vehicle allocation and geofences, reached from the settings. */
@Config(qualifiers = "h3000dp") // a tall screen lays out every row of the lists
public class BillingUsersTest extends AppTest {

    /**
     * The row is found by its vehicle number. Its recharge date must equal the date part of device
     * 105's nextRechargeDate in the Store, and the whole list holds six vehicles.
     */
    @Test
    public void subscriptionsListEachVehiclesRechargeDatesAndColour() {
        Activity list = fromSettings("owner", "owner@123", R.id.lr_subscription);
        View row = row(list, R.id.vehicle_number, "KA05IJ7890");
        assertEquals(shown(server.store().devices.get(105).nextRechargeDate), text(row, R.id.recharge_date));
        assertEquals(" ₹ 2832.0", text(row, R.id.recharge_amount));
        // The row layout's background must be a plain ColorDrawable, or the cast fails before the
        // colour is compared.
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) row.findViewById(R.id.vehicle_layout).getBackground()).getColor());
        assertEquals(6, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Walks from the row to the cart and then to checkout. The default plan's 200.00 becomes
     * 600.00 after picking "3 Months". 108.00 is 18% of 600.00, and 722.16 is 708.00 plus 14.16,
     * which is 2% of 708.00. Here the checkout's own pay button leads to the Payment Failed screen
     * with nothing saved, so the paid answer is then given by calling onPaymentSuccess directly.
     */
    @Test
    public void rechargeGoesThroughCartAndCheckoutAndIsSavedOnlyAfterAPaidAnswer() {
        Store store = server.store();
        Activity list = fromSettings("owner", "owner@123", R.id.lr_subscription);
        click(row(list, R.id.vehicle_number, "KA05IJ7890").findViewById(R.id.button_pay));
        Activity cart = open(nextStarted(list));
        assertEquals("200.00", text(cart, R.id.recharge_amount));
        pick(cart, R.id.spinner_recharge_plan, "3 Months");
        assertEquals("600.00", text(cart, R.id.recharge_amount));
        click(cart.findViewById(R.id.button_pay));
        CheckoutActivity checkout = (CheckoutActivity) follow(cart);
        assertEquals("₹108.00", text(checkout, R.id.gst_charge));
        assertEquals("₹722.16", text(checkout, R.id.total_recharge_amount));
        click(checkout.findViewById(R.id.button_pay));
        Activity failed = follow(checkout);
        assertEquals("Payment Failed", text(failed, R.id.tool_title));
        assertTrue(store.payments.isEmpty());

        // PaymentData carries only the id. The callback's first argument is the same id, which the
        // done screen then shows.
        PaymentData paid = new PaymentData();
        paid.setPaymentId("pay_test_1");
        checkout.onPaymentSuccess("pay_test_1", paid);
        Activity done = open(nextStarted(checkout));
        assertEquals("Transection Id : pay_test_1", text(done, R.id.transection_id));
        assertEquals("Amount Paid :  ₹ 722.16", text(done, R.id.total_amount));
        // Exactly one payment is saved, with plan id 2, the plan picked above. Device 105's date
        // then sits three months past the Store's today.
        assertEquals(1, store.payments.size());
        assertEquals(2, store.payments.get(0).get("planId").getAsInt());
        // the expired vehicle's recharge date moves to three months from today
        assertEquals(store.now().toLocalDate().plusMonths(3).atStartOfDay(), Store.parse(store.devices.get(105).nextRechargeDate));
    }

    /**
     * An expired card on the dashboard opens a dialog offering Pay, and its OK button opens the
     * cart. Choosing UPI when no UPI app can answer must stop at a dialog and save nothing.
     */
    @Test
    public void anExpiredCardsPayOpensTheCartAndUpiWithNoAppShowsNoUpiAppFound() {
        DashboardActivity dashboard = dashboard("owner", "owner@123");
        // waitUntil keeps running the looper and the network threads until lr_nodata is shown, so
        // the click lands after the dashboard has drawn it.
        waitUntil(() -> dashboard.findViewById(R.id.lr_nodata).isShown());
        click(dashboard.findViewById(R.id.lr_nodata));
        View card = row(dashboard, R.id.vehicle_number, "KA05IJ7890");
        click(card.findViewById(R.id.rl_parent));
        assertTrue(latestDialogText().contains("Pay"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        Activity cart = open(nextStarted(dashboard));
        pick(cart, R.id.spinner_payment_method, "UPI");
        click(cart.findViewById(R.id.button_pay));
        Activity checkout = follow(cart);
        click(checkout.findViewById(R.id.button_pay));
        assertTrue(latestDialogText().contains("No UPI App Found"));
        assertTrue(server.store().payments.isEmpty());
    }

    /**
     * Opens PaymentActivity straight from an intent carrying the extras a cart supplies: the
     * Store's first payment method and a user detail, both parsed by Gson into the app's models,
     * plus the total, device 105 and plan 2.
     */
    @Test
    public void paymentActivityStartedByIntentAnswersUnpaidAndSavesAPaidAnswer() {
        Store store = server.store();
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("PaymentMethod", gson.fromJson(store.paymentMethods.get(0), OnlinePaymentMethod.class))
                .putExtra("UserDetail", gson.fromJson("{mobileNo:'9876543210',emailId:'ravi@example.com'}", UserDetail.class))
                .putExtra("totalAmount", "722.16").putExtra("DeviceId", 105).putExtra("planId", 2);
        // Only the login's side effects are needed; the dashboard intent it returns is dropped.
        logIn("theme1.example", "owner", "owner@123");
        PaymentActivity payment = (PaymentActivity) open(intent);
        assertEquals("RazorPay", text(payment, R.id.gateway_name));
        // The screen shows the gateway name yet is already finishing as soon as it opens. Nothing
        // is saved until the paid answer below.
        assertTrue(payment.isFinishing());
        assertTrue(store.payments.isEmpty());

        PaymentData paid = new PaymentData();
        paid.setPaymentId("pay_test_2");
        payment.onPaymentSuccess("pay_test_2", paid);
        // The saved payment is reported in a dialog that names the payment id and the vehicle's
        // next due date. waitUntil covers the server round trip.
        waitUntil(() -> latestDialogText().contains("pay_test_2"));
        assertTrue(latestDialogText().contains("Next recharge of KA05IJ7890 is due on"));
        assertEquals(1, store.payments.size());
    }

    @Test
    public void subUsersAreListed() {
        Activity users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        View viewer = row(users, R.id.loginId, "viewer");
        assertEquals("Meena", text(viewer, R.id.firstName));
        assertEquals("meena@kumar-logistics.example", text(viewer, R.id.email));
        assertEquals(2, ((RecyclerView) users.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Typing alone starts nothing. Moving focus to the password field makes the login field lose
     * focus, which starts the check. The error arrives after the server answers, hence the wait.
     */
    @Test
    public void aTakenLoginIdIsRefusedWhenTheFieldLosesFocus() {
        Activity users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        click(users.findViewById(R.id.add_user));
        Activity add = follow(users);
        TextView login = add.findViewById(R.id.loginId);
        type(login, "viewer");
        add.findViewById(R.id.password).requestFocus();
        waitUntil(() -> login.getError() != null);
        assertEquals("Login id already exists", login.getError().toString());
    }

    /**
     * Creates a sub-user whose validity, chosen in the date picker, is one year from today, and
     * checks the Store's record. It then reopens the list with a fresh login and edits the last
     * name.
     */
    @Test
    public void aSubUserIsAddedWithAValidityDateAndThenEdited() {
        Activity users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        click(users.findViewById(R.id.add_user));
        Activity add = follow(users);
        type(add.findViewById(R.id.loginId), "fleetclerk");
        type(add.findViewById(R.id.password), "clerk@123");
        type(add.findViewById(R.id.confirmPassword), "clerk@123");
        type(add.findViewById(R.id.firstName), "Asha");
        type(add.findViewById(R.id.mobile), "9000011111");
        click(add.findViewById(R.id.validity));
        // The picker is found by the tag equal to the select_date string, through
        // getFragmentManager rather than the support manager.
        DatePickerDialog picker = (DatePickerDialog) add.getFragmentManager().findFragmentByTag(add.getString(R.string.select_date));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // The day is set on the picker, then the picker's own OK button is clicked, as a user
        // would confirm it.
        picker.onDayOfMonthSelected(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        // Calendar and the format share the default time zone, and Locale.US keeps the digits
        // ASCII whatever the default locale, so the string matches the field's yyyy-MM-dd text.
        String validity = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(next.getTime());
        assertEquals(validity, text(add, R.id.validity));
        click(add.findViewById(R.id.save_btn));
        waitUntil(() -> latestDialogText().contains("User fleetclerk created"));
        Store.User saved = server.store().userByLogin("fleetclerk");
        // The Store keeps the validity as the chosen date at midnight, and the new user has role
        // 5.
        assertEquals(validity + "T00:00:00", saved.tillValidity);
        assertEquals(5, saved.role);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Confirming the success dialog finishes the add screen.
        assertTrue(add.isFinishing());

        users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        click(row(users, R.id.loginId, "fleetclerk").findViewById(R.id.editUser));
        Activity edit = follow(users);
        assertEquals(validity, text(edit, R.id.validity));
        // On edit the login id field is disabled, so the id cannot change.
        assertFalse(edit.findViewById(R.id.loginId).isEnabled());
        type(edit.findViewById(R.id.lastName), "Rao");
        click(edit.findViewById(R.id.save_btn));
        waitUntil(() -> latestDialogText().contains("User fleetclerk updated"));
        assertEquals("Rao", server.store().userByLogin("fleetclerk").lastName);
    }

    /**
     * Deleting "lapsed" asks for confirmation. Confirming starts the list again as a new activity
     * and finishes the old one, which leaves only viewer, and the Store no longer knows the login.
     */
    @Test
    public void aSubUserIsDeletedAfterTheConfirmation() {
        Activity users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        click(row(users, R.id.loginId, "lapsed").findViewById(R.id.remove_img));
        assertTrue(latestDialogText().contains(users.getString(R.string.are_you_sure_to_delete_subuser)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        Activity again = open(nextStarted(users));
        assertTrue(users.isFinishing());
        row(again, R.id.loginId, "viewer");
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(null, server.store().userByLogin("lapsed"));
    }

    /**
     * The owner allocates one vehicle of the Bengaluru North branch, which lists three, to viewer,
     * and the Store then holds device 102 only. Reopening the allocation screen ticks just that
     * vehicle. Viewer's own dashboard counts one vehicle and hides the subscription and
     * user-management rows in Settings.
     */
    @Test
    public void vehiclesAllocatedByBranchAreTheOnlyOnesTheSubUserSees() {
        Activity users = fromSettings("owner", "owner@123", R.id.lr_userManagement);
        click(row(users, R.id.loginId, "viewer").findViewById(R.id.allocateUser));
        Activity allocate = open(nextStarted(users));
        pick(allocate, R.id.spinner_select_branch, "Bengaluru North");
        assertEquals(3, ((RecyclerView) allocate.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(row(allocate, R.id.deviceName, "KA02CD5678").findViewById(R.id.checkbox));
        click(allocate.findViewById(R.id.save_btn));
        waitUntil(() -> latestDialogText().contains("1 vehicle(s) allocated to viewer"));
        assertEquals(Collections.singletonList(102), server.store().userByLogin("viewer").devices);

        // The first users screen is still alive, so its row can be tapped again to read the saved
        // allocation back.
        click(row(users, R.id.loginId, "viewer").findViewById(R.id.allocateUser));
        Activity readBack = open(nextStarted(users));
        assertTrue(((CheckBox) row(readBack, R.id.deviceName, "KA02CD5678").findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(readBack, R.id.deviceName, "KA01AB1234").findViewById(R.id.checkbox)).isChecked());

        DashboardActivity dashboard = dashboard("viewer", "viewer@123");
        waitUntil(() -> text(dashboard, R.id.txt_total).equals("1"));
        ((TabLayout) dashboard.findViewById(R.id.tabBar)).getTabAt(4).select();
        // idle runs the work the tab selection posted before the rows' visibility is read.
        idle();
        assertEquals(View.GONE, dashboard.findViewById(R.id.lr_subscription).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.lr_userManagement).getVisibility());
    }

    /**
     * On the theme-2 dashboard, a sub-user who opens Subscription in Settings gets a refusal
     * dialog and no new activity.
     */
    @Test
    public void theTheme2SettingsRefuseSubscriptionsAndUsersToASubUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) open(logIn("theme2.example", "viewer", "viewer@123"));
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        View subscriptions = row(dashboard, R.id.text_name, dashboard.getString(R.string.subscription));
        // Earlier starts are cleared, so the null check below sees only what the tap started.
        shadowOf(dashboard).clearNextStartedActivities();
        click(subscriptions.findViewById(R.id.lr_items));
        assertTrue(latestDialogText().contains("Not Allowed by Sub User."));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    /**
     * Tapping a geofence card opens a map titled with its name. The map must end with one polygon
     * of five points whose first latitude is 13.21.
     */
    @Test
    public void aGeofenceFromTheListIsDrawnOnTheMap() {
        Activity list = fromSettings("owner", "owner@123", R.id.lr_geofence);
        click(row(list, R.id.geofence_txt, "Airport zone").findViewById(R.id.cardView));
        Activity map = follow(list);
        assertEquals("Airport zone", text(map, R.id.tool_title));
        SupportMapFragment fragment = (SupportMapFragment) ((androidx.fragment.app.FragmentActivity) map)
                .getSupportFragmentManager().findFragmentById(R.id.map);
        // Polls, since the polygon can appear only after later looper and network work.
        waitUntil(() -> fragment.getMap().getPolygons().size() == 1);
        Polygon polygon = fragment.getMap().getPolygons().get(0);
        assertEquals(5, polygon.getPoints().size());
        assertEquals(13.21, polygon.getPoints().get(0).latitude, 1e-9);
    }

    // ---- helpers ----

    private DashboardActivity dashboard(String user, String password) {
        // Grants location permission before the dashboard starts. It returns the dashboard only
        // once txt_total has text, the sign used here that its vehicle data arrived.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashboardActivity d = (DashboardActivity) open(logIn("theme1.example", user, password));
        waitUntil(() -> !text(d, R.id.txt_total).isEmpty());
        return d;
    }

    /** Logs in on the theme-1 domain, opens the Settings tab and taps the given row. */
    private Activity fromSettings(String user, String password, int rowId) {
        DashboardActivity d = dashboard(user, password);
        ((TabLayout) d.findViewById(R.id.tabBar)).getTabAt(4).select();
        // idle runs the work the tab selection posted before the row is clicked.
        idle();
        click(d.findViewById(rowId));
        // The row's click started the target screen, and follow opens it.
        return follow(d);
    }

    /** Opens the picker behind the given field, taps the entry and hands its result back. */
    private static void pick(Activity from, int field, String entry) {
        // getNextStartedActivity removes the intent it returns, so request is the picker's own
        // intent and is reused to address the result. The picker must be finishing after the tap.
        // Its result code and intent are then delivered to the caller with receiveResult, as the
        // platform would on return.
        click(from.findViewById(field));
        Intent request = shadowOf(from).getNextStartedActivity();
        Activity picker = open(request);
        type((TextView) picker.findViewById(R.id.input_search), entry);
        click(row(picker, R.id.organization_name, entry).findViewById(R.id.mainLayout));
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for a list row holding a view with the given id and text; returns the row. */
    private static View row(Activity activity, int id, String text) {
        // The one-slot array lets the lambda keep the hit. Each poll also moves the main looper's
        // clock on by 20 ms, so delayed posts run, which a plain idle would not do.
        View[] found = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (found[0] = search(activity.getWindow().getDecorView(), id, text)) != null;
        });
        View row = found[0];
        // Climbs to the view whose parent is the RecyclerView, which is the whole row, so call
        // this only for views inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A server timestamp as the lists show dates (yyyy-MM-dd by default). */
    private static String shown(String timestamp) {
        // Keeps the first ten characters, so a value shaped "yyyy-MM-ddTHH:mm:ss" becomes
        // "yyyy-MM-dd". A shorter string throws StringIndexOutOfBoundsException.
        return timestamp.substring(0, 10);
    }

    /**
     * Runs the main looper's tasks that are due now without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
