/*
 * Lists the spares passed in the "sparesAdded" intent extra as a serialized list of
 * SpareDetailModel and shows them through SparesAddedRVAdapter, with no network call. A missing or
 * empty list replaces the content with an error view reading "No Spares Available". It reuses the
 * jobs-list layout for its toolbar, container and RecyclerView.
 */
package com.fenvidor.synservice.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.SparesAddedRVAdapter;
import com.fenvidor.synservice.model.SpareDetailModel;

import java.util.List;

public class ViewAddedSparesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout mainLayout;
    List<SpareDetailModel> spareDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Spares Added");

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ViewAddedSparesActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        // getSerializableExtra returns null when the extra is absent, and the outer else branch
        // handles that case.
        spareDetailsList = (List<SpareDetailModel>) getIntent().getSerializableExtra("sparesAdded");

        // A null list and an empty list both lead to the same error view.
        if (spareDetailsList != null) {
            if (spareDetailsList.size() > 0) {
                SparesAddedRVAdapter adapter = new SparesAddedRVAdapter(ViewAddedSparesActivity.this, spareDetailsList);
                recyclerView.setAdapter(adapter);
            } else {
                // mainLayout is cleared first, so the error view ends up as its only content.
                mainLayout.removeAllViews();
                recyclerView.setVisibility(View.GONE);
                // Uses layout_error, not the white variant that the on-hold screen inflates.
                View error = getLayoutInflater().inflate(R.layout.layout_error, null);
                ((TextView) error.findViewById(R.id.error)).setText("No Spares Available");
                mainLayout.addView(error);
            }
        } else {
            mainLayout.removeAllViews();
            recyclerView.setVisibility(View.GONE);
            View error = getLayoutInflater().inflate(R.layout.layout_error, null);
            ((TextView) error.findViewById(R.id.error)).setText("No Spares Available");
            mainLayout.addView(error);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts like the back button here.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
