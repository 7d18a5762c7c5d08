/*
 * Loads the engineer's assigned calls each time the screen becomes visible. The cached login reply
 * supplies the employee id, which is passed to WorkListRequest together with worksCallBack. When
 * the reply arrives, the callback replaces mainLayout's contents with either the list or a
 * ready-made error label. The options menu switches to the completed-calls screen and finishes
 * this one, or removes the stored login data and starts the login screen in a cleared task.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.WorkListRVAdapter;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.WorkListModel;
import com.fenvidor.synservice.request.WorkListRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

/**
 * The technician's home: the calls assigned to the logged-in engineer, reloaded each time the
 * screen shows. The menu opens the calls completed and logs out.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout mainLayout;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        setTitle("My Calls");
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with attachToRoot false and kept in a field, so the same label can be added to
        // and removed from mainLayout on every reload.
        errorText = (TextView) getLayoutInflater().inflate(R.layout.layout_error_white, mainLayout, false);
        errorText.setText("Calls Not Available");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login reply is stored as JSON under pref key "response", the same key that logout
        // removes below.
        String res = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        LoginResponse loginResponse = new Gson().fromJson(res, LoginResponse.class);
        // Because this runs in onResume, returning from a call's detail screen fetches the list
        // again and shows any status change.
        if (SyndicateApplication.getInstance().isOnline()) {
            worksCallBack.startProgressDialog("Please Wait.,", "Loading");
            new WorkListRequest(getApplicationContext()).getWorks(loginResponse.getEmp_id(), worksCallBack);
        } else {
            worksCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<JSONObject> worksCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res : ", data.toString());
            WorkListModel model = new Gson().fromJson(data.toString(), WorkListModel.class);
            // Clearing first means each reload shows exactly one of the two views, and neither the
            // list nor the label is added a second time.
            mainLayout.removeAllViews();
            // The list is shown only when all three conditions hold. For example, status "1" with
            // an empty works array still shows "Calls Not Available".
            if (model.getStatus().equals("1") && model.getWorks() != null && model.getWorks().size() > 0) {
                mainLayout.addView(recyclerView);
                recyclerView.setAdapter(new WorkListRVAdapter(MainActivity.this, model.getWorks()));
            } else {
                mainLayout.addView(errorText);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.jobs:
                // JobListActivity's Back starts this screen again.
                startActivity(new Intent(MainActivity.this, JobListActivity.class));
                // Finishing keeps the two screens from stacking on each other.
                finish();
                return true;
            case R.id.logout:
                Toast.makeText(getApplicationContext(), "Logged Out Successfully", Toast.LENGTH_LONG).show();
                // Removing all three keys means the next onResume or login finds no cached reply
                // or credentials.
                PreferencesUtil.removePrefs(getApplicationContext(), "response");
                PreferencesUtil.removePrefs(getApplicationContext(), "username");
                PreferencesUtil.removePrefs(getApplicationContext(), "password");
                Intent loginActivityIntent = new Intent(MainActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, this screen included,
                // so Back on the login screen cannot reopen the calls list.
                loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginActivityIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
