/*
 * Robolectric tests that drive the admin screens against a test backend, which Backend.start
 * resets before each test. Each test builds the activity and idles the main looper until the
 * request list has loaded. It then clicks rows, dialogs and menu items, and checks both the
 * on-screen text and the rows the backend has stored. Endpoints made to fail with Backend.fail
 * stay failing until the next start, so a test that needs them working again calls Backend.start
 * itself. The helpers lay out the RecyclerView at a fixed size so its rows can be read, and search
 * a popup's views to find its menu list.
 */
package com.fenvidor.synservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.backend.BackendServer;
import com.fenvidor.synservice.model.RequestModel;
import com.fenvidor.synservice.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.fenvidor.synservice.activity.CustomersTest.awaitAlert;
import static com.fenvidor.synservice.activity.CustomersTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin's login, request list, search, menu and the list rows' reassign, voice notes and edit. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * The test backend, used to read what the app's requests changed in its stored rows.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Runs before each test: the first call starts the server, and later calls reset its store
        // and undo any endpoints replaced by answer or fail.
        backend = Backend.start();
    }

    @Test
    public void adminLoginLandsOnAdminAndWrongPasswordWarns() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edUser)).setText("admin");
        ((EditText) login.findViewById(R.id.edPass)).setText("wrong");
        // A wrong password must raise a warning and keep the user on the login screen.
        login.findViewById(R.id.fab).performClick();
        // The expected text keeps its leading spaces, so it must match the screen's message
        // exactly.
        assertEquals("      Invalid Username or Password", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edPass)).setText("admin123");
        login.findViewById(R.id.fab).performClick();
        // Login is asynchronous, so the main looper is idled until the screen finishes after the
        // successful reply.
        Backend.waitFor(() -> login.isFinishing());
        assertEquals(AdminActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login reply is kept under the key response, and for admin it carries user_type 1.
        assertTrue(PreferencesUtil.getFromPrefs(login, "response", "").contains("\"user_type\":\"1\""));
        // After login, nothing is expected to be stored under the key password.
        assertEquals("", PreferencesUtil.getFromPrefs(login, "password", ""));
    }

    @Test
    public void searchAfterAFailedLoadHasNothingToFilter() throws Exception {
        // all_works is failed before the activity exists, so the very first load gets the HTTP
        // 500.
        Backend.fail("all_works");
        AdminActivity admin = Robolectric.setupActivity(AdminActivity.class);
        // Waiting for the error alert means the failed reply has been handled before the search
        // runs.
        awaitAlert(SweetAlertDialog.ERROR_TYPE);
        ((SearchView) admin.findViewById(R.id.searchView)).setQuery("kaveri", false);
        // With nothing loaded, the query must leave the list without an adapter rather than throw.
        assertNull(((RecyclerView) admin.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void listShowsRequestsSearchFiltersAndMenuOpensCustomersAndLogsOut() throws Exception {
        // A stored admin login reply for emp_id 1; the logout step later checks that it is
        // cleared.
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "response", "{\"emp_id\":\"1\",\"user_type\":\"1\"}");
        AdminActivity admin = listed();
        // SR1004 comes first in the expected order, so a change to the seed data or to the sorting
        // breaks this line.
        assertEquals("[SR1004, SR1001, SR1002, SR1003]", column(admin, R.id.request_id).toString());
        // Index 2 is SR1002, the Kaveri Hospitals request that the upper-case search below should
        // find.
        assertEquals("Customer : Kaveri Hospitals", column(admin, R.id.company_name).get(2));

        SearchView search = admin.findViewById(R.id.searchView);
        // The filter ignores case: KAVERI matches the customer name Kaveri.
        search.setQuery("KAVERI", false);
        assertEquals("[SR1002]", column(admin, R.id.request_id).toString());
        // A phone number also finds a row, so the filter looks at more than the customer name.
        search.setQuery("9840067890", false);
        assertEquals("[SR1003]", column(admin, R.id.request_id).toString());
        search.setQuery("nobody", false);
        // An empty result shows the Requests Not Found! text in place of the list.
        assertEquals("Requests Not Found!", ((TextView) admin.findViewById(R.id.error)).getText().toString());
        // The RecyclerView is no longer in the view tree, so findViewById returns null.
        assertNull(admin.findViewById(R.id.recyclerView));
        search.setQuery("", false);
        // Clearing the query brings back all four rows, so filtering never shrinks the list it
        // filters from.
        assertEquals(4, column(admin, R.id.request_id).size());

        menu(admin, "Customers");
        assertEquals(CustomersActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        menu(admin, "Logout");
        Intent toLogin = shadowOf(admin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logout must start the login screen with exactly these two flags, which clear the back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());
        // Logout also removes the stored login reply.
        assertEquals("", PreferencesUtil.getFromPrefs(admin, "response", ""));
    }

    @Test
    public void rowReassignsToAnotherEmployeeAndOpensVoiceNotesAndEdit() throws Exception {
        AdminActivity admin = listed();
        // Row 1 is SR1001; its assign icon opens the reassign dialog.
        rows(admin).get(1).findViewById(R.id.assignLayout).performClick();
        Dialog reassign = ShadowDialog.getLatestDialog();
        AutoCompleteTextView employee = reassign.findViewById(R.id.employee);
        // The employee list loads asynchronously, and until its adapter is set there is nothing to
        // pick.
        Backend.waitFor(() -> employee.getAdapter() != null);
        pick(employee, "Suresh Babu");
        reassign.findViewById(R.id.submit).performClick();
        SweetAlertDialog done = awaitAlert(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Reassigned To Suresh Babu", done.getContentText());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // After the confirm tap the list reloads; waiting on the reassign text shows that the new
        // name has reached the row.
        Backend.waitFor(() -> column(admin, R.id.reassign).get(1).equals("Reassign To : Suresh Babu,"));
        assertEquals("Assign To : Suresh Babu", column(admin, R.id.assign_to).get(1));
        // The backend's row now holds assign_to 3, the id of the employee that was picked.
        assertEquals("3", backend.store().find("service_requests", "request_id", "SR1001").get("assign_to").getAsString());

        // Row 3 (SR1003) opens VoiceHistoryActivity with reqId 3, a work id rather than the SR
        // number.
        rows(admin).get(3).findViewById(R.id.voiceLayout).performClick();
        Intent toVoice = shadowOf(admin).getNextStartedActivity();
        assertEquals(VoiceHistoryActivity.class.getName(), toVoice.getComponent().getClassName());
        assertEquals("3", toVoice.getStringExtra("reqId"));
        // A tap on the row itself opens EditRequestActivity with the whole RequestWorkList as a
        // Serializable extra; index 2 is SR1002.
        rows(admin).get(2).performClick();
        Intent toEdit = shadowOf(admin).getNextStartedActivity();
        assertEquals(EditRequestActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals("SR1002", ((RequestModel.RequestWorkList) toEdit.getSerializableExtra("request")).getRequest_id());
    }

    @Test
    public void reassignWithNoEmployeePickedWarnsAndSendsNothing() throws Exception {
        AdminActivity admin = listed();
        rows(admin).get(1).findViewById(R.id.assignLayout).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        AutoCompleteTextView employee = first.findViewById(R.id.employee);
        Backend.waitFor(() -> employee.getAdapter() != null);
        pick(employee, "Suresh Babu");
        // The first dialog is closed after a pick, to check that the choice does not carry over
        // into the next dialog.
        first.findViewById(R.id.closeLayout).performClick();

        rows(admin).get(2).findViewById(R.id.assignLayout).performClick();
        // Submitting with no employee picked must warn before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("Select Valid Employee.", awaitAlert(SweetAlertDialog.WARNING_TYPE).getContentText());
        ServiceRequestTest.settle();
        // SR1002 still holds its seeded assign_to 2, so no reassignment reached the backend.
        assertEquals("2", backend.store().find("service_requests", "request_id", "SR1002").get("assign_to").getAsString());
    }

    @Test
    public void reassignShowsAFailedEmployeeListOrReassignment() throws Exception {
        AdminActivity admin = listed();
        // employees fails only after the list has loaded, so only the dialog's employee fetch
        // meets the error.
        Backend.fail("employees");
        rows(admin).get(1).findViewById(R.id.assignLayout).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        awaitAlert(SweetAlertDialog.ERROR_TYPE).dismiss();
        first.findViewById(R.id.closeLayout).performClick();

        // Restarting resets the store and restores employees, so the second dialog can load its
        // list.
        Backend.start();
        rows(admin).get(1).findViewById(R.id.assignLayout).performClick();
        Dialog reassign = ShadowDialog.getLatestDialog();
        AutoCompleteTextView employee = reassign.findViewById(R.id.employee);
        Backend.waitFor(() -> employee.getAdapter() != null);
        pick(employee, "Suresh Babu");
        // reassign_request fails only after the pick, so the dialog loads normally and only the
        // submit fails.
        Backend.fail("reassign_request");
        reassign.findViewById(R.id.submit).performClick();
        // The error text carries the HTTP 500, and SR1001 keeps its seeded assign_to 2.
        assertTrue(awaitAlert(SweetAlertDialog.ERROR_TYPE).getContentText().contains("HTTP 500"));
        assertEquals("2", backend.store().find("service_requests", "request_id", "SR1001").get("assign_to").getAsString());
    }

    /**
     * Builds the screen and idles the looper until the list's adapter is set, meaning the first
     * load has arrived.
     */
    private static AdminActivity listed() throws Exception {
        AdminActivity admin = Robolectric.setupActivity(AdminActivity.class);
        RecyclerView rv = admin.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> rv.getAdapter() != null);
        return admin;
    }

    static List<View> rows(AdminActivity admin) {
        RecyclerView rv = admin.findViewById(R.id.recyclerView);
        // RecyclerView makes child views only on layout; an exact 1080 by 6000 pixel size is tall
        // enough for the seeded rows to all be laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reads one TextView per row, laying the list out again on each call so the result reflects
     * the latest filter or reload.
     */
    static List<String> column(AdminActivity admin, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(admin)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Opens the popup menu and taps its item with the title. */
    private static void menu(AdminActivity admin, String title) {
        admin.findViewById(R.id.imageMenu).performClick();
        // Clicking the menu icon shows a PopupWindow, and Robolectric records the latest one on
        // the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's ListView sits somewhere inside the popup's content view, so it is searched
        // for.
        ListView items = list(popup.getContentView());
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(title)) {
                // The click passes a null view and uses the position as the id; the loop does not
                // stop, so every item with a matching title is clicked.
                items.performItemClick(null, i, i);
            }
        }
    }

    /**
     * A depth-first search that returns the first ListView in the tree, or null when there is
     * none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition also checks for ViewGroup, so a plain View ends the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
