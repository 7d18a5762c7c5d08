/*
 * Robolectric tests drive the customer list, add-customer and edit-customer screens against the
 * server from Backend.start(), then check the results on screen and in backend.store() tables.
 * Every test saves a login response in preferences before any screen is set up. Screens are opened
 * from the intents earlier screens started, through ActivityController, so a test can pause and
 * resume a screen to make it reload its data. Static helpers type into fields, pick drop-down
 * suggestions, lay the list out to read its rows, and wait for a SweetAlertDialog of a given type;
 * ServiceRequestTest imports type, text, pick and awaitAlert from here.
 */
package com.fenvidor.synservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Set again in setUp before each test; tests use store() to seed rows and to read back what
     * the screens sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Saved before any activity is set up, so every screen a test creates finds this login
        // JSON under the "response" preference.
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "response", "{\"emp_id\":\"1\",\"user_type\":\"1\"}");
    }

    @Test
    public void listShowsCustomersAndSearchFiltersThem() throws Exception {
        // Waits until the adapter holds exactly two rows; names() then reads them in child order
        // after a forced layout.
        CustomersActivity list = listed(Robolectric.buildActivity(CustomersActivity.class).setup(), 2);
        assertEquals("[Sri Balaji Traders, Kaveri Hospitals]", names(list).toString());

        SearchView search = list.findViewById(R.id.searchView);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The lower-case query still finds the capitalised name. The next query matches a customer
        // by a field other than the name, since no shown name contains those digits.
        search.setQuery("kaveri", false);
        assertEquals("[Kaveri Hospitals]", names(list).toString());
        search.setQuery("98400", false);
        assertEquals("[Sri Balaji Traders]", names(list).toString());
        // When no customer matches, the screen shows its error view and detaches the RecyclerView,
        // so getParent() is null; clearing the query brings back both rows.
        search.setQuery("nobody", false);
        assertNotNull(list.findViewById(R.id.error));
        assertNull(rv.getParent());
        search.setQuery("", false);
        assertEquals(2, names(list).size());
    }

    @Test
    public void searchAfterAFailedLoadHasNothingToFilter() throws Exception {
        // The all_customers call fails before the screen opens, so no adapter is ever set; the
        // search that follows must not create one either.
        Backend.fail("all_customers");
        CustomersActivity list = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        awaitAlert(SweetAlertDialog.ERROR_TYPE);
        ((SearchView) list.findViewById(R.id.searchView)).setQuery("kaveri", false);
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void addedCustomerWithLocationAndCompanyIsStoredAndListed() throws Exception {
        // The controller is kept so the list can be paused and resumed at the end, which makes it
        // reload and show the new customer.
        ActivityController<CustomersActivity> listController = Robolectric.buildActivity(CustomersActivity.class).setup();
        CustomersActivity list = listed(listController, 2);
        list.findViewById(R.id.fab).performClick();
        ActivityController<AddCustomerActivity> addController =
                Robolectric.buildActivity(AddCustomerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AddCustomerActivity add = addController.get();
        fillForm(add);

        // A service location, its area and zone looked up from its pincode.
        add.findViewById(R.id.btnServiceLocation).performClick();
        Intent toLocation = shadowOf(add).getNextStartedActivity();
        CustomerServiceLocationActivity location =
                Robolectric.buildActivity(CustomerServiceLocationActivity.class, toLocation).setup().get();
        type(location, R.id.branchName, "Parrys Depot");
        type(location, R.id.address, "3 Beach Road");
        type(location, R.id.mobileNumber, "9840099999");
        type(location, R.id.emailId, "depot@nilgiri.example");
        type(location, R.id.city, "Chennai");
        pick(location, R.id.stateSpinner, "Tamil Nadu");
        type(location, R.id.pincode, "600001");
        // The area and zone are filled asynchronously after the pincode is typed; the test checks
        // the area only once the zone has arrived.
        Backend.waitFor(() -> text(location, R.id.zone).equals("Chennai North"));
        assertEquals("Parrys", text(location, R.id.area));
        location.findViewById(R.id.submit).performClick();
        // Submit finishes the location screen. Pausing and resuming the add screen makes its list
        // show the one location it now holds.
        assertTrue(location.isFinishing());
        addController.pause().resume();
        RecyclerView locations = add.findViewById(R.id.recyclerView);
        assertEquals(1, locations.getAdapter().getItemCount());

        // An authorised company.
        add.findViewById(R.id.addLayout).performClick();
        // The authorised-company dialog is the most recent dialog. Its spinner fills
        // asynchronously, so the test waits for four entries before it selects position 2.
        Dialog auth = ShadowDialog.getLatestDialog();
        Spinner companies = auth.findViewById(R.id.AuthSpinner);
        Backend.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 4);
        companies.setSelection(2);
        ((EditText) auth.findViewById(R.id.value)).setText("AMC-77");
        // btn_ok adds the entered company and value, and submit then closes the dialog.
        auth.findViewById(R.id.btn_ok).performClick();
        auth.findViewById(R.id.submit).performClick();
        assertTrue(!auth.isShowing());

        add.findViewById(R.id.submit).performClick();
        SweetAlertDialog done = awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(add.isFinishing());

        // The customer row keeps the area looked up from the form's pincode. The branch row,
        // linked to it by custId, keeps the zone looked up from the location screen's pincode.
        JsonObject stored = backend.store().find("customers", "companyName", "Nilgiri Foods");
        assertEquals("Corporate", stored.get("customerType").getAsString());
        assertEquals("Tamil Nadu", stored.get("state").getAsString());
        assertEquals("Velachery", stored.get("area_name").getAsString());
        assertEquals("Polar Tech", stored.getAsJsonArray("auth_service_company").get(0).getAsJsonObject().get("auth_name").getAsString());
        JsonObject branch = backend.store().find("branches", "custId", stored.get("custId").getAsString());
        assertEquals("Parrys Depot", branch.get("branch_name").getAsString());
        assertEquals("Chennai North", branch.get("zone_name").getAsString());

        // Resuming the list reloads it from the backend, now with three rows.
        listController.pause().resume();
        listed(listController, 3);
        assertTrue(names(list).contains("Nilgiri Foods"));
    }

    @Test
    public void editedCustomerIsStoredAndListed() throws Exception {
        // Seeds a state on the customer's branch row before the edit screen loads, so the test can
        // later check that the customer edit leaves that state as seeded.
        backend.store().find("branches", "custId", "CUST002").addProperty("state", "Andhra Pradesh");
        ActivityController<CustomersActivity> listController = Robolectric.buildActivity(CustomersActivity.class).setup();
        CustomersActivity list = listed(listController, 2);
        // rows() lays the list out so the second child is the second customer; the edit screen
        // then shows its ID.
        rows(list).get(1).findViewById(R.id.editLayout).performClick();
        EditCustomerActivity edit =
                Robolectric.buildActivity(EditCustomerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit screen fills its type, state, zone and locations list asynchronously, and all
        // of them are waited for before any text is typed.
        Backend.waitFor(() -> text(edit, R.id.custSpinner).equals("Corporate")
                && text(edit, R.id.stateSpinner).equals("Karnataka") && text(edit, R.id.zone).equals("Bangalore Central")
                && ((RecyclerView) edit.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("Customer ID - CUST002", text(edit, R.id.cId));

        type(edit, R.id.compName, "Kaveri Hospitals Ltd");
        type(edit, R.id.site, "Lakshmi");
        edit.findViewById(R.id.submit).performClick();
        awaitAlert(SweetAlertDialog.SUCCESS_TYPE);

        // The contact name is not touched in the form, so it keeps its stored value; only the two
        // typed fields change.
        JsonObject stored = backend.store().find("customers", "custId", "CUST002");
        assertEquals("Kaveri Hospitals Ltd", stored.get("companyName").getAsString());
        assertEquals("Lakshmi", stored.get("site_incharge").getAsString());
        assertEquals("Dr. Anand", stored.get("contact_name").getAsString());
        assertEquals("Andhra Pradesh", backend.store().find("branches", "custId", "CUST002").get("state").getAsString());

        listController.pause().resume();
        // After a resume the list reloads, and the test waits for the new name to appear.
        Backend.waitFor(() -> names(list).contains("Kaveri Hospitals Ltd"));
    }

    @Test
    public void emptyRequiredFieldWarnsAndSendsNothing() throws Exception {
        // Built without an intent, unlike the list flow; fillForm waits for the screen's own
        // lookups.
        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        fillForm(add);
        // Only the email is cleared after a full fill, so the warning can come from that one field
        // alone.
        type(add, R.id.emailId, "");
        add.findViewById(R.id.submit).performClick();
        SweetAlertDialog warning = awaitAlert(SweetAlertDialog.WARNING_TYPE);
        assertEquals("Enter Valid Email Id", warning.getContentText());
        // The sleep and main-looper idle give any request sent by mistake time to reach the store;
        // the table must still hold only its two seeded customers.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, backend.store().table("customers").size());
    }

    /**
     * Waits for the customer-type and state adapters first, because pick needs their suggestions.
     * Typing the pincode starts the area and zone lookup, which is waited for before the rest is
     * typed.
     */
    private static void fillForm(AddCustomerActivity add) throws Exception {
        Backend.waitFor(() -> ((AutoCompleteTextView) add.findViewById(R.id.custSpinner)).getAdapter() != null
                && ((AutoCompleteTextView) add.findViewById(R.id.stateSpinner)).getAdapter() != null);
        type(add, R.id.compName, "Nilgiri Foods");
        pick(add, R.id.custSpinner, "Corporate");
        pick(add, R.id.stateSpinner, "Tamil Nadu");
        type(add, R.id.city, "Chennai");
        type(add, R.id.address, "18 Lake View Road");
        type(add, R.id.pincode, "600042");
        Backend.waitFor(() -> text(add, R.id.area).equals("Velachery"));
        assertEquals("Chennai South", text(add, R.id.zone));
        type(add, R.id.mobileNumber, "9884011111");
        type(add, R.id.emailId, "office@nilgiri.example");
        ((Spinner) add.findViewById(R.id.yearSpinner)).setSelection(2);
        type(add, R.id.site, "Kumar");
        type(add, R.id.business, "Food processing");
    }

    /**
     * Returns the activity once the list's adapter holds exactly count rows; waitFor decides what
     * happens if that count never comes.
     */
    private static CustomersActivity listed(ActivityController<CustomersActivity> controller, int count) throws Exception {
        CustomersActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return list;
    }

    private static List<View> rows(CustomersActivity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // A fixed 1080 by 4000 layout makes the RecyclerView bind its visible rows as children.
        // Only rows that fit become children, so a list taller than 4000 pixels would lose rows
        // here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reads company_name from each laid-out row, in child order, so the list's order is part of
     * every comparison.
     */
    private static List<String> names(CustomersActivity list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.company_name)).getText().toString());
        }
        return names;
    }

    /**
     * Sets the text directly with no key events; setText still runs the field's TextWatchers, so
     * lookups tied to typing are triggered.
     */
    static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Works for any TextView subclass, including EditText and AutoCompleteTextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a suggestion of a drop-down field as a tap on it does: the text, then the click. */
    static void pick(android.app.Activity activity, int id, String item) {
        // Casts the view and delegates to the field overload.
        pick((AutoCompleteTextView) activity.findViewById(id), item);
    }

    /** Picks a suggestion of a drop-down field as a tap on it does: the text, then the click. */
    static void pick(AutoCompleteTextView field, String item) {
        // A throwaway ListView wraps the field's adapter, so the click listener gets an
        // AdapterView and position as it would from the popup. Items are matched with equals, and
        // every matching position is clicked.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItemAtPosition(i).equals(item)) {
                // Passing false to setText keeps the field from filtering and showing its
                // suggestion popup.
                field.setText(item, false);
                field.getOnItemClickListener().onItemClick(suggestions, null, i, i);
            }
        }
        assertEquals(item, field.getText().toString());
    }

    static SweetAlertDialog awaitAlert(int type) throws Exception {
        // Only the latest dialog is checked, so an earlier alert is ignored once another dialog
        // has been shown. getAlerType is the library's own spelling.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
