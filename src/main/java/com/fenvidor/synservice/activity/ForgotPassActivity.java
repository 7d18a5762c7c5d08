/*
 * Takes a mobile number and asks the server to start a password reset for it. The fab click checks
 * the trimmed number's length. It then sends ForgotRequest with forgotBaseCallBack or, when
 * offline, shows that callback's alert box. On status "1" the callback opens OtpActivity with the
 * number and closes this screen. Any other status shows the server's message in a warning dialog.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import com.fenvidor.synservice.model.ForgotResponse;
import com.fenvidor.synservice.request.ForgotRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class ForgotPassActivity extends AppCompatActivity {

    FloatingActionButton button;
    EditText edPhone;
    CardView back;
    /**
     * Set on each fab click and read later by forgotBaseCallBack, so the number passed on is the
     * one that was submitted.
     */
    String phone;
    CoordinatorLayout main_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView adds content, which is why
        // it runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgot_pass);

        button = (FloatingActionButton) findViewById(R.id.fab);
        back = (CardView) findViewById(R.id.back_card_view);
        main_layout = (CoordinatorLayout) findViewById(R.id.main_layout);
        edPhone = (EditText) findViewById(R.id.edPhone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = edPhone.getText().toString().trim();
                // Only the length decides, because an empty string already fails the length test.
                // "98765 43210" is eleven characters after trimming, since inner spaces are kept,
                // so it gets the warning. Any ten characters pass.
                if (phone.isEmpty() || phone.equals("") || phone.length() != 10) {
                    new SweetAlertDialog(ForgotPassActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Mobile Number")
                            .show();
                } else {
                    // Offline, no request is sent and no progress dialog is started.
                    if (SyndicateApplication.getInstance().isOnline()) {
                        ForgotRequest forgotRequest = new ForgotRequest(getApplicationContext());
                        forgotBaseCallBack.startProgressDialog("Authentication", "Please Wait...");
                        forgotRequest.forgot(phone, forgotBaseCallBack);
                    } else {
                        forgotBaseCallBack.showAlertBox();
                    }
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back card only closes this screen, returning to whatever screen started it.
                finish();
            }
        });

    }

    private final BaseCallBack<JSONObject> forgotBaseCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res : ", data.toString());

            ForgotResponse model = new Gson().fromJson(data.toString(), ForgotResponse.class);

            // Status is compared as the string "1". Any other string takes the warning branch,
            // which keeps the user on this screen.
            if (model.getStatus().equals("1")) {
                Toast.makeText(getApplicationContext(), model.getResponse(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ForgotPassActivity.this, OtpActivity.class);
                // The submitted number travels to OtpActivity under the extra key "mobile".
                intent.putExtra("mobile",phone);
                startActivity(intent);
                finish();
                edPhone.setText("");

            } else {
                new SweetAlertDialog(ForgotPassActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(model.getResponse())
                        .show();
            }
        }
    };
}
