/*
 * Lists the jobs recorded as completed for the signed-in employee. getList reads the stored login
 * reply from preferences, parses it into LoginResponse, shows a progress dialog and, when online,
 * sends JobListRequest with the employee id. jobsCallBack parses the reply into JobListModel and
 * closes the dialog. It then either sets a JobListRVAdapter or shows an error view reading "Job
 * Details Not Available". onCreate and onResume each call getList, so the list is fetched again
 * whenever the screen returns to the front. Leaving through back or Up opens MainActivity.
 */
package com.fenvidor.synservice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.JobListRVAdapter;
import com.fenvidor.synservice.model.JobListModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.request.JobListRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class JobListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout mainLayout;
    /**
     * Replaced on each getList call. onResume, the offline branch and jobsCallBack dismiss
     * whichever dialog is current.
     */
    ProgressDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Calls Completed");
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getList();
    }

    public void getList() {

        // The dialog is created before the online check. The offline branch dismisses it below and
        // jobsCallBack dismisses it once data arrives.
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setTitle("Loading. Please wait...");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();

        // The employee id comes from the login reply saved as a JSON string under "response", not
        // from the intent.
        String res = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        LoginResponse loginResponse = new Gson().fromJson(res, LoginResponse.class);

        if (SyndicateApplication.getInstance().isOnline()) {
            JobListRequest request = new JobListRequest(getApplicationContext());
            request.getJobs(loginResponse.getEmp_id(), jobsCallBack);
        } else {
            progressdialog.dismiss();
            jobsCallBack.showAlertBox();
        }

    }

    private final BaseCallBack<JSONObject> jobsCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res : ", data.toString());
            // Gson maps the reply onto JobListModel, whose status is a string compared with "1"
            // below.
            JobListModel model = new Gson().fromJson(data.toString(), JobListModel.class);
            // Dismissed before the status checks, so the dialog closes on every response.
            progressdialog.dismiss();

            if (model.getStatus().equals("1")) {
                // A null or empty job list shows the error view.
                if (model.getJoblist() != null && model.getJoblist().size() > 0) {
                    // The adapter receives this activity as its context and the job list.
                    JobListRVAdapter adapter = new JobListRVAdapter(JobListActivity.this,model.getJoblist());
                    recyclerView.setAdapter(adapter);
                } else {
                    // Clearing mainLayout and hiding recyclerView leaves only the inflated error
                    // view on screen.
                    mainLayout.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                    TextView textView = (TextView) v.findViewById(R.id.error);
                    textView.setText("Job Details Not Available");
                    mainLayout.addView(v);
                }
            } else {
                // A status other than "1" shows the same message as an empty job list.
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                TextView textView = (TextView) v.findViewById(R.id.error);
                textView.setText("Job Details Not Available");
                mainLayout.addView(v);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. MainActivity is then started, so back leads
        // there rather than to the screen that opened this one.
        super.onBackPressed();
        startActivity(new Intent(JobListActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up goes through onBackPressed, so it also lands on MainActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The dialog from the previous load is dismissed
        // before getList replaces it with a new one.
        progressdialog.dismiss();
        getList();
    }


}
