/*
 * Loads and lists the customer remarks for one work item. The caller passes the item as a JSON
 * string under ONHOLD_INFO. getList parses it with Gson, shows a progress dialog and, when online,
 * sends HCRRequest with the item's id. historycallBack parses the reply into HCRModel and closes
 * the dialog. It then either sets a HisCustRemarksRVA adapter or shows an error view reading
 * "Customer Remarks Not Available" in place of mainLayout's content. onCreate starts the only
 * load.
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
import com.fenvidor.synservice.adapter.HisCustRemarksRVA;
import com.fenvidor.synservice.model.HCRModel;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.request.HCRRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class HisCustRemarksActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers must place the work item's JSON.
     */
    public static final String ONHOLD_INFO = "onhold_info";
    RecyclerView recyclerView;
    LinearLayout mainLayout;
    /**
     * Filled from the intent each time getList runs. Only its id is used, as the request
     * parameter.
     */
    private Work work;
    ProgressDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_cust_remarks);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Customer Remarks");
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The load starts after recyclerView and mainLayout are found, because the reply handler
        // writes to both.
        getList();
    }

    public void getList() {

        // Shown before the connectivity check, so the offline branch below and historycallBack
        // each dismiss it.
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setTitle("Loading. Please wait...");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();

        Intent intent = getIntent();
        // Gson turns the extra's JSON into a Work object.
        work = new Gson().fromJson(intent.getStringExtra(ONHOLD_INFO), Work.class);

        if (SyndicateApplication.getInstance().isOnline()) {
            // The request is built with the application context, not the activity.
            HCRRequest request = new HCRRequest(getApplicationContext());
            request.getHCR(work.getId(), historycallBack);
        } else {
            progressdialog.dismiss();
            historycallBack.showAlertBox();
        }

    }

    private final BaseCallBack<JSONObject> historycallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res : ", data.toString());
            HCRModel hcrModel = new Gson().fromJson(data.toString(), HCRModel.class);
            // Dismissing before the status checks closes the dialog on success and on error alike.
            progressdialog.dismiss();

            if (hcrModel.getStatus().equals("1")) {
                // A null or empty list leads to the error view.
                if (hcrModel.getHistory_customer_remarks() != null && hcrModel.getHistory_customer_remarks().size() > 0) {
                    // The adapter receives this activity as context and the remarks list to
                    // display.
                    HisCustRemarksRVA hisCustRemarksRVA = new HisCustRemarksRVA(HisCustRemarksActivity.this,hcrModel.getHistory_customer_remarks());
                    recyclerView.setAdapter(hisCustRemarksRVA);
                } else {
                    // Removing every child of mainLayout and hiding recyclerView leaves the
                    // inflated error view as the only visible content.
                    mainLayout.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                    TextView textView = (TextView) v.findViewById(R.id.error);
                    textView.setText("Customer Remarks Not Available");
                    mainLayout.addView(v);
                }
            } else {
                // A status other than the string "1" is handled the same way as an empty list.
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                TextView textView = (TextView) v.findViewById(R.id.error);
                textView.setText("Customer Remarks Not Available");
                mainLayout.addView(v);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up closes the screen, and the item is then passed to the superclass as well.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
