/*
 * Shows the customer list in a vertical RecyclerView and lets the user narrow it from a
 * SearchView. Each onResume calls getCustomers, which starts a progress dialog through
 * customersCallBack and sends AllCustomerRequest. customersCallBack parses the JSON reply with
 * Gson into allCustomerModel and builds a new CustomersAdapter. onQueryTextChange filters that
 * stored full list and switches mainLayout between the RecyclerView and an error layout. The
 * floating button opens AddCustomerActivity, and coming back runs onResume, which loads the list
 * again.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.CustomersAdapter;
import com.fenvidor.synservice.model.AllCustomerModel;
import com.fenvidor.synservice.request.AllCustomerRequest;
import com.fenvidor.synservice.util.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomersActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    FloatingActionButton fab;
    RecyclerView recyclerView;
    SearchView searchView;
    LinearLayout mainLayout;
    /**
     * Holds the last parsed reply. onQueryTextChange filters its customer list, so this must stay
     * the full download and never be replaced by a filtered result.
     */
    AllCustomerModel allCustomerModel;
    /**
     * Built anew on each successful load with a non-empty list. Filtering later updates this
     * adapter's list instead of creating another adapter.
     */
    CustomersAdapter customersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = (SearchView)findViewById(R.id.searchView);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Customers");
        searchView.setOnQueryTextListener(this);
        // Widens the search field beyond its default maximum width. The value is in pixels.
        searchView.setMaxWidth(1000);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomersActivity.this, AddCustomerActivity.class);
                // SINGLE_TOP reuses AddCustomerActivity if it is already at the top of the stack
                // instead of starting a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Created with the activity as its context when the instance is built, which is before
     * onCreate runs. getCustomers hands it to the request, and it turns the reply into the list
     * shown.
     */
    private BaseCallBack<JSONObject> customersCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject data) {

            System.out.println("customers list res : " + data.toString());

            allCustomerModel = new Gson().fromJson(data.toString(), AllCustomerModel.class);
            // Status is compared as an int here. A status of 1 with an empty list, and any other
            // status, both show the server's response text in a toast and call no setAdapter, so
            // any earlier adapter stays in place.
            if (allCustomerModel.getStatus() == 1) {
                if (allCustomerModel.getCustomerDetails().size() > 0) {
                    customersAdapter = new CustomersAdapter(allCustomerModel.getCustomerDetails());
                    recyclerView.setAdapter(customersAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), allCustomerModel.getResponse(), Toast.LENGTH_LONG).show();

                }
            } else {

                Toast.makeText(getApplicationContext(), allCustomerModel.getResponse(), Toast.LENGTH_LONG).show();
            }
        }
    };

    void getCustomers() {

        AllCustomerRequest allCustomerRequest = new AllCustomerRequest();
        // The dialog is started before the request is sent, so it is already up while the request
        // is outstanding.
        customersCallBack.startProgressDialog("Please Wait...", "Loading...");
        allCustomerRequest.allCustomers(customersCallBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the list is fetched again
        // after adding a customer.
        getCustomers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow closes this screen, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour. Filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filters the full downloaded list, not the adapter's current one, so deleting characters
        // widens the results again. This needs allCustomerModel and customersAdapter, which only
        // customersCallBack sets. Before a list has loaded, or after a failed load, there is
        // nothing to filter.
        if (allCustomerModel == null || allCustomerModel.getCustomerDetails() == null) {
            return true;
        }
        List<AllCustomerModel.ChannelDetail> filteredModeList = filter(allCustomerModel.getCustomerDetails(), newText);
        Log.d("size", "" + allCustomerModel.getCustomerDetails().size());
        // Example: with no record matching "zz", the list is empty and mainLayout shows only
        // layout_error. A later matching query removes that view and adds recyclerView back,
        // because the earlier branch had detached it.
        if (filteredModeList != null && filteredModeList.size() > 0) {
            mainLayout.removeAllViews();
            mainLayout.addView(recyclerView);
            customersAdapter.updateList(filteredModeList);
        } else {
            mainLayout.removeAllViews();
            View v = getLayoutInflater().inflate(R.layout.layout_error, null);
            mainLayout.addView(v);
        }

        return true;
    }

    // Matches the query against company name or mobile number, case-insensitively.
    private List<AllCustomerModel.ChannelDetail> filter(List<AllCustomerModel.ChannelDetail> models, String query) {
        // Lowercasing the query once lets it be compared with each record's lowercased fields.
        query = query.toLowerCase();
        final List<AllCustomerModel.ChannelDetail> filteredModeList = new ArrayList<>();
        for (AllCustomerModel.ChannelDetail model : models) {
            // A missing name or mobile counts as empty, so the other field can still match. An
            // empty query matches every record, since contains("") is true. Query "98" matches
            // mobile "9876543210".
            try {
                final String text = model.getCompanyName() == null ? "" : model.getCompanyName().toLowerCase();
                final String mob = model.getMobile() == null ? "" : model.getMobile().toLowerCase();
                Log.d("text", text);
                if (text.contains(query)) {
                    filteredModeList.add(model);
                } else if (mob.contains(query)) {
                    filteredModeList.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filteredModeList;
    }


}
