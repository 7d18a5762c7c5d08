/*
 * Shows the engineer solution history for one Work, which the caller passes as JSON in the
 * launching intent. onCreate sets up the toolbar and a vertical RecyclerView, then calls getList.
 * getList reads the Work and sends a WorkHistoryRequest for its id, with historycallBack as the
 * receiver. The callback parses the reply into WorkHistoryListModel and then either binds a
 * WorkHistoryRVA or swaps in an error view. progressdialog is shared: getList creates and shows
 * it, and either the offline branch or onDataReady dismisses it. The up arrow finishes the
 * activity.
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
import com.fenvidor.synservice.adapter.WorkHistoryRVA;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.model.WorkHistoryListModel;
import com.fenvidor.synservice.request.WorkHistoryRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class WorkHistoryActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the launching code puts the Work as a JSON string; getList
     * reads it back with Gson.
     */
    public static final String ONHOLD_INFO= "onhold_info";
    /**
     * Parent of recyclerView; both error branches clear it and put a single error view in its
     * place.
     */
    LinearLayout mainLayout;

    RecyclerView recyclerView;
    /**
     * Assigned only in getList, so getList must run before the callback's onDataReady can dismiss
     * it.
     */
    ProgressDialog progressdialog;
    private Work work;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workhistory_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Engineer Solutions");

        mainLayout=(LinearLayout)findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Runs after mainLayout and recyclerView are assigned, because the callback writes to
        // both.
        getList();

    }

    /**
     * Shows a spinner, reads the Work from the launching intent and asks for its history by id.
     * The answer arrives in historycallBack, which dismisses the spinner.
     */
    public void getList() {

        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setTitle("Loading. Please wait...");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();

        Intent intent = getIntent();
        // The Work is kept in a field, but only its id is sent with the request below.
        work = new Gson().fromJson(intent.getStringExtra(ONHOLD_INFO), Work.class);


        // When offline no request is sent, so the spinner is dismissed here because the callback's
        // onDataReady will not run.
        if (SyndicateApplication.getInstance().isOnline()) {
            new WorkHistoryRequest(getApplicationContext()).getHistory(work.getId(),historycallBack);
        } else {
            progressdialog.dismiss();
            historycallBack.showAlertBox();
        }
    }

    /**
     * Status "1" with a non-empty list fills the RecyclerView. Any other status, or an empty list,
     * replaces the layout's contents with one error view.
     */
    private final BaseCallBack<JSONObject> historycallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {
            Log.d("res : ", jsonObject.toString());
            Gson gson = new Gson();
            WorkHistoryListModel workHistoryListModel = gson.fromJson(jsonObject.toString(), WorkHistoryListModel.class);
            // Dismissed before branching so every outcome clears the spinner.
            progressdialog.dismiss();
            // Status is compared as the string "1", so a reply that Gson parses with any other
            // status text takes the error branch.
            if (workHistoryListModel.getStatus().equals("1")) {

                // Both checks are needed: the list is null when the reply has no such field, and
                // an empty array also counts as no history.
                if (workHistoryListModel.getHistory_engg_solutions()!=null && workHistoryListModel.getHistory_engg_solutions().size() > 0){
                    WorkHistoryRVA adapter = new WorkHistoryRVA(WorkHistoryActivity.this,workHistoryListModel.getHistory_engg_solutions());
                    recyclerView.setAdapter(adapter);
                }else {
                    // removeAllViews already detaches recyclerView from mainLayout; it is also set
                    // to GONE.
                    mainLayout.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    // Inflating with a null root drops the XML root's layout_* attributes, so
                    // addView below gives the view default layout params.
                    View view = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                    ((TextView)view.findViewById(R.id.error)).setText("Work History Not Available");
                    mainLayout.addView(view);
                }


            } else {
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                View view = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                ((TextView)view.findViewById(R.id.error)).setText("Work History Not Available");
                mainLayout.addView(view);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; every item still goes on to super.
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
