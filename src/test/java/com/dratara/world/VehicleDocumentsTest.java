/*
 * Tests the six-page record manager for vehicle 101, opened from the theme 2 sheet's Details tile.
 * Each save test opens one page and its editor, fills fields through the pick, date and picture
 * helpers, saves, and then checks both the reopened page and the record the server store keeps
 * under documents. manager and managerIntent walk through the dashboard, the first card, the sheet
 * and its tile; loaded waits until all six pages exist; page selects one and fetches its
 * fragment's view by the pager's tag. saveRecord holds the common sequence, and each test's Edit
 * lambda supplies the edits for its own page.
 */
package com.dratara.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratara.world.Models.spinnerModel.SpinnerModel;
import com.dratara.world.Utilities.Constants;
import com.dratara.world.Utilities.ImagePickerActivity;
import com.dratara.world.them1.activities.SpinnerDataActivity;
import com.dratara.world.them1.activities.VehicleManagementActivity;
import com.dratara.world.theme2.Activities.DashboardTheme2Activity;
import com.dratara.world.theme2.Fragments.BottomSheetFragmentTheme2;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics gives bitmaps real pixels, which saveRecord reads to recognise the blue picture
 * after it has come back from the server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleDocumentsTest extends AppTest {

    /**
     * Receives the page view as it was before editing, and the editor activity to make the edits
     * in.
     */
    private interface Edit {
        void on(View page, Activity editor);
    }

    /**
     * Fixed sizes of 1080 by 20000 lay out every item as a child, so getChildAt can reach rows
     * that would otherwise be off screen.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The owner on the theme 2 dashboard: the first card (101), its sheet's details tile; the manager once loaded. */
    private VehicleManagementActivity manager() {
        return loaded(open(managerIntent()));
    }

    private Intent managerIntent() {
        DashboardTheme2Activity dashboard = (DashboardTheme2Activity) open(logIn("theme2.example", "owner", "owner@123"));
        // The running count being filled shows the dashboard has loaded, so all_vehicle has a list
        // to open.
        waitUntil(() -> ((TextView) dashboard.findViewById(R.id.txt_running)).getText().length() > 0);
        click(dashboard.findViewById(R.id.all_vehicle));
        advance(100);
        RecyclerView cards = dashboard.findViewById(R.id.recyclerView);
        layOut(cards);
        // Child 0 is the first card, vehicle 101, since the list has just been laid out from its
        // top.
        click(cards.getChildAt(0).findViewById(R.id.rl_parent));
        GridView tiles = null;
        // The tiles are read from the theme 2 sheet fragment's own view, then laid out so that
        // each tile is a child.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragmentTheme2) {
                tiles = f.getView().findViewById(R.id.list);
            }
        }
        layOut(tiles);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (text(tiles.getChildAt(i), R.id.icon_name).equals(dashboard.getString(R.string.details))) {
                click(tiles.getChildAt(i).findViewById(R.id.lr_icon));
            }
        }
        // Returns the intent started by the Details tile rather than an activity, so callers can
        // either open it or build a controller from it.
        return nextStarted(dashboard);
    }

    private static VehicleManagementActivity loaded(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // All six pages must be present before the manager is used.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        return (VehicleManagementActivity) activity;
    }

    private static View page(VehicleManagementActivity manager, int page) {
        ((ViewPager) manager.findViewById(R.id.viewPager)).setCurrentItem(page);
        advance(100);
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", and the 100 ms advance lets the selected page be created first.
        return manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
    }

    /** Picks the named item in a picker the view opens, tapping again until the list has come. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity editor, int id, String name) {
        Intent[] asked = new Intent[1];
        // Each tap starts a new picker intent; tapping is repeated until its serialized list
        // contains the name, since the list is filled only once its data has loaded.
        waitUntil(() -> {
            click(editor.findViewById(id));
            asked[0] = shadowOf(editor).getNextStartedActivity();
            for (SpinnerModel item : (List<SpinnerModel>) asked[0].getSerializableExtra(Constants.IntentSerializabele)) {
                if (item.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        });
        SpinnerDataActivity picker = (SpinnerDataActivity) open(asked[0]);
        // Typing the name into the search box filters the picker down to a single row.
        type((TextView) picker.findViewById(R.id.input_search), name);
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            // The list is laid out on every poll, because the filter changes its rows after each
            // layout.
            layOut(rows);
            return rows.getChildCount() == 1;
        });
        click(rows.getChildAt(0).findViewById(R.id.mainLayout));
        // The picker's result is handed to the editor by hand, with the same intent the editor had
        // started.
        shadowOf(editor).receiveResult(asked[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Sets a date ("yyyy-MM-dd") in the date picker the view opens. */
    private static void date(Activity editor, int id, String date) {
        click(editor.findViewById(id));
        // The picker is a platform-fragment dialog tagged with the select_date string, so it is
        // looked up in getFragmentManager and not in the support manager.
        DatePickerDialog picker = (DatePickerDialog) editor.getFragmentManager().findFragmentByTag(editor.getString(R.string.select_date));
        String[] ymd = date.split("-");
        // Months are zero-based: "2024-01-10" becomes onDayOfMonthSelected(2024, 0, 10).
        picker.onDayOfMonthSelected(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        click(picker.getDialog().findViewById(R.id.mdtp_ok));
    }

    /** Picks a picture for the view: the camera or the gallery answers with a solid blue image. */
    private static void picture(Activity editor, int id, boolean camera) throws Exception {
        click(editor.findViewById(id));
        // The chooser dialog offers the camera or the gallery; the picture helper answers for the
        // picker's own outside request.
        click(ShadowDialog.getLatestDialog().findViewById(camera ? R.id.camera : R.id.gallery));
        Intent asked = shadowOf(editor).getNextStartedActivity();
        // Camera permission is granted before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps the data folder of the first test that used it for the whole run
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ImagePickerActivity picker = (ImagePickerActivity) open(asked);
        Intent host = shadowOf(picker).getNextStartedActivity();
        // A 64 by 48 solid blue bitmap stands for the photo, and saveRecord later checks the
        // displayed image for its blue.
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Intent answer = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.getAction());
            // The camera answer is written as a JPEG to the EXTRA_OUTPUT uri, and the answer
            // intent carries no data.
            try (OutputStream out = editor.getContentResolver().openOutputStream((Uri) host.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            assertEquals(Intent.ACTION_PICK, host.getAction());
            // For the gallery the JPEG goes to a file in the files folder, and its file uri is
            // returned as the answer's data.
            File file = new File(editor.getFilesDir(), "picked.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            answer.setData(Uri.fromFile(file));
        }
        // The result is passed on in two steps: from the camera or gallery intent to the picker,
        // then from the picker to the editor.
        shadowOf(picker).receiveResult(host, Activity.RESULT_OK, answer);
        shadowOf(editor).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * View, edit, save and return for one record of vehicle 101: opens its page, its editor, makes
     * the edits, picks a picture, saves, confirms the message, and returns the page of the reopened
     * manager once it shows the picture (shownImage) loaded from the server.
     */
    private View saveRecord(int page, Edit edit, int pictureView, boolean camera, int shownImage, String message) throws Exception {
        VehicleManagementActivity manager = manager();
        View before = page(manager, page);
        click(before.findViewById(R.id.edit_btn));
        Activity editor = follow(manager);
        edit.on(before, editor);
        picture(editor, pictureView, camera);
        click(editor.findViewById(R.id.save_btn));
        waitUntil(() -> latestDialogText().contains(message));
        // Confirming the success dialog makes the editor start the manager again, which follow
        // then opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        VehicleManagementActivity again = loaded(follow(editor));
        // The reopened manager must come back on the page that was edited.
        assertEquals(page, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
        View after = page(again, page);
        ImageView shown = after.findViewById(shownImage);
        waitUntil(() -> {
            Drawable d = shown.getDrawable();
            // JPEG compression shifts the exact colour, so the first pixel's blue channel is
            // tested against a threshold of 200 rather than for equality.
            return d instanceof BitmapDrawable && Color.blue(((BitmapDrawable) d).getBitmap().getPixel(0, 0)) > 200;
        });
        return after;
    }

    private JsonObject stored(String kind) {
        // The store is read under its lock, since it is also written while the server handles
        // requests.
        synchronized (server.store()) {
            return server.store().documents.get(101).getAsJsonObject(kind);
        }
    }

    @Test
    public void theMasterRecordTakesPickedMakeModelAndFuelAndACameraPicture() throws Exception {
        // The camera picture goes through image_invoice but is checked in vehicle_image, and
        // engine_no, which is never edited, must come back unchanged.
        View page = saveRecord(0, (before, editor) -> {
            assertEquals("Maruti Suzuki", text(before, R.id.manufacturer));
            assertEquals("MA3EJKD1S00123456", text(editor, R.id.chassis_number));
            pick(editor, R.id.spinner_manufacturer, "Hyundai");
            pick(editor, R.id.spinner_model, "Creta");
            pick(editor, R.id.spinner_fuel_type, "Diesel");
            type((TextView) editor.findViewById(R.id.vehicle_color), "#1565C0");
            type((TextView) editor.findViewById(R.id.chassis_number), "MALC381CLHM123456");
            type((TextView) editor.findViewById(R.id.vehicle_make_year), "2022");
        }, R.id.image_invoice, true, R.id.vehicle_image, "Vehicle master details saved for KA01AB1234");
        assertEquals("Hyundai", text(page, R.id.manufacturer));
        assertEquals("Creta", text(page, R.id.vehicleModel));
        assertEquals("Diesel", text(page, R.id.fuelType));
        assertEquals("2022", text(page, R.id.manufacture_year));
        assertEquals("MALC381CLHM123456", text(page, R.id.chassis_number));
        assertEquals("K12MN1234567", text(page, R.id.engine_no));
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) page.findViewById(R.id.rl_color).getBackground()).getColor());
        JsonObject master = stored("vehicleMaster");
        // The store keeps ids for the picked names: Hyundai 2, Creta 5, Diesel 2.
        assertEquals(2, master.get("vehMafId").getAsInt());
        assertEquals(5, master.get("vehModelId").getAsInt());
        assertEquals(2, master.get("fuelTypeId").getAsInt());
        assertTrue(master.get("imageVehicle").getAsString().contains("/images/"));
    }

    @Test
    public void theRegistrationTakesAnRtoOfAnotherStateAndAGalleryPicture() throws Exception {
        View page = saveRecord(1, (before, editor) -> {
            assertEquals("KA01AB1234", text(before, R.id.registration_no));
            // Waits for the editor's preset RTO before picking a new state, so the RTO pick is
            // made against the new state's list.
            waitUntil(() -> text(editor, R.id.spinner_rto).equals("KA-01 Koramangala"));
            pick(editor, R.id.spinner_state, "Maharashtra");
            pick(editor, R.id.spinner_rto, "MH-12 Pune");
            type((TextView) editor.findViewById(R.id.registration_no), "MH12QR7788");
            date(editor, R.id.registration_date, "2024-01-10");
            date(editor, R.id.registration_valid_upto, "2039-01-09");
        }, R.id.certificate_image, false, R.id.certificate_image, "Vehicle registration details saved for KA01AB1234");
        assertEquals("MH-12 Pune", text(page, R.id.rto));
        assertEquals("MH12QR7788", text(page, R.id.registration_no));
        // Dates picked as yyyy-MM-dd are shown back as dd-MM-yyyy.
        assertEquals("10-01-2024", text(page, R.id.registration_date));
        assertEquals("09-01-2039", text(page, R.id.registration_upto));
        JsonObject registration = stored("vehicleRegistration");
        assertEquals(8, registration.get("rtoId").getAsInt());
        assertEquals(2, registration.get("stateId").getAsInt());
        assertTrue(registration.get("imageVehicleCertificate").getAsString().contains("/images/"));
    }

    @Test
    public void theInsuranceTakesACompanyTheInsuredValueAndACameraPicture() throws Exception {
        View page = saveRecord(2, (before, editor) -> {
            assertEquals("ICICI Lombard", text(before, R.id.insurance));
            waitUntil(() -> text(editor, R.id.spinner_insurance).equals("ICICI Lombard"));
            pick(editor, R.id.spinner_insurance, "HDFC ERGO");
            type((TextView) editor.findViewById(R.id.insured_idv), "650000");
            date(editor, R.id.insured_on, "2024-01-10");
            date(editor, R.id.insured_valid, "2025-01-09");
        }, R.id.insurance_image, true, R.id.insurance_image, "Vehicle insurance details saved for KA01AB1234");
        assertEquals("HDFC ERGO", text(page, R.id.insurance));
        // The insured value is stored as a double, so 650000 comes back as "650000.0".
        assertEquals("650000.0", text(page, R.id.insured_idv));
        assertEquals("10-01-2024", text(page, R.id.insured_on));
        assertEquals("09-01-2025", text(page, R.id.insurance_valid_upto));
        JsonObject insurance = stored("vehicleInsurance");
        assertEquals(3, insurance.get("insuranceId").getAsInt());
        assertEquals(650000.0, insurance.get("insuredIdV").getAsDouble(), 0);
        assertTrue(insurance.get("imageInsurancePolicy").getAsString().contains("/images/"));
    }

    @Test
    public void thePollutionCertificateTakesAStateAndAGalleryPicture() throws Exception {
        View page = saveRecord(3, (before, editor) -> {
            assertEquals("Karnataka", text(before, R.id.state));
            // The editor's state preset must have loaded before it is replaced with Kerala.
            waitUntil(() -> text(editor, R.id.spinner_pollution_state).equals("Karnataka"));
            pick(editor, R.id.spinner_pollution_state, "Kerala");
            date(editor, R.id.pollution_issued_date, "2024-01-10");
            date(editor, R.id.pollution_valid_upto, "2025-01-09");
        }, R.id.pollution_image, false, R.id.pollution_certificate_image, "Vehicle pollution details saved for KA01AB1234");
        assertEquals("Kerala", text(page, R.id.state));
        assertEquals("10-01-2024", text(page, R.id.pollution_issued_date));
        assertEquals("09-01-2025", text(page, R.id.pollution_valid_upto));
        JsonObject pollution = stored("vehiclePollution");
        assertEquals(6, pollution.get("stateId").getAsInt());
        assertTrue(pollution.get("imagePollution").getAsString().contains("/images/"));
    }

    @Test
    public void thePermitIsEditedWithAPictureAndShownOnReturn() throws Exception {
        View page = saveRecord(4, (before, editor) -> {
            assertEquals("KA2021PRM0456", text(before, R.id.certificate_no));
            assertEquals("KA2021PRM0456", text(editor, R.id.certificate_no));
            type((TextView) editor.findViewById(R.id.certificate_no), "KA2024PRM0999");
            date(editor, R.id.issued_date, "2024-01-10");
            date(editor, R.id.valid_upto, "2029-01-09");
        }, R.id.permit_image, false, R.id.permit_image, "Vehicle permit details saved for KA01AB1234");
        assertEquals("KA2024PRM0999", text(page, R.id.certificate_no));
        assertEquals("10-01-2024", text(page, R.id.issued_date));
        assertEquals("09-01-2029", text(page, R.id.valid_upto));
        JsonObject permit = stored("vehiclePermit");
        assertEquals("KA2024PRM0999", permit.get("permitNo").getAsString());
        // The date is stored with a midnight time part added.
        assertEquals("2029-01-09T00:00:00", permit.get("validDate").getAsString());
        assertTrue(permit.get("imagePermit").getAsString().contains("/images/"));
    }

    @Test
    public void theFitnessCertificateTakesANumberDatesAndACameraPicture() throws Exception {
        View page = saveRecord(5, (before, editor) -> {
            assertEquals("FC-KA01-88231", text(before, R.id.certificate_no));
            type((TextView) editor.findViewById(R.id.certificate_no), "FC-KA01-99120");
            date(editor, R.id.issued_date, "2024-01-10");
            date(editor, R.id.valid_upto, "2026-01-09");
        }, R.id.fitness_image, true, R.id.certificate_image, "Vehicle fitness details saved for KA01AB1234");
        assertEquals("FC-KA01-99120", text(page, R.id.certificate_no));
        assertEquals("10-01-2024", text(page, R.id.issued_date));
        assertEquals("09-01-2026", text(page, R.id.valid_upto));
        JsonObject fitness = stored("vehicleFitness");
        assertEquals("FC-KA01-99120", fitness.get("certificateNo").getAsString());
        assertTrue(fitness.get("imageFitness").getAsString().contains("/images/"));
    }

    @Test
    public void everyRecordIsShownAgainAfterARecreation() {
        ActivityController<VehicleManagementActivity> screen = Robolectric.buildActivity(VehicleManagementActivity.class, managerIntent()).setup();
        // Visits the pages from 5 down to 0 so that each page fragment exists before the
        // recreation, and each one must then show its record again.
        for (int i = 5; i >= 0; i--) {
            page(loaded(screen.get()), i);
        }
        // as a turn of the phone does: the pages are made again from their saved state
        screen.recreate();
        VehicleManagementActivity again = loaded(screen.get());
        assertEquals("Maruti Suzuki", text(page(again, 0), R.id.manufacturer));
        assertEquals("KA01AB1234", text(page(again, 1), R.id.registration_no));
        assertEquals("ICICI Lombard", text(page(again, 2), R.id.insurance));
        assertEquals("Karnataka", text(page(again, 3), R.id.state));
        assertEquals("KA2021PRM0456", text(page(again, 4), R.id.certificate_no));
        assertEquals("FC-KA01-88231", text(page(again, 5), R.id.certificate_no));
    }

    @Test
    public void aPermitWithoutItsNumberIsRefusedAndKept() {
        VehicleManagementActivity manager = manager();
        click(page(manager, 4).findViewById(R.id.edit_btn));
        Activity editor = follow(manager);
        type((TextView) editor.findViewById(R.id.certificate_no), "");
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        click(editor.findViewById(R.id.save_btn));
        // Waits for a dialog that is new and has an ok_btn, so the dialog shown before saving
        // cannot satisfy the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != shownBefore && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        // the upload shows the reason phrase alone, and the server's 417 carries none
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("", text(alert.getWindow().getDecorView(), R.id.title));
        click(alert.findViewById(R.id.ok_btn));
        assertFalse(editor.isFinishing());
        // The refused save leaves the editor open and the stored permit number unchanged.
        assertEquals("KA2021PRM0456", stored("vehiclePermit").get("permitNo").getAsString());
    }

    @Test
    public void anEmptyInsuredValueIsRefusedAndKept() {
        VehicleManagementActivity manager = manager();
        double before = stored("vehicleInsurance").get("insuredIdV").getAsDouble();
        click(page(manager, 2).findViewById(R.id.edit_btn));
        Activity editor = follow(manager);
        type((TextView) editor.findViewById(R.id.insured_idv), "");
        click(editor.findViewById(R.id.save_btn));
        // No wait is needed here: the empty value is refused on the phone as soon as save is
        // tapped, and the store keeps the earlier value.
        assertTrue(latestDialogText().contains("Please enter a valid insured IDV"));
        assertFalse(editor.isFinishing());
        assertEquals(before, stored("vehicleInsurance").get("insuredIdV").getAsDouble(), 0);
    }
}
