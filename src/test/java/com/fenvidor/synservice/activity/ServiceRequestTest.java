/*
 * Tests cover the admin's new-request form, its add-sale dialog and the edit-request form, against
 * the server from Backend.start(). Every test saves an admin login before any screen opens, and
 * tearDown quiets the backend. Helpers fill the form in the order its asynchronous lookups need:
 * customer and branch first, then service type, machine and charges, priority, problem, assignee
 * and notes. Some spinners are selected through select(), which idles the main looper so listeners
 * run, and comma-separated fields through choose(). Assertions read the stored rows in
 * backend.store(), and settle() gives any request that should not be sent time to arrive.
 */
package com.fenvidor.synservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.backend.BackendServer;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.fenvidor.synservice.activity.CustomersTest.awaitAlert;
import static com.fenvidor.synservice.activity.CustomersTest.pick;
import static com.fenvidor.synservice.activity.CustomersTest.text;
import static com.fenvidor.synservice.activity.CustomersTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin raises a service request (with a sale on the side) and edits a stored one. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /**
     * Set in setUp for each test; used to read stored rows and the generated invoice file.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The admin login must be saved before the first activity is set up.
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "response", "{\"emp_id\":\"1\",\"user_type\":\"1\"}");
    }

    /** The edit screen's chain of look-ups may still be under way when a test ends. */
    @After
    public void tearDown() throws Exception {
        Backend.quiet();
    }

    @Test
    public void newRequestIsStoredAndListed() throws Exception {
        // Button1 on the admin screen starts the new-request form, which is built from that
        // intent.
        AdminActivity admin = Robolectric.setupActivity(AdminActivity.class);
        admin.findViewById(R.id.Button1).performClick();
        NewRequestActivity form = Robolectric.buildActivity(NewRequestActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        fill(form, false, "Breakdown");
        form.findViewById(R.id.submit).performClick();
        SweetAlertDialog done = awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        // The store starts with four requests, so the next number is SR1005.
        assertEquals("Service Request SR1005 Created Successfully", done.getContentText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(form.isFinishing());

        JsonObject stored = backend.store().find("service_requests", "request_id", "SR1005");
        assertEquals("CUST001", stored.get("customer_id").getAsString());
        assertEquals("1", stored.get("branch_id").getAsString());
        assertEquals("Breakdown", stored.get("service_type").getAsString());
        assertEquals("High", stored.get("service_priority").getAsString());
        assertEquals("1", stored.get("skills").getAsString());
        assertEquals("4", stored.get("assign_to").getAsString());
        assertEquals("Compressor noisy", stored.get("notes").getAsString());
        assertEquals("500", stored.get("total_amt").getAsString());
        JsonObject machine = stored.getAsJsonArray("machines").get(0).getAsJsonObject();
        assertEquals("ODU1001", machine.get("serial_no").getAsString());
        // Each machine carries its own array of service charges, keyed by category id.
        assertEquals("1", machine.getAsJsonArray("Service_charges").get(0).getAsJsonObject().get("service_cat_id").getAsString());

        // After the confirm click, the form has started the admin list; the test polls the
        // request_id column until SR1005 appears and uses that index to read the assignee.
        Intent toAdmin = shadowOf(form).getNextStartedActivity();
        AdminActivity list = Robolectric.buildActivity(AdminActivity.class, toAdmin).setup().get();
        Backend.waitFor(() -> AdminTest.column(list, R.id.request_id).contains("SR1005"));
        int row = AdminTest.column(list, R.id.request_id).indexOf("SR1005");
        assertEquals("Assign To : Meena Iyer", AdminTest.column(list, R.id.assign_to).get(row));
    }

    @Test
    public void requestFoundBySerialNoIsStoredForItsCustomer() throws Exception {
        // fill(form, true, ...) finds the customer through the serial number, and the stored
        // customer and branch must match the name path.
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        fill(form, true, "Breakdown");
        form.findViewById(R.id.submit).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        JsonObject stored = backend.store().find("service_requests", "request_id", "SR1005");
        assertEquals("CUST001", stored.get("customer_id").getAsString());
        assertEquals("1", stored.get("branch_id").getAsString());
    }

    @Test
    public void selfInstallationWithADealerIsStoredClosedAndOpensItsInvoice() throws Exception {
        // For this type the form takes dealer, bill and an extra charge. The total shows only the
        // extra 200, and the invoice omits the repair-visit charge chosen in fill.
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        fill(form, false, "Self Installation");
        type(form, R.id.edDealer, "City Electronics");
        type(form, R.id.edBill, "B-7001");
        type(form, R.id.edAddName, "Transport");
        type(form, R.id.edAddAmt, "200");
        assertEquals("Total : 200", text(form, R.id.total));
        form.findViewById(R.id.submit).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The confirm click leads to the invoice viewer, but only after a wait, so the test polls
        // isFinishing.
        Backend.waitFor(() -> form.isFinishing());
        Intent toPdf = shadowOf(form).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), toPdf.getComponent().getClassName());
        assertTrue(toPdf.getStringExtra("pdf").endsWith("invoice_SR1005.pdf"));
        assertEquals("admin", toPdf.getStringExtra("from"));

        JsonObject stored = backend.store().find("service_requests", "request_id", "SR1005");
        // This call type is stored with its own status and with no assignee.
        assertEquals("17", stored.get("status").getAsString());
        assertEquals("", stored.get("assign_to").getAsString());
        assertEquals("City Electronics", stored.get("dealer_name").getAsString());
        assertEquals("200", stored.get("total_amt").getAsString());
        // The PDF bytes are decoded as US-ASCII just to search its text for the total line.
        String invoice = new String(backend.store().file("invoice_SR1005.pdf"), StandardCharsets.US_ASCII);
        assertTrue(invoice.contains("(Total : Rs 200)"));
        assertFalse(invoice.contains("AC Repair Visit"));
    }

    @Test
    public void emptyNotesWarnAndSendNothing() throws Exception {
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        fill(form, false, "Breakdown");
        // Only the notes are cleared after a full fill, so the warning comes from that field
        // alone.
        type(form, R.id.ednotes, "");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter Valid Notes", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        settle();
        // The four seeded requests are unchanged, so nothing was sent.
        assertEquals(4, backend.store().table("service_requests").size());
    }

    @Test
    public void machineRemovedInItsDialogLeavesNoneToSend() throws Exception {
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        fill(form, false, "Breakdown");
        // viewMachine opens a dialog listing the added machines; its close button removes that
        // machine and dismisses the dialog.
        form.findViewById(R.id.viewMachine).performClick();
        Dialog machines = ShadowDialog.getLatestDialog();
        RecyclerView list = laidOut(machines.findViewById(R.id.recyclerView));
        assertEquals("ODU1001", ((TextView) list.getChildAt(0).findViewById(R.id.sNo)).getText().toString());
        list.getChildAt(0).findViewById(R.id.close).performClick();
        assertFalse(machines.isShowing());
        form.findViewById(R.id.submit).performClick();
        // With no machine left, submit warns "Add Machine" instead of sending.
        assertEquals("Add Machine", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        settle();
        assertEquals(4, backend.store().table("service_requests").size());
    }

    @Test
    public void machineRowShowsOnlyItsOwnChargesAndSpares() throws Exception {
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        // A spare is saved in preferences after the form exists. The second machine gets a typed,
        // not chosen, charge category, so its row must carry neither the first machine's charge
        // nor that spare.
        PreferencesUtil.saveToPrefs(form, "admin_spares", "[{\"spare_name\":\"Fan Motor\",\"amt\":\"1800\"}]");
        fill(form, false, "Breakdown");
        machine(form, 2, "2025-01-15");
        type(form, R.id.serCatSpinner, "Site visit");
        form.findViewById(R.id.addMachine).performClick();
        form.findViewById(R.id.viewMachine).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // After the first row is removed the list is laid out again, so the remaining machine is
        // rebound as child 0.
        laidOut(list).getChildAt(0).findViewById(R.id.close).performClick();
        View row = laidOut(list).getChildAt(0);
        assertEquals("ODU1002", ((TextView) row.findViewById(R.id.sNo)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.ser_cat)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.spares)).getText().toString());
    }

    @Test
    public void addSalesDialogStoresTheSale() throws Exception {
        NewRequestActivity form = Robolectric.setupActivity(NewRequestActivity.class);
        // Only customer and branch are needed, because the sale dialog takes them from the form.
        customerAndBranch(form, false);
        form.findViewById(R.id.addSales).performClick();
        Dialog sales = ShadowDialog.getLatestDialog();
        Spinner model = sales.findViewById(R.id.modelSpinner);
        // The old adapter is kept so the test can wait for the dialog to replace it with the
        // models it fetched again.
        android.widget.SpinnerAdapter before = model.getAdapter();
        Backend.waitFor(() -> model.getAdapter() != before); // the models fetched again on opening
        model.setSelection(2);
        Backend.waitFor(() -> ((EditText) sales.findViewById(R.id.edCat)).getText().toString().equals("Air Conditioner"));
        ((EditText) sales.findViewById(R.id.sNoSpinner)).setText("ODU7777");
        // edDate opens a date picker; its positive button accepts the preset date, and idling runs
        // the posted set-text.
        sales.findViewById(R.id.edDate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sales.findViewById(R.id.submit).performClick();
        SweetAlertDialog done = awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Sales Added Successfully", done.getContentText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the success alert also closes the sale dialog.
        assertFalse(sales.isShowing());

        JsonObject sale = backend.store().find("serial_numbers", "serial_no", "ODU7777");
        assertEquals("CUST001", sale.get("customer_id").getAsString());
        assertEquals("1", sale.get("branch_id").getAsString());
        assertEquals("2", sale.get("model_id").getAsString());
        assertEquals(((TextView) sales.findViewById(R.id.edDate)).getText().toString(), sale.get("sale_date").getAsString());
        // The stored date equals the field's text and is ten characters long.
        assertEquals(10, sale.get("sale_date").getAsString().length());
    }

    @Test
    public void editedRequestIsStored() throws Exception {
        EditRequestActivity form = editSR1001();
        assertEquals("Sri Balaji Traders", text(form, R.id.edCustomerName));
        assertEquals("Head Office", ((Spinner) form.findViewById(R.id.branchSpinner)).getSelectedItem());

        // Priority position 3 is stored as "Low". Choosing a second employee adds to the one
        // already assigned, so both ids are stored as "2,3".
        select(form, R.id.prioritySpinner, 3);
        choose(form, R.id.assignToSpinner, "Suresh Babu");
        type(form, R.id.ednotes, "Customer asks for an evening visit");
        form.findViewById(R.id.submit).performClick();
        SweetAlertDialog done = awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Service Request SR1001 Updated Successfully", done.getContentText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(AdminActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        JsonObject stored = backend.store().find("service_requests", "request_id", "SR1001");
        assertEquals("Low", stored.get("service_priority").getAsString());
        assertEquals("2,3", stored.get("assign_to").getAsString());
        assertEquals("Customer asks for an evening visit", stored.get("notes").getAsString());
        assertEquals("CUST001", stored.get("customer_id").getAsString());
        assertEquals("ODU1001", stored.getAsJsonArray("machines").get(0).getAsJsonObject().get("serial_no").getAsString());
    }

    @Test
    public void editWithTheAssigneeClearedWarnsAndSendsNothing() throws Exception {
        EditRequestActivity form = editSR1001();
        // Clearing the assignee text is enough for the form to refuse the submit.
        type(form, R.id.assignToSpinner, "");
        type(form, R.id.ednotes, "Changed");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Assign Employee", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        settle();
        // The stored notes keep their seeded value, so the changed notes were never sent.
        assertEquals("Unit not cooling since Monday",
                backend.store().find("service_requests", "request_id", "SR1001").get("notes").getAsString());
    }

    @Test
    public void editWhoseEmployeesFailedToLoadWarnsAndSendsNothing() throws Exception {
        // The employees call fails, so the assignee cannot be resolved and the stored assignee "2"
        // must stay as it was.
        Backend.fail("employees");
        AdminActivity admin = Robolectric.setupActivity(AdminActivity.class);
        Backend.waitFor(() -> AdminTest.column(admin, R.id.request_id).contains("SR1001"));
        AdminTest.rows(admin).get(AdminTest.column(admin, R.id.request_id).indexOf("SR1001")).performClick();
        EditRequestActivity form = Robolectric.buildActivity(EditRequestActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        awaitAlert(SweetAlertDialog.ERROR_TYPE);
        // The test still waits for the rest of the stored values to load before it submits.
        Backend.waitFor(() -> text(form, R.id.edWarranty).equals("2027-06-01"));
        form.findViewById(R.id.submit).performClick();
        assertEquals("Assign Employee", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        settle();
        assertEquals("2", backend.store().find("service_requests", "request_id", "SR1001").get("assign_to").getAsString());
    }

    @Test
    public void editWithAnAssigneeWhoIsNoEmployeeIsStoredUnassigned() throws Exception {
        EditRequestActivity form = editSR1001();
        // A name that matches no employee is sent and stored as an empty assignee.
        type(form, R.id.assignToSpinner, "Nobody");
        form.findViewById(R.id.submit).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("", backend.store().find("service_requests", "request_id", "SR1001").get("assign_to").getAsString());
    }

    /** Opens SR1001 from the admin's list, as its row does, once the stored values are in place. */
    private static EditRequestActivity editSR1001() throws Exception {
        // Opens SR1001 by its index in the request_id column. The test then waits until the
        // warranty, the priority position 1 and the comma-ended assignee from the stored request
        // are all shown, because these load asynchronously.
        AdminActivity admin = Robolectric.setupActivity(AdminActivity.class);
        Backend.waitFor(() -> AdminTest.column(admin, R.id.request_id).contains("SR1001"));
        AdminTest.rows(admin).get(AdminTest.column(admin, R.id.request_id).indexOf("SR1001")).performClick();
        EditRequestActivity form = Robolectric.buildActivity(EditRequestActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        Spinner priority = form.findViewById(R.id.prioritySpinner);
        Backend.waitFor(() -> text(form, R.id.edWarranty).equals("2027-06-01") && priority.getSelectedItemPosition() == 1
                && text(form, R.id.assignToSpinner).contains("Ravi Kumar,"));
        return form;
    }

    /** Finds customer Sri Balaji Traders by name, or by its serial no. ODU1001, and picks its Head Office. */
    private static void customerAndBranch(NewRequestActivity form, boolean bySerialNo) throws Exception {
        // The serial spinner is waited for at four entries, so both search paths have their data
        // before anything is selected.
        AutoCompleteTextView customer = form.findViewById(R.id.custSpinner);
        Spinner serials = form.findViewById(R.id.searchSNoSpinner);
        Backend.waitFor(() -> customer.getAdapter() != null && serials.getAdapter() != null && serials.getAdapter().getCount() == 4);
        // Search-by position 2 searches by serial number, and position 1 searches by name.
        if (bySerialNo) {
            select(form, R.id.searchBySpinner, 2);
            select(form, R.id.searchSNoSpinner, 1);
        } else {
            // Robolectric's spinner shadow calls the listener on every setSelection, also on this hidden
            // spinner that a device never lays out; the customer pick resets it, which would clear the name.
            serials.setOnItemSelectedListener(null);
            select(form, R.id.searchBySpinner, 1);
            pick(customer, "Sri Balaji Traders");
        }
        // Both paths end with the customer name filled in; branch position 1 then loads the
        // branch, and the test waits for its mobile number.
        Backend.waitFor(() -> text(form, R.id.edCustomerName).equals("Sri Balaji Traders"));
        select(form, R.id.branchSpinner, 1);
        Backend.waitFor(() -> text(form, R.id.edMobile).equals("9840012345"));
    }

    /** Fills the form for a call of the type on the customer's ODU1001, every required field set. */
    private static void fill(NewRequestActivity form, boolean bySerialNo, String type) throws Exception {
        // Each step waits for data that the previous step loads, so the order cannot be changed.
        customerAndBranch(form, bySerialNo);
        Backend.waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.serviceTypeSpinner)).getAdapter() != null);
        pick(form, R.id.serviceTypeSpinner, type);
        machine(form, 1, "2027-06-01");
        choose(form, R.id.serCatSpinner, "AC Repair Visit");
        form.findViewById(R.id.addMachine).performClick();
        Backend.waitFor(() -> ((Spinner) form.findViewById(R.id.prioritySpinner)).getAdapter().getCount() == 4);
        select(form, R.id.prioritySpinner, 1);
        choose(form, R.id.edProblem, "Not Cooling");
        // The assignee is chosen only while the field is enabled; when the form disables it, no
        // assignee is sent.
        if (form.findViewById(R.id.assignToSpinner).isEnabled()) {
            choose(form, R.id.assignToSpinner, "Meena Iyer");
        }
        type(form, R.id.ednotes, "Compressor noisy");
    }

    /** Picks the model and its one serial no. of the customer, and waits for the serial's warranty. */
    private static void machine(NewRequestActivity form, int model, String warranty) throws Exception {
        // Selecting the model reloads the serial spinner, which must hold two entries before
        // position 1 is picked; the serial's warranty is then waited for.
        select(form, R.id.modelSpinner, model);
        Backend.waitFor(() -> ((Spinner) form.findViewById(R.id.sNoSpinner)).getAdapter().getCount() == 2);
        select(form, R.id.sNoSpinner, 1);
        Backend.waitFor(() -> text(form, R.id.edWarranty).equals(warranty));
    }

    /** The list, laid out so that its rows are bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed exact measure and layout make the RecyclerView bind its rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Gives a request that should not have been sent the time to arrive. */
    static void settle() throws Exception {
        // The sleep lets a stray request reach the server, and idling runs any replies posted to
        // the main thread.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects a spinner item and lets its listener run once, as on a device (Robolectric's shadow of
     * setSelection(int) calls the listener at once, and the spinner's next layout calls it again).
     */
    static void select(android.app.Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position, false);
        // setSelection without animation, then an idle, so any work the listener posts also runs
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a suggestion of a comma-separated field, whose click handler rewrites the whole text. */
    static void choose(android.app.Activity activity, int id, String item) throws Exception {
        // The test waits for a non-empty adapter. Each match is clicked through a throwaway
        // ListView without setting the text, because the listener rebuilds the whole
        // comma-separated text.
        AutoCompleteTextView field = activity.findViewById(id);
        Backend.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(field.getAdapter());
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItemAtPosition(i).equals(item)) {
                field.getOnItemClickListener().onItemClick(suggestions, null, i, i);
            }
        }
        // After the click the text must contain the item followed by a comma.
        assertTrue(field.getText().toString().contains(item + ","));
    }
}
