/*
 * Reads a PIN from a Pinview and, when online, sends it through OTPRequest together with the
 * mobile number from the "mobile" extra. The shared callback parses the reply into OtpResponse.
 * Status "1" shows the server message, opens ChangePassActivity with the same mobile number and
 * closes this screen. Any other status shows the message in a warning dialog. The back card just
 * closes the screen.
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
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.clans.fab.FloatingActionButton;
import com.goodiebag.pinview.Pinview;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.OtpResponse;
import com.fenvidor.synservice.request.OTPRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    FloatingActionButton button;
    CardView back;
    Pinview pinview;
    /**
     * pin is re-read on each tap, while mobile is fixed once in onCreate.
     */
    String pin;
    String mobile;

    CoordinatorLayout main_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp);

        // Read once in onCreate and reused for both the request and the next screen; it is null if
        // the extra is absent.
        mobile = getIntent().getStringExtra("mobile");

        button = (FloatingActionButton) findViewById(R.id.fab);
        back = (CardView)findViewById(R.id.back_card_view) ;
        pinview = (Pinview)findViewById(R.id.pinview) ;

        main_layout = (CoordinatorLayout)findViewById(R.id.main_layout) ;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value is used as the Pinview reports it, without trimming, and the only
                // check is that it is not empty.
                pin = pinview.getValue();

                if(pin.isEmpty() || pin.equals(""))
                {
                    new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter Valid OTP Number")
                            .show();
                }
                else
                {
                    // When offline no request is sent, and the callback's alert box is shown.
                    if (SyndicateApplication.getInstance().isOnline()) {
                        OTPRequest request = new OTPRequest(getApplicationContext());
                        otpBaseCallBack.startProgressDialog("Authentication","Please Wait...");
                        request.otp(mobile, pin, otpBaseCallBack);
                    } else {
                        otpBaseCallBack.showAlertBox();
                    }


                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtpActivity.this.finish();
            }
        });
    }

    /**
     * Created with the activity as its context when the activity is constructed, and shared by
     * every submit.
     */
    private final BaseCallBack<JSONObject> otpBaseCallBack = new BaseCallBack<JSONObject>(OtpActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("res : ", result.toString());
            OtpResponse otpResponse = new Gson().fromJson(result.toString(), OtpResponse.class);
            if (otpResponse.getStatus().equals("1")) {

                Toast.makeText(getApplicationContext(),otpResponse.getResponse(),Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(OtpActivity.this, ChangePassActivity.class);
                // ChangePassActivity receives the same number that was sent with the PIN.
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // ChangePassActivity does not return to PIN entry.
                OtpActivity.this.finish();
            } else {
                // On failure the screen stays open so another PIN can be entered.
                new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(otpResponse.getResponse())
                        .show();
            }
        }
    };
}
