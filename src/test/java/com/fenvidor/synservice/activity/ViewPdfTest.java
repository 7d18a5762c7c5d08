/*
 * Checks, under Robolectric, that ViewPdfActivity loads the string the invoice request returns
 * under "response" into its pdfView WebView, and that leaving the screen opens AdminActivity when
 * the "from" extra is "admin" and MainActivity when it is "emp".
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.request.InvoiceRequest;
import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPdfTest {

    @Test
    public void showsTheInvoiceAndBackGoesWhereFromSays() throws Exception {
        Backend.start();
        // A one-element array, because the anonymous callback may assign to an element of an
        // effectively final local but not to the local itself.
        final JSONObject[] reply = new JSONObject[1];
        new InvoiceRequest(RuntimeEnvironment.getApplication()).invoice("3", new BaseCallBack<JSONObject>() {
            @Override
            public void onDataReady(JSONObject data) {
                reply[0] = data;
            }
        });
        // The reply only arrives through onDataReady, so the test goes on once reply[0] is set;
        // reading it earlier would throw a NullPointerException.
        Backend.waitFor(() -> reply[0] != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPdfActivity.class);
        intent.putExtra("pdf", reply[0].getString("response"));
        intent.putExtra("from", "admin");
        ViewPdfActivity pdf = Robolectric.buildActivity(ViewPdfActivity.class, intent).setup().get();
        WebView pdfView = pdf.findViewById(R.id.pdfView);
        // The WebView's last loaded URL must equal the response string exactly, unchanged.
        assertEquals(reply[0].getString("response"), shadowOf(pdfView).getLastLoadedUrl());

        pdf.onBackPressed();
        assertEquals(AdminActivity.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());

        // The same intent is reused and putExtra replaces the earlier "from" value, so only the
        // origin differs; this time the screen is left through the home (up) menu item instead of
        // back.
        intent.putExtra("from", "emp");
        ViewPdfActivity emp = Robolectric.buildActivity(ViewPdfActivity.class, intent).setup().get();
        shadowOf(emp).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(emp).getNextStartedActivity().getComponent().getClassName());
    }
}
