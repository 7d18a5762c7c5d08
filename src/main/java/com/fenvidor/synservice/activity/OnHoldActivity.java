/*
 * Shows the on-hold history for one work item, which the caller passes as JSON under ONHOLD_INFO.
 * getList shows a spinner and rebuilds the Work with Gson. When online it requests the history by
 * the work's id; when offline it dismisses the spinner and shows the callback's alert box. The
 * callback dismisses the spinner, then fills the RecyclerView through OnHoldListRVAdapter when
 * status is "1" and the list has entries. In every other case it replaces the layout content with
 * an error view.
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
import com.fenvidor.synservice.adapter.OnHoldListRVAdapter;
import com.fenvidor.synservice.model.OnHoldListModel;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.request.OnHoldListRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import org.json.JSONObject;

public class OnHoldActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private Work work;
    LinearLayout mainLayout;
    ProgressDialog progressdialog;
    /**
     * Intent extra key under which the caller supplies the Work as a JSON string.
     */
    public static final String ONHOLD_INFO = "onhold_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onhold_list);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("On Hold History");

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(OnHoldActivity.this);
        // The layout manager is set before getList, so the adapter attached later can lay out its
        // rows.
        recyclerView.setLayoutManager(mLayoutManager);

        getList();

    }

    public void getList() {

        // A new dialog is created on each call, and the field holds the latest one so the callback
        // dismisses that one.
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setTitle("Loading. Please wait...");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();

        Intent intent = getIntent();
        // The Work is parsed from the extra on every call, and its id keys the request.
        work = new Gson().fromJson(intent.getStringExtra(ONHOLD_INFO), Work.class);

        if (SyndicateApplication.getInstance().isOnline()) {
            OnHoldListRequest request = new OnHoldListRequest(getApplicationContext());
            request.getOnhold(work.getId(), onholdCallBack);
        } else {
            // Dismissed here because no reply will arrive to dismiss it.
            progressdialog.dismiss();
            onholdCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<JSONObject> onholdCallBack = new BaseCallBack<JSONObject>(OnHoldActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("res : ", result.toString());
            OnHoldListModel model = new Gson().fromJson(result.toString(), OnHoldListModel.class);
            // Dismissed before any branch, so the spinner closes on success, on an empty list and
            // on failure alike.
            progressdialog.dismiss();
            if (model.getStatus().equals("1")) {
                // A null or empty list under status "1" shows the same message as a failed status.
                if (model.getHistory_on_hold() != null && model.getHistory_on_hold().size() > 0) {
                    OnHoldListRVAdapter mAdapter = new OnHoldListRVAdapter(OnHoldActivity.this, model.getHistory_on_hold());
                    recyclerView.setAdapter(mAdapter);
                } else {
                    // All children of mainLayout are removed so that the inflated error view is
                    // its only content.
                    mainLayout.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    // Inflated with a null parent, so the inflater ignores the error layout's root
                    // params and addView applies defaults.
                    View error = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                    ((TextView) error.findViewById(R.id.error)).setText("On Hold History Not Available");
                    mainLayout.addView(error);
                }
            } else {
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                View error = getLayoutInflater().inflate(R.layout.layout_error_white, null);
                ((TextView) error.findViewById(R.id.error)).setText("On Hold History Not Available");
                mainLayout.addView(error);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen and returns to whatever started it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
