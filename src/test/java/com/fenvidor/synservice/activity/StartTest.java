/*
 * Drives one launch end to end under Robolectric. The splash screen starts login only after the
 * main looper has advanced three seconds. Login with a technician's credentials finishes that
 * screen and starts the main screen, whose list must then show two calls. Each screen is built
 * from the intent the screen before it started, so the test follows the app's own navigation
 * instead of opening screens directly.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenvidor.synservice.Backend;
import com.fenvidor.synservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app: SplashActivity under Robolectric with the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToLoginAndTechnicianLandsOnTheirCalls() throws Exception {
        // The server must be running before the splash is set up, since the screens after it make
        // requests as soon as they open.
        Backend.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing has started right after setup, so the move to login waits on the main looper
        // rather than happening in onCreate.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the main looper's clock by three seconds and runs any delayed posts that fall
        // due within that time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edUser)).setText("tech");
        ((EditText) login.findViewById(R.id.edPass)).setText("tech123");
        login.findViewById(R.id.fab).performClick();
        // The login answer arrives asynchronously, so Backend.waitFor polls until the screen
        // finishes before the intent it started is read.
        Backend.waitFor(() -> login.isFinishing());
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        final RecyclerView calls = main.findViewById(R.id.recyclerView);
        // Waits for an adapter to be attached before counting rows, because getAdapter() on the
        // list returns null until then.
        Backend.waitFor(() -> calls.getAdapter() != null);
        // the seed's open calls assigned to the technician: SR1001 and SR1002
        assertEquals(2, calls.getAdapter().getItemCount());
    }
}
