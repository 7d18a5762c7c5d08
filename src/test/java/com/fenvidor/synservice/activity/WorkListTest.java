/*
 * Checks, under Robolectric, that the call list on MainActivity opens RequestDetailActivity with
 * the right extras for each row. A saved "response" preference (status 1, user_type 2, emp_id 2)
 * is written before MainActivity starts. The first row must send action "ack" for work 1, with an
 * empty engg_ack and the work as JSON in onhold_info. The second row must send action "accept" for
 * work 2. That intent then starts the detail screen, which must come to show SR1002.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

    @Test
    public void callOpensItsDetailToAcknowledgeOrToWorkOn() throws Exception {
        Backend.start();
        // Written before setupActivity so it is already in preferences when MainActivity is
        // created.
        PreferencesUtil.saveToPrefs(RuntimeEnvironment.getApplication(), "response",
                "{\"status\":\"1\",\"user_type\":\"2\",\"emp_id\":\"2\"}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView calls = main.findViewById(R.id.recyclerView);
        // The adapter is only set once the list data arrives, so the test waits for it before
        // touching any row.
        Backend.waitFor(() -> calls.getAdapter() != null);
        // Measuring and laying out the RecyclerView in a 1000 by 2000 box makes it create its row
        // views; without this, getChildAt(0) would return null.
        calls.measure(0, 0);
        calls.layout(0, 0, 1000, 2000);

        calls.getChildAt(0).performClick();
        Intent ack = shadowOf(main).getNextStartedActivity();
        assertEquals(RequestDetailActivity.class.getName(), ack.getComponent().getClassName());
        assertEquals("1", ack.getStringExtra("workId"));
        assertEquals("ack", ack.getStringExtra("action"));
        assertEquals("2", ack.getStringExtra("engg_id"));
        assertEquals("", ack.getStringExtra("engg_ack"));
        // onhold_info carries the whole Work as JSON; decoding it with Gson must give request id
        // SR1001, the request behind work 1.
        assertEquals("SR1001", new Gson().fromJson(ack.getStringExtra("onhold_info"), Work.class).getRequest_id());

        calls.getChildAt(1).performClick();
        Intent accept = shadowOf(main).getNextStartedActivity();
        assertEquals("2", accept.getStringExtra("workId"));
        assertEquals("accept", accept.getStringExtra("action"));

        RequestDetailActivity detail = Robolectric.buildActivity(RequestDetailActivity.class, accept).setup().get();
        final TextView requestId = detail.findViewById(R.id.request_id);
        // The detail screen fills its views after it starts, so the test waits until the
        // request_id text contains SR1002 rather than asserting at once.
        Backend.waitFor(() -> requestId.getText().toString().contains("SR1002"));
    }
}
