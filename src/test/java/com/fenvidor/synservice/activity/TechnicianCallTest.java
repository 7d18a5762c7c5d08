/*
 * Exercises the technician's side of a service call under Robolectric against the BackendServer
 * started in setUp, and reads the results back from its store. setUp saves a login response for
 * employee 2, grants location and storage permissions, and fixes the GPS last known position that
 * the map update later sends. Each test reaches a call through open, which goes through
 * MainActivity's list and keeps the detail's controller in detailScreen so tests can pause and
 * resume it. Helpers such as machines, next, editMachine and sendJobDone chain the following
 * screens from the intents that were started. Assertions check both what the screens show
 * (warnings, dialogs, rows) and what the server stored.
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.backend.BackendServer;
import com.fenvidor.synservice.backend.Store;
import com.fenvidor.synservice.model.SpareDetailModel;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.fenvidor.synservice.activity.CustomersTest.awaitAlert;
import static com.fenvidor.synservice.activity.CustomersTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The technician's call: RequestDetailActivity opened from MainActivity's list, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianCallTest {

    /**
     * The server started for each test. call() and the history lookups read its store, so tests
     * assert what was uploaded and not only what the screen shows.
     */
    private BackendServer backend;
    /**
     * Reassigned by every open(). Tests pause and resume this controller so the detail screen runs
     * its resume path again after a child screen closes.
     */
    private ActivityController<RequestDetailActivity> detailScreen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // Saves a login response as the app would after signing in. emp_id and id of 2 are why the
        // uploads later record accepted_engg and feedback_by as 2.
        PreferencesUtil.saveToPrefs(app, "response", "{\"status\":\"1\",\"user_type\":\"2\",\"emp_id\":\"2\",\"id\":\"2\"}");
        // Granted up front so location reads and photo file handling take their permitted paths
        // without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fixed position 13.05, 80.25 is what the map update sends. The first test checks that
        // the call's stored latitude and longitude equal these as strings.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.05);
        here.setLongitude(80.25);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the provider and seeding its last known location lets the app read a position
        // without any fix ever arriving.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void newCallIsAcknowledgedWithTimeInAndLocation() throws Exception {
        // Acknowledges the new call as "later" first. The call is then reopened to act on it.
        RequestDetailActivity later = open("SR1001");
        ((RadioButton) later.findViewById(R.id.rbLater)).setChecked(true);
        later.findViewById(R.id.btn_ok).performClick();
        // awaitAlert waits for a success alert, and confirm taps its button. Only after that is
        // the stored engg_ack checked.
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertEquals("later", call("SR1001").get("engg_ack").getAsString());

        // Reopened through the list after the "later" acknowledgement. The ack layout, holding the
        // time in and map controls, must now be visible.
        RequestDetailActivity detail = open("SR1001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ackLayout).getVisibility());

        // The map update asks for confirmation first (the latest alert), then reports success. The
        // coordinates it stores come from setUp's last known location.
        detail.findViewById(R.id.mapUpdation).performClick();
        confirm(latestAlert());
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE).dismiss();
        assertEquals("13.05", call("SR1001").get("latitude").getAsString());
        assertEquals("80.25", call("SR1001").get("longitude").getAsString());

        detail.findViewById(R.id.dateIcon).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(date).getView()).updateDate(2026, 11, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's callback write the chosen date before the time picker
        // opens; otherwise the time icon would warn that a date is required.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.timeIcon).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Date and time are joined as yyyy-MM-dd HH:mm:ss with seconds at zero, so hour 9 and
        // minute 5 become 09:05:00.
        assertEquals("2026-12-17 09:05:00", text(detail.findViewById(R.id.time_in)));

        ((RadioButton) detail.findViewById(R.id.rbAccept)).setChecked(true);
        // Accept sends the acknowledgement with the time in. The screen finishes once the success
        // alert is confirmed, and the store records employee 2 as accepted_engg.
        detail.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(detail.isFinishing());
        assertEquals("accept", call("SR1001").get("engg_ack").getAsString());
        assertEquals("2", call("SR1001").get("accepted_engg").getAsString());
        assertEquals("2026-12-17 09:05:00", call("SR1001").get("time_in").getAsString());

        // Switches the saved login to employee 3 before opening SR1004, so the rejection is made
        // as a different technician.
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "response",
                "{\"status\":\"1\",\"user_type\":\"2\",\"emp_id\":\"3\",\"id\":\"3\"}");
        RequestDetailActivity reject = open("SR1004");
        ((RadioButton) reject.findViewById(R.id.rbReject)).setChecked(true);
        // Checking reject opens a reason dialog. shownWith finds the showing dialog that holds the
        // reason field.
        Dialog reason = shownWith(R.id.reason);
        reason.findViewById(R.id.btn_ok).performClick();
        // OK with an empty reason is refused with this warning.
        assertWarning("Enter Valid Reason");
        type(reason.findViewById(R.id.reason), "Outside my zone");
        reason.findViewById(R.id.btn_ok).performClick();
        // A non-empty reason closes the dialog. The call itself is sent only by the screen's own
        // OK button below.
        assertFalse(reason.isShowing());
        reject.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertEquals("reject", call("SR1004").get("engg_ack").getAsString());
        // The reason is stored as a request_history row of kind "reject", tied through req_id to
        // the call's internal id rather than its SR number.
        JsonObject history = backend.store().where("request_history", "text", "Outside my zone").get(0);
        assertEquals("reject", history.get("kind").getAsString());
        assertEquals(call("SR1004").get("id").getAsString(), history.get("req_id").getAsString());
    }

    @Test
    public void callInProgressGoesOnHoldThenIsDoneWithTheHappyCode() throws Exception {
        // rb1 is the on-hold status. Checking it opens the on-hold dialog at once, which is taken
        // as the latest dialog.
        RequestDetailActivity hold = open("SR1002");
        ((RadioButton) hold.findViewById(R.id.rb1)).setChecked(true);
        Dialog onHold = ShadowDialog.getLatestDialog();
        type(onHold.findViewById(R.id.Date), "2026-12-20");
        type(onHold.findViewById(R.id.reason), "Spare on order");
        onHold.findViewById(R.id.btn_ok).performClick();
        // The on-hold dialog's OK only takes the date and reason. The detail's OK is what sends
        // them.
        hold.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(hold.isFinishing());
        // Going on hold stores status 9, plus a history row of kind on_hold carrying the typed
        // date and reason.
        assertEquals("9", call("SR1002").get("status").getAsString());
        JsonObject history = backend.store().where("request_history", "text", "Spare on order").get(0);
        assertEquals("on_hold", history.get("kind").getAsString());
        assertEquals("2026-12-20", history.get("on_hold_date").getAsString());

        RequestDetailActivity done = open("SR1002");
        // sendJobDone marks the job done with bill B-6001 and sends it. The call is already at
        // status 16 and holds the bill before any happy code is entered.
        Dialog happy = sendJobDone(done);
        assertEquals("16", call("SR1002").get("status").getAsString());
        assertEquals("B-6001", call("SR1002").get("bill_no").getAsString());

        // Types the happy code the store holds for this call, read back from the server's row.
        type(happy.findViewById(R.id.happy_code), call("SR1002").get("happy_code").getAsString());
        happy.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(done.isFinishing());
        assertEquals("2", call("SR1002").get("feedback_by").getAsString());
        final Intent[] invoice = new Intent[1];
        // The invoice screen starts asynchronously. The one-slot array lets the polling lambda
        // store the intent it finds, since a lambda can capture only effectively final locals.
        Backend.waitFor(() -> (invoice[0] = shadowOf(done).getNextStartedActivity()) != null);
        assertEquals(ViewPdfActivity.class.getName(), invoice[0].getComponent().getClassName());
        // The invoice is handed over as a file path under the "pdf" extra.
        assertTrue(invoice[0].getStringExtra("pdf").endsWith(".pdf"));
        // After ServiceRequestTest.settle runs pending work, no further screen may have started,
        // so the invoice opens exactly once.
        ServiceRequestTest.settle();
        assertNull(shadowOf(done).getNextStartedActivity());
    }

    @Test
    public void machinesAddedAndEditedOnTheCallAreUploadedWithIt() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Opens the call's machine list, which already holds one machine, so adding one makes two
        // rows.
        AddMachineActivity machines = machines(detail);
        machines.findViewById(R.id.addMachine).performClick();
        final Dialog qc = ShadowDialog.getLatestDialog();
        // Model position 2 of the four offered belongs to the Air Conditioner category, which must
        // appear in edCat once the model's details load.
        chooseModel(qc, 2, "Air Conditioner");
        RecyclerView qcRows = qc.findViewById(R.id.qcRv);
        // The chosen model brings three QC parameter rows, and the upload later carries all three
        // as qc_parameter_details.
        Backend.waitFor(() -> qcRows.getAdapter() != null && qcRows.getAdapter().getItemCount() == 3);
        fillMachine(qc, "CB-WIN-10-I", "ODU3001", "IDU3001");
        // Service categories are typed as a comma-separated list with a trailing separator. "AC
        // Repair Visit" uploads as service_cat_id 1.
        type(qc.findViewById(R.id.serCatSpinner), "AC Repair Visit, ");
        qc.findViewById(R.id.submit).performClick();
        RecyclerView rows = machines.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Edits the first, existing machine. Its outdoor serial is prefilled as FRG2001, and the
        // test sets its indoor serial and its first QC result to -17.
        final Dialog edit = editMachine(machines);
        assertEquals("FRG2001", text(edit.findViewById(R.id.sNoSpinner)));
        type(edit.findViewById(R.id.sNoSpinnerID), "IDU2001");
        type(row(edit.findViewById(R.id.qcRv), 0).findViewById(R.id.resultValue), "-17");
        edit.findViewById(R.id.submit).performClick();
        assertFalse(edit.isShowing());
        // The row's close image asks for a cancel reason. After the warning is confirmed the
        // machine stays in the list, flagged: it uploads flag_status 1 and the reason.
        row(rows, 0).findViewById(R.id.closeImage).performClick();
        Dialog cancel = shownWith(R.id.reason);
        type(cancel.findViewById(R.id.reason), "Customer returned it");
        cancel.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.WARNING_TYPE));
        // Submitting the machine list finishes it. The detail's OK then sends the call carrying
        // both machines.
        machines.findViewById(R.id.submit).performClick();
        assertTrue(machines.isFinishing());

        detail.findViewById(R.id.btn_ok).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        // Index 1 is the added machine and index 0 the edited one, in the order the list showed
        // them.
        JsonObject added = call("SR1002").getAsJsonArray("machines").get(1).getAsJsonObject();
        assertEquals("ODU3001", added.get("serial_no").getAsString());
        assertEquals("2", added.get("modelid").getAsString());
        assertEquals("1", added.getAsJsonArray("Service_charges").get(0).getAsJsonObject().get("service_cat_id").getAsString());
        assertEquals(3, added.getAsJsonArray("qc_parameter_details").size());
        JsonObject edited = call("SR1002").getAsJsonArray("machines").get(0).getAsJsonObject();
        assertEquals("IDU2001", edited.get("indoor_serial_no").getAsString());
        assertEquals("1", edited.get("flag_status").getAsString());
        assertEquals("Customer returned it", edited.get("cancel_reason").getAsString());
        assertEquals("-17", edited.getAsJsonArray("qc_parameter_details").get(0).getAsJsonObject()
                .get("Result_qc_value").getAsString());
    }

    @Test
    public void spareAddedForAMachineIsListedAndUploaded() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        AddMachineActivity machines = machines(detail);
        // Tapping the first machine's spare area opens AddSparesActivity for that machine.
        row(machines.findViewById(R.id.recyclerView), 0).findViewById(R.id.spareLayout).performClick();
        AddSparesActivity spares = next(machines, AddSparesActivity.class);
        pick(awaitSuggestions(spares.findViewById(R.id.spareName)), "Thermostat");
        type(spares.findViewById(R.id.quantity), "2");
        // The amount field updates as the quantity is typed: Thermostat at quantity 2 shows 1800.
        assertEquals("1800", text(spares.findViewById(R.id.amount)));
        spares.findViewById(R.id.btn_ok).performClick();

        // Menu item1 on the spares screen opens the list of spares added so far.
        shadowOf(spares).clickMenuItem(R.id.item1);
        View added = row(next(spares, ViewAddedSparesActivity.class).findViewById(R.id.recyclerView), 0);
        assertEquals("Thermostat", text(added.findViewById(R.id.spareName)));
        assertEquals("1800", text(added.findViewById(R.id.amount)));

        // addSparesBtn saves the spares for the machine. After the machines are submitted, the
        // detail is paused and resumed so it runs its resume path again before it sends.
        spares.findViewById(R.id.addSparesBtn).performClick();
        machines.findViewById(R.id.submit).performClick();
        detailScreen.pause().resume();
        detail.findViewById(R.id.btn_ok).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        JsonObject spare = call("SR1002").getAsJsonArray("machines").get(0).getAsJsonObject()
                .getAsJsonArray("Spares_list").get(0).getAsJsonObject();
        // The upload names the spare by its id, 5, not by its text. spare_tot of 1800 is included
        // in the total_amt of 2200.
        assertEquals("5", spare.get("spare_name").getAsString());
        assertEquals("2", spare.get("spare_qty").getAsString());
        assertEquals("1800", call("SR1002").get("spare_tot").getAsString());
        assertEquals("2200", call("SR1002").get("total_amt").getAsString());
    }

    @Test
    public void newSpareForARequestIsListedAndKeptForIt() throws Exception {
        // Opens the request spares screen for model 1 and waits for its name suggestions to load.
        AddAdminSparesActivity spares = adminSpares();
        // Picking "New Spare" allows a typed name and price. 150 × 3 = 450, less the discount of
        // 50, gives the amount 400.
        pick(spares.findViewById(R.id.spareName), "New Spare");
        type(spares.findViewById(R.id.other_spare_name), "Drain Pipe");
        type(spares.findViewById(R.id.unitPrice), "150");
        type(spares.findViewById(R.id.quantity), "3");
        type(spares.findViewById(R.id.discount), "50");
        assertEquals("400", text(spares.findViewById(R.id.amount)));
        ((Spinner) spares.findViewById(R.id.warranty)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(spares.findViewById(R.id.desc), "Cracked at the joint");
        spares.findViewById(R.id.btn_ok).performClick();
        // A name typed but not picked is no spare; the next one picked carries no claim of the last.
        type(spares.findViewById(R.id.spareName), "Fan Motor");
        type(spares.findViewById(R.id.unitPrice), "1800");
        type(spares.findViewById(R.id.quantity), "1");
        spares.findViewById(R.id.btn_ok).performClick();
        assertWarning("Select Spare Name");
        pick(spares.findViewById(R.id.spareName), "Fan Motor");
        type(spares.findViewById(R.id.quantity), "1");
        spares.findViewById(R.id.btn_ok).performClick();

        shadowOf(spares).clickMenuItem(R.id.item1);
        View added = row(next(spares, ViewAddedSparesActivity.class).findViewById(R.id.recyclerView), 0);
        assertEquals("Drain Pipe", text(added.findViewById(R.id.spareName)));

        spares.findViewById(R.id.addSparesBtn).performClick();
        assertTrue(spares.isFinishing());
        // The spares are kept in preferences as a JSON array under admin_spares, and Gson reads
        // them back into SpareDetailModel objects.
        SpareDetailModel[] kept = new Gson().fromJson(PreferencesUtil.getFromPrefs(spares, "admin_spares", ""),
                SpareDetailModel[].class);
        assertEquals(2, kept.length);
        // A new spare is stored under the name "others", while the list row shows its typed name.
        // The second spare's failure description is empty rather than copied from the first.
        assertEquals("others", kept[0].getSpare_name());
        assertEquals("400", kept[0].getAmt());
        assertEquals("to_claim", kept[0].getWarranty_claim_status());
        assertEquals("Cracked at the joint", kept[0].getDesc_failure());
        assertEquals("Fan Motor", kept[1].getSpare_name());
        assertEquals("", kept[1].getDesc_failure());
    }

    @Test
    public void productAddedFromTheMachineDialogIsStoredAndOffered() throws Exception {
        // The machine dialog's add layout opens AddODUActivity to create a product.
        AddMachineActivity machines = machines(open("SR1002"));
        machines.findViewById(R.id.addMachine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addLayout).performClick();
        AddODUActivity odu = next(machines, AddODUActivity.class);
        fillProduct(odu, "FrostLine", "FL-SPL-20");
        odu.findViewById(R.id.btn_ok).performClick();
        confirm(awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(odu.isFinishing());
        // The stored model gets category, subcategory and brand ids from the names picked. Its
        // indoor model is the outdoor model plus "-I", as fillProduct types it.
        JsonObject stored = backend.store().find("models", "model", "FL-SPL-20");
        assertEquals("1", stored.get("cid").getAsString());
        assertEquals("1", stored.get("subid").getAsString());
        assertEquals("2", stored.get("brand_id").getAsString());
        assertEquals("FL-SPL-20-I", stored.get("model_idu").getAsString());

        machines.findViewById(R.id.addMachine).performClick();
        final Spinner model = ShadowDialog.getLatestDialog().findViewById(R.id.modelSpinner);
        // The next machine dialog offers the new model as a fifth entry, after the four offered
        // before.
        Backend.waitFor(() -> model.getCount() == 5);
        assertEquals("FL-SPL-20", model.getItemAtPosition(4));
    }

    @Test
    public void photoTakenWithTheCameraIsShownAndUploaded() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Registers an activity for the capture intent so the app finds a camera and starts the
        // capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Intent capture = addPhoto(detail, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app has already created the target file in the pictures directory. The test writes a
        // real JPEG into it, because no camera runs.
        File[] taken = detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data makes the app read the file it created, adding one thumbnail to
        // ll_images.
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
        LinearLayout images = detail.findViewById(R.id.ll_images);
        assertEquals(1, images.getChildCount());
        assertTrue(((ImageView) images.getChildAt(0).findViewById(R.id.request_image)).getDrawable() != null);

        detail.findViewById(R.id.btn_ok).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        String kept = call("SR1002").getAsJsonArray("images").get(0).getAsString();
        // Only the file name after the last slash is looked up in the server's store, which must
        // hold non-empty bytes for it.
        assertTrue(backend.store().file(kept.substring(kept.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void menuOpensTheFiveHistoriesOfTheCall() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Menu items one to five map in order to these screens. Each screen receives the call as
        // Work JSON under ONHOLD_INFO.
        Class<?>[] screens = {WorkHistoryActivity.class, WorkNotesActivity.class, OnHoldActivity.class,
                HisCustRemarksActivity.class, HisCoNotesActivity.class};
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
        for (int i = 0; i < items.length; i++) {
            shadowOf(detail).clickMenuItem(items[i]);
            Intent history = shadowOf(detail).getNextStartedActivity();
            assertEquals(screens[i].getName(), history.getComponent().getClassName());
            assertEquals("SR1002", new Gson().fromJson(history.getStringExtra(RequestDetailActivity.ONHOLD_INFO),
                    Work.class).getRequest_id());
        }
    }

    // The rules and error paths these jobs rest on.

    @Test
    public void callIsNotSentUnacknowledgedNorTimedWithoutADate() throws Exception {
        // Time in needs a date first, and sending needs an acknowledgement. After both warnings
        // the stored engg_ack is still empty.
        RequestDetailActivity detail = open("SR1001");
        detail.findViewById(R.id.timeIcon).performClick();
        assertWarning("Date Required.");
        detail.findViewById(R.id.btn_ok).performClick();
        assertWarning("Select Acknowledgement");
        // Idles so any posted work runs before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", call("SR1001").get("engg_ack").getAsString());
    }

    @Test
    public void statusIsUncheckedWhenItsDialogClosesIncomplete() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // The status buttons share this RadioGroup; a checked id of -1 means none is checked.
        RadioGroup status = (RadioGroup) detail.findViewById(R.id.rb1).getParent();
        ((RadioButton) detail.findViewById(R.id.rb1)).setChecked(true);
        Dialog onHold = ShadowDialog.getLatestDialog();
        onHold.findViewById(R.id.btn_ok).performClick();
        assertWarning("Enter Valid On Hold Reason");
        assertTrue(onHold.isShowing());
        // Cancelling a dialog left incomplete unchecks its status button.
        onHold.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, status.getCheckedRadioButtonId());

        ((RadioButton) detail.findViewById(R.id.rb2)).setChecked(true);
        Dialog jobDone = ShadowDialog.getLatestDialog();
        jobDone.findViewById(R.id.btn_ok).performClick();
        // The job-done dialog checks the dealer name before the bill number.
        assertWarning("Dealer Name Required.");
        type(jobDone.findViewById(R.id.dealerName), "City Electronics");
        jobDone.findViewById(R.id.btn_ok).performClick();
        assertWarning("Bill No. Required.");
        jobDone.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, status.getCheckedRadioButtonId());
    }

    @Test
    public void failedUploadAndOfflineCancelAreShownAsSuch() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Backend.fail makes that endpoint answer HTTP 500. The error alert quotes the code, and
        // the detail screen stays open.
        Backend.fail("update_service_request");
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals("Error occurred! Http Status Code: 500", text(awaitAlert(SweetAlertDialog.ERROR_TYPE)
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        assertFalse(detail.isFinishing());

        AddMachineActivity machines = machines(detail);
        row(machines.findViewById(R.id.recyclerView), 0).findViewById(R.id.closeImage).performClick();
        Dialog cancel = shownWith(R.id.reason);
        type(cancel.findViewById(R.id.reason), "Customer returned it");
        // With no active network the cancel is refused with a "No Internet" alert, and the machine
        // gets no cancel_reason.
        shadowOf((ConnectivityManager) machines.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cancel.findViewById(R.id.btn_ok).performClick();
        assertEquals("No Internet !!!", text(awaitAlert(SweetAlertDialog.ERROR_TYPE)
                .findViewById(cn.pedant.SweetAlert.R.id.title_text)));
        assertFalse(call("SR1002").getAsJsonArray("machines").get(0).getAsJsonObject().has("cancel_reason"));
    }

    @Test
    public void callWithNoMachinesOpensAndAddsToNone() throws Exception {
        // Wraps the real request_detail endpoint, so the reply is the usual one minus
        // machineDetails.
        BackendServer.Endpoint detail = backend.endpoint("request_detail");
        Backend.answer("request_detail", request -> {
            JsonObject reply = (JsonObject) detail.handle(request);
            reply.remove("machineDetails");
            return reply;
        });
        RequestDetailActivity call = open("SR1002");
        detailScreen.pause().resume();
        // With no machines the total stays empty and the machine list has no rows.
        assertEquals("", text(call.findViewById(R.id.total)));
        assertEquals(0, ((RecyclerView) machines(call).findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void wrongHappyCodeLeavesTheCallOpen() throws Exception {
        RequestDetailActivity done = open("SR1002");
        Dialog happy = sendJobDone(done);
        happy.findViewById(R.id.btn_ok).performClick();
        // An empty code only warns. A wrong code comes back as an error alert, leaving the dialog
        // up, the screen open and feedback_by unset.
        assertWarning("Enter Happy Code");
        type(happy.findViewById(R.id.happy_code), "9999");
        happy.findViewById(R.id.btn_ok).performClick();
        assertEquals("Invalid Happy Code", text(awaitAlert(SweetAlertDialog.ERROR_TYPE)
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        assertTrue(happy.isShowing());
        assertFalse(done.isFinishing());
        assertFalse(call("SR1002").has("feedback_by"));
    }

    @Test
    public void machineDialogRefusesAnIncompleteOrRepeatedMachine() throws Exception {
        AddMachineActivity machines = machines(open("SR1002"));
        machines.findViewById(R.id.addMachine).performClick();
        final Dialog qc = ShadowDialog.getLatestDialog();
        final Spinner model = qc.findViewById(R.id.modelSpinner);
        // Four models are offered. Submitting before choosing one warns "Select Model ODU".
        Backend.waitFor(() -> model.getCount() == 4);
        qc.findViewById(R.id.submit).performClick();
        assertWarning("Select Model ODU");
        chooseModel(qc, 3, "Refrigerator");
        // FRG2001 is already the call's outdoor serial, so the new machine is refused and
        // machine_details in preferences still holds one entry.
        fillMachine(qc, "FL-DD-300-I", "FRG2001", "IDU2001");
        type(qc.findViewById(R.id.serCatSpinner), "Refrigerator Repair Visit, ");
        qc.findViewById(R.id.submit).performClick();
        assertWarning("Outdoor Serial NO. Already Added");
        assertTrue(qc.isShowing());
        assertEquals(1, new Gson().fromJson(PreferencesUtil.getFromPrefs(machines, "machine_details", ""),
                Object[].class).length);
    }

    @Test
    public void machineEditedToAnotherModelShowsThatModelsCategory() throws Exception {
        AddMachineActivity machines = machines(open("SR1002"));
        Dialog edit = editMachine(machines);
        // Switching the edited machine to model position 1 shows the new model name and its Air
        // Conditioner category in the row.
        chooseModel(edit, 1, "Air Conditioner");
        fillMachine(edit, "CB-SPL-15-I", "ODU1005", "IDU1005");
        edit.findViewById(R.id.submit).performClick();
        View shown = row(machines.findViewById(R.id.recyclerView), 0);
        assertEquals("CB-SPL-15", text(shown.findViewById(R.id.model)));
        assertEquals("Air Conditioner", text(shown.findViewById(R.id.cat)));
    }

    @Test
    public void machineWithNoServiceCategoryIsRefusedAndItsQcRowsKeepOneWatcher() throws Exception {
        // Empties the first machine's Service_charges in the store before opening, so the edit has
        // no service category.
        call("SR1002").getAsJsonArray("machines").get(0).getAsJsonObject().add("Service_charges", new JsonArray());
        AddMachineActivity machines = machines(open("SR1002"));
        Dialog edit = editMachine(machines);
        RecyclerView qcRows = edit.findViewById(R.id.qcRv);
        // Rebinding the first QC row three times must not stack text watchers: resultValue keeps
        // exactly one.
        for (int i = 0; i < 3; i++) {
            qcRows.getAdapter().notifyDataSetChanged();
            row(qcRows, 0);
        }
        assertEquals(1, shadowOf((TextView) row(qcRows, 0).findViewById(R.id.resultValue)).getWatchers().size());
        type(edit.findViewById(R.id.sNoSpinnerID), "IDU2001");
        edit.findViewById(R.id.submit).performClick();
        assertWarning("Service Category Required");
        assertTrue(edit.isShowing());
    }

    @Test
    public void newSpareIsOfferedWhenTheModelHasNoSpareList() throws Exception {
        // The spares endpoint answers status 0 with a message, so no spare list loads. "New Spare"
        // is still offered, and it shows the other-name field.
        Backend.answer("spares", request -> Store.reply(0, "No Spares Found"));
        AddMachineActivity machines = machines(open("SR1002"));
        row(machines.findViewById(R.id.recyclerView), 0).findViewById(R.id.spareLayout).performClick();
        AddSparesActivity spares = next(machines, AddSparesActivity.class);
        pick(awaitSuggestions(spares.findViewById(R.id.spareName)), "New Spare");
        assertEquals(View.VISIBLE, spares.findViewById(R.id.other_spare_name).getVisibility());
    }

    @Test
    public void sparesAreNotAddedWithoutANameNorSavedEmpty() throws Exception {
        // Refusals come in order: no name picked, then "New Spare" without an other name, then
        // saving with nothing added.
        AddAdminSparesActivity spares = adminSpares();
        spares.findViewById(R.id.btn_ok).performClick();
        assertWarning("Select Spare Name");
        pick(spares.findViewById(R.id.spareName), "New Spare");
        spares.findViewById(R.id.btn_ok).performClick();
        assertWarning("Enter Other Spare Name");
        spares.findViewById(R.id.addSparesBtn).performClick();
        assertWarning("Add Spares");
        assertFalse(spares.isFinishing());
    }

    @Test
    public void productIsRefusedIncompleteOrWithAModelThatExists() throws Exception {
        // Opened directly without extras. An empty form warns, and a model that already exists is
        // refused with an error alert, leaving three rows in the models table.
        AddODUActivity odu = Robolectric.setupActivity(AddODUActivity.class);
        odu.findViewById(R.id.btn_ok).performClick();
        assertWarning("Enter Valid Product Name");
        fillProduct(odu, "CoolBreeze", "CB-SPL-15");
        odu.findViewById(R.id.btn_ok).performClick();
        assertEquals("Model ODU Already Exists", text(awaitAlert(SweetAlertDialog.ERROR_TYPE)
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        assertFalse(odu.isFinishing());
        assertEquals(3, backend.store().table("models").size());
    }

    @Test
    public void photoRemovedBeforeSendingIsNotUploaded() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Inserts two bitmaps of different widths into the media store and returns each as the
        // gallery chooser's result.
        for (int i = 0; i < 2; i++) {
            String picked = MediaStore.Images.Media.insertImage(detail.getContentResolver(),
                    Bitmap.createBitmap(300 + i, 300, Bitmap.Config.ARGB_8888), "photo" + i, null);
            Intent chooser = addPhoto(detail, R.id.gallery);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        }
        LinearLayout images = detail.findViewById(R.id.ll_images);
        assertEquals(2, images.getChildCount());
        // Removing the first thumbnail also drops it from the upload, which carries one image.
        images.getChildAt(0).findViewById(R.id.remove_photo).performClick();
        assertEquals(1, images.getChildCount());

        detail.findViewById(R.id.btn_ok).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals(1, call("SR1002").getAsJsonArray("images").size());
    }

    @Test
    public void navigationShowsTheCallsPlaceOnTheMap() throws Exception {
        RequestDetailActivity detail = open("SR1002");
        // Navigation starts a view intent for a map query at the call's stored coordinates.
        detail.findViewById(R.id.mapNavigation).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:12.9756,77.6050", map.getDataString());
    }

    /** Opens the call from the technician's list, as a tap on its row does, and waits for its detail. */
    private RequestDetailActivity open(String requestId) throws Exception {
        // Builds the main screen, waits for its list, then clicks the row whose request_id
        // matches. That click starts the intent the detail screen is built from.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView calls = main.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> calls.getAdapter() != null);
        // row() lays the list out so child views exist before each row's id is read.
        for (int i = 0; i < calls.getAdapter().getItemCount(); i++) {
            if (text(row(calls, i).findViewById(R.id.request_id)).equals(requestId)) {
                calls.getChildAt(i).performClick();
            }
        }
        // Keeps the controller in detailScreen so tests can pause and resume this screen later.
        detailScreen = Robolectric.buildActivity(RequestDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final TextView shown = detailScreen.get().findViewById(R.id.request_id);
        // The detail loads asynchronously, so this waits until its request id text contains the
        // id.
        Backend.waitFor(() -> text(shown).contains(requestId));
        return detailScreen.get();
    }

    /** The screen the activity started last, set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The call's machines, opened by the detail's add button. */
    private static AddMachineActivity machines(RequestDetailActivity detail) {
        detail.findViewById(R.id.addButton).performClick();
        return next(detail, AddMachineActivity.class);
    }

    /** Opens the first machine's dialog and waits until it is filled from the stand-in. */
    private static Dialog editMachine(AddMachineActivity machines) throws Exception {
        row(machines.findViewById(R.id.recyclerView), 0).findViewById(R.id.qcLayout).performClick();
        final Dialog edit = ShadowDialog.getLatestDialog();
        // The model spinner's listener fires again on the dialog's next layout and reloads the
        // model's details: let that layout run, then wait until the dialog is filled again.
        Callable<Boolean> filled = () -> text(edit.findViewById(R.id.edWarranty)).equals("2027-03-01")
                && !text(edit.findViewById(R.id.sNoSpinner)).isEmpty();
        Backend.waitFor(filled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.waitFor(filled);
        return edit;
    }

    /** Picks a model in the machine dialog and waits for its category. */
    private static void chooseModel(final Dialog qc, int position, final String category) throws Exception {
        final Spinner model = qc.findViewById(R.id.modelSpinner);
        // Waits for all four models before selecting. The category text confirms that the chosen
        // model's details have loaded.
        Backend.waitFor(() -> model.getCount() == 4);
        model.setSelection(position);
        Backend.waitFor(() -> text(qc.findViewById(R.id.edCat)).equals(category));
    }

    private static void fillMachine(Dialog qc, String modelIdu, String outdoor, String indoor) {
        // The indoor model goes to edModelIDU, the outdoor serial to sNoSpinner and the indoor
        // serial to sNoSpinnerID.
        type(qc.findViewById(R.id.edModelIDU), modelIdu);
        type(qc.findViewById(R.id.sNoSpinner), outdoor);
        type(qc.findViewById(R.id.sNoSpinnerID), indoor);
    }

    /** Spares for a request, opened as NewRequestActivity opens them for the model picked. */
    private static AddAdminSparesActivity adminSpares() throws Exception {
        // model_id "1" selects the model whose spares are offered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAdminSparesActivity.class);
        intent.putExtra("model_id", "1");
        AddAdminSparesActivity spares = Robolectric.buildActivity(AddAdminSparesActivity.class, intent).setup().get();
        awaitSuggestions(spares.findViewById(R.id.spareName));
        return spares;
    }

    private static void fillProduct(AddODUActivity odu, String brand, String model) throws Exception {
        // Waits for brand suggestions before any pick, since the brand list arrives from the
        // server.
        awaitSuggestions(odu.findViewById(R.id.brand));
        type(odu.findViewById(R.id.proName), "Split AC");
        pick(odu.findViewById(R.id.category), "Air Conditioner");
        pick(odu.findViewById(R.id.subcategory), "Split AC");
        pick(odu.findViewById(R.id.brand), brand);
        type(odu.findViewById(R.id.model), model);
        type(odu.findViewById(R.id.model_idu), model + "-I");
    }

    /** Marks the call done with a dealer and bill, sends it and returns the happy code dialog it opens. */
    private static Dialog sendJobDone(RequestDetailActivity done) throws Exception {
        ((RadioButton) done.findViewById(R.id.rb2)).setChecked(true);
        // Status rb2 opens the job-done dialog. Its OK only takes the dealer and bill; the
        // detail's OK sends them.
        Dialog jobDone = ShadowDialog.getLatestDialog();
        type(jobDone.findViewById(R.id.dealerName), "City Electronics");
        type(jobDone.findViewById(R.id.billNo), "B-6001");
        jobDone.findViewById(R.id.btn_ok).performClick();
        done.findViewById(R.id.btn_ok).performClick();
        // The happy code dialog becomes the latest dialog once the send returns. No screen has
        // started yet, because the invoice waits on the code.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.happy_code) != null);
        assertNull(shadowOf(done).getNextStartedActivity());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the add-photo button, then the item of its menu, and returns the intent that started. */
    private static Intent addPhoto(RequestDetailActivity detail, int item) {
        detail.findViewById(R.id.add_photo).performClick();
        // Calls the popup's listener directly with the chosen item, as a tap on that item would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return shadowOf(detail).getNextStartedActivity();
    }

    private static AutoCompleteTextView awaitSuggestions(final AutoCompleteTextView field) throws Exception {
        Backend.waitFor(() -> field.getAdapter() != null);
        return field;
    }

    /** A row of a list, once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out in a 1000 × 2000 box so the RecyclerView creates and
        // binds its children before getChildAt is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private static void type(TextView field, String text) {
        field.setText(text);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private JsonObject call(String requestId) {
        // Reads the call's row from the server's store by its SR number.
        return backend.store().find("service_requests", "request_id", requestId);
    }

    private static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(SweetAlertDialog alert) {
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** The warning on screen says the text. */
    private static void assertWarning(String text) {
        // The latest dialog must be a showing warning with exactly this text; any other alert type
        // fails.
        assertTrue(latestAlert().isShowing());
        assertEquals(SweetAlertDialog.WARNING_TYPE, latestAlert().getAlerType());
        assertEquals(text, text(latestAlert().findViewById(cn.pedant.SweetAlert.R.id.content_text)));
    }

    /** The dialog on screen that holds the view. */
    private static Dialog shownWith(int viewId) {
        // Scans every dialog shown so far and returns the first one still showing that holds the
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + viewId);
    }
}
