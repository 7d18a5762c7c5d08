/*
 * Loads and lists the customer notes for one work item. The caller passes the item as a JSON
 * string under ONHOLD_INFO. getList parses it with Gson, shows a progress dialog and, when online,
 * sends HCNRequest with the item's id. historycallBack parses the reply into HCNModel and closes
 * the dialog. It then either sets a HisCoNotesRVA adapter or replaces mainLayout's content with an
 * error view reading "Customer Notes Not Available". The list is loaded once, from onCreate.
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
import com.fenvidor.synservice.adapter.HisCoNotesRVA;
import com.fenvidor.synservice.model.HCNModel;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.request.HCNRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class HisCoNotesActivity extends AppCompatActivity {

    /**
     * Intent extra key for the work item's JSON, so callers must store the item under this exact
     * key.
     */
    public static final String ONHOLD_INFO = "onhold_info";
    RecyclerView recyclerView;
    LinearLayout mainLayout;
    /**
     * Parsed from the intent on each getList call, and only its id is sent to the server.
     */
    private Work work;
    ProgressDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_co_notes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Customer Notes");
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The reply handler uses recyclerView and mainLayout, so the load starts only after both
        // have been looked up.
        getList();
    }

    public void getList() {

        // The dialog is shown before the online check, so every path has to dismiss it. The offline
        // branch does that here and the online branch does it in historycallBack.
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setTitle("Loading. Please wait...");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();

        Intent intent = getIntent();
        // Gson maps the extra's JSON fields onto a Work instance.
        work = new Gson().fromJson(intent.getStringExtra(ONHOLD_INFO), Work.class);

        if (SyndicateApplication.getInstance().isOnline()) {
            HCNRequest request = new HCNRequest(getApplicationContext());
            request.getHCN(work.getId(), historycallBack);
        } else {
            progressdialog.dismiss();
            historycallBack.showAlertBox();
        }

    }

    private final BaseCallBack<JSONObject> historycallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject data) {
            Log.d("res : ", data.toString());
            HCNModel hcnModel = new Gson().fromJson(data.toString(), HCNModel.class);
            // The dialog is dismissed before branching, so it closes whatever the response says.
            progressdialog.dismiss();

            if (hcnModel.getStatus().equals("1")) {
                // A null or empty list shows the error view.
                if (hcnModel.getHistory_coodinator_notes() != null && hcnModel.getHistory_coodinator_notes().size() > 0) {
                    // The adapter gets this activity as its context together with the notes list.
                    HisCoNotesRVA hisCoNotesRVA = new HisCoNotesRVA(HisCoNotesActivity.this,hcnModel.getHistory_coodinator_notes());
                    recyclerView.setAdapter(hisCoNotesRVA);
                } else {
                    // Clearing mainLayout and hiding recyclerView leaves the inflated error view
                    // as the only content shown.
                    mainLayout.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                    TextView textView = (TextView) v.findViewById(R.id.error);
                    textView.setText("Customer Notes Not Available");
                    mainLayout.addView(v);
                }
            } else {
                // A status other than the string "1" shows the same message as an empty list, so
                // the two cases look the same on screen.
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                View v = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                TextView textView = (TextView) v.findViewById(R.id.error);
                textView.setText("Customer Notes Not Available");
                mainLayout.addView(v);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes the screen, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
