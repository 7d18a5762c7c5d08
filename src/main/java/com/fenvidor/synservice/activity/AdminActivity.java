/*
 * Shows an admin list of work requests, loaded from the server and filtered as the user types in a
 * search box. AllWorkRequest sends its result to workListCallBack, which parses the JSON into
 * requestModel with Gson and, on status 1, installs a RequestAdapter. onQueryTextChange reads
 * requestModel and adapter and swaps mainLayout between the list and an error view. refresh,
 * called through ReassignCallback, reloads through the same callback, and a popup menu opens
 * customers or logs out.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.RequestAdapter;
import com.fenvidor.synservice.model.RequestModel;
import com.fenvidor.synservice.request.AllWorkRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.ReassignCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdminActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ReassignCallback {
    ImageView imageMenu;
    RelativeLayout newRequestButton;
    RecyclerView recyclerView;
    SearchView searchView;
    /**
     * Created only in the work-list callback when the status is 1, and reused by the search filter
     * through updateList.
     */
    RequestAdapter adapter;
    /**
     * Holds the most recently parsed response and stays null until the first load returns, which
     * is why the search listener checks it.
     */
    RequestModel requestModel;
    LinearLayout mainLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        imageMenu = findViewById(R.id.imageMenu);
        newRequestButton = findViewById(R.id.Button1);
        searchView = findViewById(R.id.searchView);
        mainLayout = findViewById(R.id.ll1);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        AllWorkRequest dashBoardRequest = new AllWorkRequest();
        // The progress dialog is started on the same callback object that later receives the work
        // list.
        workListCallBack.startProgressDialog("Please Wait.,","Loading");
        dashBoardRequest.getWorkList(workListCallBack);
        searchView.setOnQueryTextListener(this);
        searchView.setMaxWidth(1000);
        // Resets the "admin_spares" preference to an empty string each time this screen is
        // created.
        PreferencesUtil.saveToPrefs(getApplicationContext(), "admin_spares", "");
        newRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newRequestIntent = new Intent(AdminActivity.this,NewRequestActivity.class);
                newRequestIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(newRequestIntent);
                // Finishing here removes the admin screen from the back stack, so leaving the
                // new-request screen does not return to it.
                finish();
            }
        });
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(AdminActivity.this, v,Gravity.RIGHT);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.admin_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.customers: {
                                Intent customersIntent = new Intent(AdminActivity.this, CustomersActivity.class);
                                startActivity(customersIntent);
                                return true;
                            }
                            case R.id.logout: {
                                Toast.makeText(getApplicationContext(), "Logged Out Successfully", Toast.LENGTH_LONG).show();
                                // Logout removes the stored response and credentials before the
                                // login screen opens.
                                PreferencesUtil.removePrefs(getApplicationContext(), "response");
                                PreferencesUtil.removePrefs(getApplicationContext(), "username");
                                PreferencesUtil.removePrefs(getApplicationContext(), "password");
                                Intent loginActivityIntent = new Intent(AdminActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK clears the whole task, so Back cannot
                                // return to the admin screen after logout.
                                loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginActivityIntent);
                                return true;
                            }
                            default:
                                // Returning false leaves unknown menu items unhandled.
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit action; all filtering happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Always filters the full loaded list, not the previous result, so deleting characters
        // widens the matches again. Before a list has loaded, or after a failed load, there is
        // nothing to filter.
        if (requestModel == null || requestModel.getWorklist() == null) {
            return true;
        }
        // For example, the text "98" keeps a request whose company name lacks "98" but whose
        // mobile is "9876598765".
        final List<RequestModel.RequestWorkList> filteredModelList = filter(requestModel.getWorklist(),newText);
        Log.d("size",""+requestModel.getWorklist().size());
        if(filteredModelList!=null&&filteredModelList.size()>0)
        {
            // The list view is removed and added again because the no-match branch may have
            // replaced it with the error layout.
            mainLayout.removeAllViews();
            mainLayout.addView(recyclerView);
            adapter.updateList(filteredModelList);
        }else {
            // On no match, the list is replaced by an inflated error layout that says no requests
            // were found.
            mainLayout.removeAllViews();
            View layout = getLayoutInflater().inflate(R.layout.layout_error_request, null);
            ImageView errorImage = layout.findViewById(R.id.image);
            TextView errorText = layout.findViewById(R.id.error);
            errorText.setText("Requests Not Found!");
            mainLayout.addView(layout);
        }
        return true;
    }
    /**
     * Case-insensitive substring match on company name first, then mobile; each request is added
     * at most once. An empty query matches every request. A missing company name or mobile
     * counts as empty, so the other field can still match.
     */
    private List<RequestModel.RequestWorkList> filter(List<RequestModel.RequestWorkList> models, String query) {
        // The query is lowercased once here, while each field is lowercased inside the loop, so
        // "AbC" matches a company named "abc ltd".
        query = query.toLowerCase();

        final List<RequestModel.RequestWorkList> filteredModelList = new ArrayList<>();
        for (RequestModel.RequestWorkList model : models) {
            try {
                final String name = model.getCompany_name() == null ? "" : model.getCompany_name().toLowerCase();
                final String mobile = model.getMobile() == null ? "" : model.getMobile().toLowerCase();
                Log.d("text", name);
                    if (name.contains(query)) {
                        filteredModelList.add(model);
                    } else if(mobile.contains(query)) {
                        filteredModelList.add(model);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filteredModelList;
    }

    //Call Backs
    private BaseCallBack<JSONObject> workListCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject response) {

            System.out.println("Work list res : " + response.toString());
            // requestModel is replaced on every response, even a failed one, so the search always
            // works on the latest result.
            requestModel = new Gson().fromJson(response.toString(),RequestModel.class);
            // Any status other than 1 shows the server's response text and keeps the adapter
            // already on screen.
            if(requestModel.getStatus()==1)
            {
                // An empty work list gets its adapter too, so no stale requests stay on screen.
                adapter = new RequestAdapter(requestModel.getWorklist(),AdminActivity.this,AdminActivity.this);
                recyclerView.setAdapter(adapter);
            }else {
                Toast.makeText(getApplicationContext(),requestModel.getResponse(),Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void refresh() {
        // A refresh reuses workListCallBack but does not start the progress dialog that onCreate
        // starts.
        AllWorkRequest dashBoardRequest = new AllWorkRequest();
        dashBoardRequest.getWorkList(workListCallBack);
    }
}
