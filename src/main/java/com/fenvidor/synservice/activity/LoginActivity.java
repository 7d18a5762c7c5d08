/*
 * Collects a username and password, requires both to be non-blank after trimming, and when the
 * device is online sends them through LoginRequest with one shared BaseCallBack. The callback
 * parses the JSON reply with Gson into LoginResponse. On status "1" it saves the raw reply under
 * "response" and the username under "username" in preferences, opens AdminActivity for user_type
 * "1" or MainActivity otherwise, and closes itself. Any other status shows the server's message in
 * a warning dialog. The user and pass fields carry values from the click handler to the callback.
 */
package com.fenvidor.synservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.request.LoginRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    FloatingActionButton button;
    TextView forgotPass;
    EditText edUser, edPass;
    /**
     * Trimmed copies of the inputs, rewritten on each button tap and read later by the callback,
     * so the username saved is the one from the latest tap.
     */
    String user, pass;

    CoordinatorLayout main_layout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        forgotPass = (TextView) findViewById(R.id.forgotPassText);
        button = (FloatingActionButton) findViewById(R.id.fab);
        main_layout = (CoordinatorLayout)findViewById(R.id.main_layout) ;


        edUser = (EditText) findViewById(R.id.edUser);
        edPass = (EditText) findViewById(R.id.edPass);

        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this, ForgotPassActivity.class);
                startActivity(intent);
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when some view has focus, using the tapped button's
                // window token.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Both values are trimmed, so input of only spaces counts as empty; for example "
                // bob " becomes "bob".
                user = edUser.getText().toString().trim();
                pass = edPass.getText().toString().trim();

                // The username is checked first, so with both fields empty only the username
                // warning appears.
                if (user.isEmpty() || user.equals(""))
                {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Username")
                            .show();
                }
                else if(pass.isEmpty() || pass.equals("") )
                {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Password")
                            .show();
                }
                else {

                    // When offline nothing is sent, and the callback's alert box is shown instead.
                    if (SyndicateApplication.getInstance().isOnline()) {
                        LoginRequest request = new LoginRequest(getApplicationContext());
                        // The progress dialog is started on the same callback object that later
                        // receives the reply.
                        loginResponseBaseCallBack.startProgressDialog("Authentication", "Please Wait...");
                        request.login(user, pass, loginResponseBaseCallBack);
                    } else {
                        loginResponseBaseCallBack.showAlertBox();
                    }
                }
            }
        });
    }

    /**
     * Built when the activity is constructed, with the activity as its context; this single
     * instance serves every login attempt.
     */
    private final BaseCallBack<JSONObject> loginResponseBaseCallBack = new BaseCallBack<JSONObject>(LoginActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("LoginRes : ", result.toString());
            LoginResponse loginResponse = new Gson().fromJson(result.toString(), LoginResponse.class);
            if (loginResponse.getStatus().equals("1")) {
                // The whole reply is kept as text so SplashActivity can later rebuild the same
                // LoginResponse and route without a new login.
                PreferencesUtil.saveToPrefs(getApplicationContext(), "response", result.toString());
                PreferencesUtil.saveToPrefs(getApplicationContext(), "username", user);


                Toast.makeText(getApplicationContext(),loginResponse.getResponse(),Toast.LENGTH_SHORT).show();


                // Only user_type "1" opens AdminActivity; every other value goes to MainActivity.
                if(loginResponse.getUser_type().equals("1"))
                {
                    Intent intent = new Intent(LoginActivity.this, AdminActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();

                }
                else
                {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }
                // finish() does not end the activity at once, so these lines still run and clear
                // both fields.
                edUser.setText("");
                edPass.setText("");
            } else {
                // On failure the screen stays open and the server's response text is shown,
                // prefixed by spaces.
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText("      "+loginResponse.getResponse())
                        .show();
            }
        }
    };
}
