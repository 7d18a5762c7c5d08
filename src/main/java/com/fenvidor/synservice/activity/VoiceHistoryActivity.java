/*
 * Shows the voice notes for the request id passed in the "reqId" extra. onCreate sets up a
 * vertical RecyclerView and the toolbar, then getVoice sends the id through VoiceRequest with a
 * callback created when the activity is constructed. The callback parses the reply into
 * VoiceModel. A non-empty list is shown through VoiceNotesRVA, which also receives reqId. An empty
 * list shows a warning that cannot be cancelled, and its confirm button closes the screen. A null
 * list leaves the screen unchanged.
 */
package com.fenvidor.synservice.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.VoiceNotesRVA;
import com.fenvidor.synservice.model.VoiceModel;
import com.fenvidor.synservice.request.VoiceRequest;
import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

public class VoiceHistoryActivity extends AppCompatActivity {

    /**
     * Set in onCreate before getVoice, and read by both the request and the adapter.
     */
    String reqId;
    RecyclerView recyclerView;
    LinearLayout mainLayout;
    VoiceModel voiceModel;
    VoiceNotesRVA adapter;
    /**
     * Created before onCreate runs, but it touches the views only when a reply arrives, after
     * onCreate has assigned them.
     */
    private BaseCallBack<JSONObject> callBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("customers list res : " + result.toString());
            voiceModel = new Gson().fromJson(result.toString(), VoiceModel.class);
            // No status field is checked here; only whether the list exists and its size decide
            // the outcome.
            if (voiceModel.getVoice_notes() != null) {
                if (voiceModel.getVoice_notes().size() > 0) {

                    adapter = new VoiceNotesRVA(VoiceHistoryActivity.this, voiceModel.getVoice_notes(), reqId);
                    recyclerView.setAdapter(adapter);

                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(VoiceHistoryActivity.this, SweetAlertDialog.WARNING_TYPE);

                    // The dialog cannot be cancelled, so its confirm button, which finishes the
                    // activity, is the only way out.
                    dialog.setCancelable(false);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Voice Notes Not Found !!!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    VoiceHistoryActivity.this.finish();
                                }
                            })
                            .show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_history);
        reqId = getIntent().getStringExtra("reqId");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Voice Notes");

        // Called after the views and toolbar are ready, so the reply finds the RecyclerView set
        // up.
        getVoice();

    }

    /**
     * Unlike the other screens, no online check or progress dialog comes before this request.
     */
    void getVoice() {
        VoiceRequest request = new VoiceRequest(getApplicationContext());
        request.getvoice(reqId, callBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
