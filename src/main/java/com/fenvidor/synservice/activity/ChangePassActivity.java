/*
 * Checks the two password fields on the device before any network work, and sends a request only
 * when both checks pass and the device is online. The mobile number read in onCreate is the only
 * state the click handler and the request share. The request passes its reply to
 * changePassCallBack, which parses it into a StatusResponse. The callback then either closes the
 * screen or shows the server's message and leaves the form open for another try.
 */
package com.fenvidor.synservice.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.StatusResponse;
import com.fenvidor.synservice.request.ChangePassRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

/**
 * Last step of the password reset: the new password entered twice is sent for the mobile from
 * OtpActivity; on success the screen closes back to the login screen.
 */
public class ChangePassActivity extends AppCompatActivity {

    FloatingActionButton button;
    CardView back;
    EditText edPass, edConfirmPass;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_pass);

        // Read once when the screen is created; when the extra is absent this is null, and that
        // null is what changePassword receives.
        mobile = getIntent().getStringExtra("mobile");

        button = (FloatingActionButton) findViewById(R.id.fab);
        back = (CardView) findViewById(R.id.back_card_view);
        edPass = (EditText) findViewById(R.id.edPass);
        edConfirmPass = (EditText) findViewById(R.id.edConfirmPass);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before comparing, so "abc" and "abc " count as a match,
                // and the trimmed value is the one sent.
                String pass = edPass.getText().toString().trim();
                // The checks run in a fixed order: an empty password first, then a mismatch, then
                // connectivity. Each failing branch only shows a warning and never calls the
                // server.
                if (pass.isEmpty()) {
                    new SweetAlertDialog(ChangePassActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter New Password")
                            .show();
                } else if (!pass.equals(edConfirmPass.getText().toString().trim())) {
                    new SweetAlertDialog(ChangePassActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Passwords Do Not Match")
                            .show();
                } else if (SyndicateApplication.getInstance().isOnline()) {
                    // The progress dialog opens before the request is made, so it is already
                    // showing when the reply or error arrives.
                    changePassCallBack.startProgressDialog("Authentication", "Please Wait...");
                    new ChangePassRequest(getApplicationContext()).changePassword(mobile, pass, changePassCallBack);
                } else {
                    // Offline: BaseCallBack's alert box is shown and nothing is sent; the typed
                    // passwords stay in the fields.
                    changePassCallBack.showAlertBox();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Built as a field initializer, so the callback already exists when onCreate installs the
     * click listener that uses it.
     */
    private final BaseCallBack<JSONObject> changePassCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("res : ", result.toString());
            StatusResponse response = new Gson().fromJson(result.toString(), StatusResponse.class);
            // Only the status string "1" counts as success. Any other status keeps the screen open
            // and shows the server's own message in a warning.
            if (response.getStatus().equals("1")) {
                Toast.makeText(getApplicationContext(), response.getResponse(), Toast.LENGTH_SHORT).show();
                // Closing this screen returns to whatever started it; the reply's message is shown
                // as a toast because the screen is gone.
                finish();
            } else {
                new SweetAlertDialog(ChangePassActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(response.getResponse())
                        .show();
            }
        }
    };
}
