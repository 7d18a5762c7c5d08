/*
 * Tests cover a technician's completed-calls list, the per-call history screens, voice notes,
 * offline behaviour and the home menu, all against the server from Backend.start(). Logging in
 * goes through the LoginActivity form so that the app itself stores the login the later screens
 * need. History screens are opened with the intent extra the request detail screen supplies, and
 * the HISTORY_SCREENS table lets three tests loop over the same five screens. Helpers wait either
 * for a list adapter, then lay the list out, or for the error view that replaces the list, and
 * both fail if a ProgressDialog is still showing.
 */
package com.fenvidor.synservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.backend.BackendServer;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Each history screen: a call with one entry there, the entry, who and when, the text with none. */
    private static final Object[][] HISTORY_SCREENS = {
            {OnHoldActivity.class, "2", "Customer asked to come back after the weekend",
                    "Ravi Kumar , 2026-12-12 16:20:00", "On Hold History Not Available"},
            {WorkHistoryActivity.class, "3", "Replaced the capacitor and tested for one hour",
                    "Ravi Kumar , 2026-12-10 12:50:00", "Work History Not Available"},
            {WorkNotesActivity.class, "3", "Start capacitor found burnt",
                    "Ravi Kumar , 2026-12-10 12:40:00", "Work Notes Not Available"},
            {HisCustRemarksActivity.class, "2", "Please call before visiting",
                    "Ravi Kumar , 2026-12-12 16:25:00", "Customer Remarks Not Available"},
            {HisCoNotesActivity.class, "3", "Window unit not starting",
                    "Asha Admin , 2026-12-10 09:30:00", "Customer Notes Not Available"}};

    /** Logs a technician in through LoginActivity, which stores the login; returns its start of the home. */
    private static Intent login(String user, String pass) throws Exception {
        // Set up with no intent. After the fab click the screen sends the login and finishes on
        // success, so isFinishing is the signal to wait for; the intent it started, the home
        // screen, is returned.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edUser)).setText(user);
        ((EditText) login.findViewById(R.id.edPass)).setText(pass);
        login.findViewById(R.id.fab).performClick();
        Backend.waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * The home intent is dropped, and JobListActivity is opened directly using the login that the
     * login screen stored.
     */
    private static JobListActivity completedCalls(String user, String pass) throws Exception {
        login(user, pass);
        return Robolectric.setupActivity(JobListActivity.class);
    }

    /** Waits for a list screen's rows and lays them out. */
    private static RecyclerView rows(Activity screen) throws Exception {
        // The list is final because the waitFor lambda captures it.
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertNoProgressShowing();
        // measure(0, 0) passes UNSPECIFIED specs; the 1000 by 2000 layout that follows binds the
        // visible rows as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Checks every dialog shown during the test so far: each ProgressDialog must have been
     * dismissed.
     */
    private static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a history screen with the Work JSON as RequestDetailActivity puts it. */
    @SuppressWarnings("unchecked")
    private static Activity history(Object screen, String workId) {
        // The extra carries JSON with only the work id, for example "3" gives {"id":"3"}. The
        // unchecked casts rely on each table entry being an Activity class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<? extends Activity>) screen);
        intent.putExtra("onhold_info", "{\"id\":\"" + workId + "\"}");
        return Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
    }

    /** Opens a call's voice notes as a completed call's row does. */
    private static VoiceHistoryActivity voiceNotes(String reqId) {
        // The reqId extra names the call whose voice notes are fetched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceHistoryActivity.class);
        intent.putExtra("reqId", reqId);
        return Robolectric.buildActivity(VoiceHistoryActivity.class, intent).setup().get();
    }

    /** Waits for a screen's error view, which takes the list's place, and returns its text. */
    private static String errorView(Activity screen) throws Exception {
        // Once the error view exists, mainLayout must hold it as its only child, which proves the
        // list was removed. That child is read as a TextView.
        Backend.waitFor(() -> screen.findViewById(R.id.error) != null);
        assertNoProgressShowing();
        ViewGroup main = screen.findViewById(R.id.mainLayout);
        assertEquals(1, main.getChildCount());
        return ((TextView) main.getChildAt(0)).getText().toString();
    }

    @Test
    public void completedCallOpensItsVoiceNotesAndInvoice() throws Exception {
        // The server is kept here to check that the invoice file was stored.
        BackendServer backend = Backend.start();
        JobListActivity jobs = completedCalls("tech", "tech123");
        RecyclerView list = rows(jobs);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("SR1003", text(row, R.id.request_id));
        assertEquals("Time Out : 2026-12-10 13:00:00", text(row, R.id.timeout));

        // A row click starts the voice notes screen with the call's id "3" as reqId, not with the
        // request number the row shows.
        row.performClick();
        Intent voice = shadowOf(jobs).getNextStartedActivity();
        assertEquals(VoiceHistoryActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("3", voice.getStringExtra("reqId"));

        // The invoice click fetches the PDF before it starts the viewer, so the test waits for a
        // started activity. The store must hold the generated file.
        row.findViewById(R.id.invoiceLayout).performClick();
        Backend.waitFor(() -> shadowOf(jobs).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(jobs).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf").endsWith("/files/invoice_SR1003.pdf"));
        assertEquals("emp", pdf.getStringExtra("from"));
        assertNotNull(backend.store().file("invoice_SR1003.pdf"));

        // Back from the list starts the home screen and finishes the list.
        jobs.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(jobs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jobs.isFinishing());
    }

    @Test
    public void engineerWithNoCompletedCallsSeesTheErrorView() throws Exception {
        // Adds a user with no completed calls to the users table, so the list screen shows its
        // error text instead of rows.
        Backend.start().store().table("users").add(JsonParser.parseString(
                "{\"username\":\"suresh\",\"password\":\"suresh123\",\"user_type\":\"2\",\"emp_id\":\"3\"}"));
        assertEquals("Job Details Not Available", errorView(completedCalls("suresh", "suresh123")));
    }

    @Test
    public void historyScreensShowTheCallsEntries() throws Exception {
        Backend.start();
        for (Object[] screen : HISTORY_SCREENS) {
            RecyclerView list = rows(history(screen[0], (String) screen[1]));
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(screen[2], text(list.getChildAt(0), R.id.notes));
            assertEquals(screen[3], text(list.getChildAt(0), R.id.datename));
            // on_hold is visible only on the on-hold screen and gone on the other four.
            assertEquals(screen[0] == OnHoldActivity.class ? View.VISIBLE : View.GONE,
                    list.getChildAt(0).findViewById(R.id.on_hold).getVisibility());
        }
        // A new on-hold screen is opened to read the hold-until line of its single entry.
        assertEquals("On Hold Till : 2026-12-13", text(rows(history(OnHoldActivity.class, "2")).getChildAt(0), R.id.on_hold));
    }

    @Test
    public void historyScreensWithNoEntriesShowTheirErrorView() throws Exception {
        Backend.start();
        for (Object[] screen : HISTORY_SCREENS) {
            // Work id "4" has no entries on any of the five screens.
            assertEquals(screen[4], errorView(history(screen[0], "4")));
        }
    }

    @Test
    public void offlineListScreensSayNoInternetAndStopLoading() throws Exception {
        Backend.start();
        login("tech", "tech123");
        // The active network is cleared only after login, so the login request itself still goes
        // through; every screen opened afterwards sees no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertOffline(Robolectric.setupActivity(JobListActivity.class));
        for (Object[] screen : HISTORY_SCREENS) {
            assertOffline(history(screen[0], "3"));
        }
    }

    /** The screen just opened shows the no-network alert, no spinner, and never gets a list. */
    private static void assertOffline(Activity opened) throws Exception {
        // The latest dialog must be the no-internet alert. After it is dismissed, the sleep and
        // looper idle give any request started anyway time to finish, and the list must still have
        // no adapter.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("No Internet !!!", text(alert.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        alert.dismiss();
        assertNoProgressShowing();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) opened.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void voiceNotesShowWithTheirRepliesAndNoneClosesTheScreen() throws Exception {
        Backend.start();
        // Call "3" has one voice note with one reply.
        RecyclerView notes = rows(voiceNotes("3"));
        assertEquals(1, notes.getAdapter().getItemCount());
        View note = notes.getChildAt(0);
        assertEquals("Ravi Kumar", text(note, R.id.name));
        assertEquals("2026-12-10 12:45:00", text(note, R.id.datename));
        // Each note row holds its own nested RecyclerView, bound to that note's replies.
        RecyclerView replies = note.findViewById(R.id.repliesRv);
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("Noted, capacitor stock updated", text(replies.getChildAt(0), R.id.name));
        assertEquals("2026-12-10 14:00:00", text(replies.getChildAt(0), R.id.datename));

        // Call "1" has no voice notes: a warning shows, and its confirm button finishes the
        // screen.
        VoiceHistoryActivity none = voiceNotes("1");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, warning.getAlerType());
        assertEquals("Voice Notes Not Found !!!", text(warning.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void homeMenuOpensTheCallsCompletedAndLogsOut() throws Exception {
        Backend.start();
        Intent toHome = login("tech", "tech123");
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        // clickMenuItem returns true when the menu handled the item; the jobs item starts the
        // completed-calls list and finishes home.
        assertTrue(shadowOf(home).clickMenuItem(R.id.jobs));
        assertEquals(JobListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A second home screen is built from the same intent, because the first one is already
        // finishing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        assertTrue(shadowOf(again).clickMenuItem(R.id.logout));
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK. Logout also empties the
        // "response" preference and shows a toast.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", PreferencesUtil.getFromPrefs(again, "response", ""));
        assertEquals("Logged Out Successfully", ShadowToast.getTextOfLatestToast());
    }
}
