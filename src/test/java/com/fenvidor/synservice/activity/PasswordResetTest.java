/*
 * End-to-end tests cover the password reset, from the forgot-password screen through the OTP
 * screen to the change-password screen. Each screen finishes after it succeeds, and the next one
 * is built from the intent it started, so the mobile number travels through the extras. The OTP is
 * read from the user row in backend.store(), and the result is checked by real logins through
 * LoginRequest. A second test checks that a mobile number without ten digits is refused on the
 * first screen.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.widget.EditText;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.backend.BackendServer;
import com.fenvidor.synservice.request.LoginRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.goodiebag.pinview.Pinview;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * This must be the mobile number of the stored user whose username "tech" is logged in with at
     * the end.
     */
    private static final String MOBILE = "9000000002";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void resetPathSetsTheNewPassword() throws Exception {
        final ForgotPassActivity forgot = Robolectric.setupActivity(ForgotPassActivity.class);
        ((EditText) forgot.findViewById(R.id.edPhone)).setText(MOBILE);
        forgot.findViewById(R.id.fab).performClick();
        // Each screen finishes only after its request succeeds, so isFinishing is what the test
        // waits for.
        Backend.waitFor(() -> forgot.isFinishing());
        Intent toOtp = shadowOf(forgot).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());

        final OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, toOtp).setup().get();
        // The OTP is not shown anywhere, so it is read from the user row found by mobile number.
        String code = backend.store().find("users", "mobile", MOBILE).get("otp").getAsString();
        ((Pinview) otp.findViewById(R.id.pinview)).setText(code);
        otp.findViewById(R.id.fab).performClick();
        Backend.waitFor(() -> otp.isFinishing());
        Intent toChange = shadowOf(otp).getNextStartedActivity();
        // The OTP screen passes the mobile number on, and the change screen uses it to pick the
        // user.
        assertEquals(MOBILE, toChange.getStringExtra("mobile"));

        final ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, toChange).setup().get();
        ((EditText) change.findViewById(R.id.edPass)).setText("fresh456");
        ((EditText) change.findViewById(R.id.edConfirmPass)).setText("fresh456");
        change.findViewById(R.id.fab).performClick();
        Backend.waitFor(() -> change.isFinishing());

        // The new password now logs in with status "1", and the old one is refused with "0".
        assertEquals("1", login("tech", "fresh456").getString("status"));
        assertEquals("0", login("tech", "tech123").getString("status"));
    }

    @Test
    public void mobileOfOtherThanTenDigitsIsRefused() {
        ForgotPassActivity forgot = Robolectric.setupActivity(ForgotPassActivity.class);
        ((EditText) forgot.findViewById(R.id.edPhone)).setText("98765");
        forgot.findViewById(R.id.fab).performClick();
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(SweetAlertDialog.WARNING_TYPE, alert.getAlerType());
        assertTrue(!forgot.isFinishing());
    }

    private JSONObject login(String user, String pass) throws Exception {
        // A one-element array lets the anonymous callback hand its result out; waitFor blocks
        // until onDataReady has run.
        final JSONObject[] reply = new JSONObject[1];
        new LoginRequest(RuntimeEnvironment.getApplication()).login(user, pass, new BaseCallBack<JSONObject>() {
            @Override
            public void onDataReady(JSONObject data) {
                reply[0] = data;
            }
        });
        Backend.waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
