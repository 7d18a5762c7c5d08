/*
 * Plays a zoom-and-fade on the logo, then after a fixed delay routes using the stored login reply.
 * With nothing saved under "response" it opens LoginActivity. Otherwise it parses the saved JSON
 * into LoginResponse and opens AdminActivity for user_type "1" or MainActivity for any other
 * value. The splash finishes on every path.
 */
package com.fenvidor.synservice.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.util.PreferencesUtil;

public class SplashActivity extends AppCompatActivity {
    // Set the duration of the splash screen
    private static int SPLASH_TIME_OUT = 3000;
    private ImageView imgAppIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        animateAppIcon();
        // The delay counts from onCreate. The animation starts at 500 ms and lasts 1200 ms, so it
        // ends near 1700 ms, well before the 3000 ms switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /********************************************************************
                 Here we are checking that already user logged in or not
                 *******************************************************************/

                String loginPrefs = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                // "" is the default passed to getFromPrefs, so an empty result means no login
                // reply was stored.
                if (loginPrefs.isEmpty()) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // This is the raw reply LoginActivity stored on success, so the same user_type
                    // rule picks the screen.
                    LoginResponse response = new Gson().fromJson(loginPrefs, LoginResponse.class);
                    if(response.getUser_type().equals("1"))
                    {
                        Intent intent = new Intent(SplashActivity.this, AdminActivity.class);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                // Runs after either branch, so the splash never stays on the back stack.
                SplashActivity.this.finish();

            }
        }, SPLASH_TIME_OUT);
    }

    private void animateAppIcon() {

        imgAppIcon.setImageResource(R.drawable.app_logo);
        // Scale goes from 5 to 1, so the icon starts five times its size and shrinks to normal.
        ObjectAnimator scaleDown_x = ObjectAnimator.ofFloat(imgAppIcon, "scaleX", 5, 1);
        scaleDown_x.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown_x.setDuration(1200);

        ObjectAnimator scaleDown_y = ObjectAnimator.ofFloat(imgAppIcon, "scaleY", 5, 1);
        scaleDown_y.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown_y.setDuration(1200);

        // Alpha goes from 0 to 1, so the icon fades in while it shrinks.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imgAppIcon, "alpha", 0, 1);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeIn.setDuration(1200);
        AnimatorSet scaleDown = new AnimatorSet();
        // All three animators run together with the same 1200 ms duration and interpolator, so
        // size and fade stay in step.
        scaleDown.play(scaleDown_x).with(scaleDown_y).with(fadeIn);
        // The 500 ms start delay applies to the whole set.
        scaleDown.setStartDelay(500);
        scaleDown.start();

    }
}
