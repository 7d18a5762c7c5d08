/*
 * Lets a user build a list of spare-part lines for one job and keep that list in shared
 * preferences. On creation it restores any list saved under "admin_spares" and asks the server for
 * the spares of the model id passed in the intent. It fills the autocomplete field with their
 * names plus a "New Spare" entry. Picking a name resets the form and, for a known spare, copies
 * its id and sales price, while text watchers on price, quantity and discount keep the amount
 * field up to date. The OK button validates the form, appends one SpareDetailModel and redraws the
 * list, and the add button writes the whole list back as JSON and closes the screen.
 */
package com.fenvidor.synservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.CustomSpinnerAdapter;
import com.fenvidor.synservice.adapter.SpareDetailsRVAdapter;
import com.fenvidor.synservice.model.SpareDetailModel;
import com.fenvidor.synservice.model.SpareDetails;
import com.fenvidor.synservice.model.SpareModel;
import com.fenvidor.synservice.model.Spare_details;
import com.fenvidor.synservice.request.SpareRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AddAdminSparesActivity extends AppCompatActivity {

    AutoCompleteTextView spareName;
    Spinner warranty;
    EditText desc, why, action, quantity, unitPrice,amount,discount,other_spare_name,newInstallation;
    Button addSparesBtn;
    ArrayList<String> spareList,warrantyList;
    /**
     * strClaim is "to_claim" or empty, depending on the warranty spinner; spareId stays empty for
     * a custom "New Spare" entry.
     */
    String strClaim,spareId,workId,newIns = "";
    List<Spare_details> spare_details;
    int spareIdPosition = 0;
    SpareDetailsRVAdapter adapter;
    /**
     * strSpare is the picked spare's name, "others" for a custom spare, or empty when nothing is
     * picked; OK refuses to add a line while it is empty.
     */
    String strSpare = "",strQty = "",strUnit,strAmt,strDesc,strWhy,strAction,strDiscount, strOtherSpareName = "", model_id;
    RecyclerView recyclerView;
    /**
     * Lines added in this screen, seeded from preferences; this is the list that is shown, passed
     * to the menu screen and saved.
     */
    List<SpareDetailModel> spareDetailModels;
    List<SpareDetails> spareDetailsList;
    LinearLayout descLayout,whyLayout,actionLayout,newLayout;
    int position = 0;
    /**
     * Reads the intent extras, wires the views and listeners, starts the spare request and
     * restores the saved list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_admin_spares);
        spareDetailsList = (List<SpareDetails>) getIntent().getSerializableExtra("sparesAdded");
        Toolbar toolbar=findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.setTitle("Add Spares");

        // Must be read before getSpares() runs below, because the spare request is made for this
        // model id.
        model_id = getIntent().getStringExtra("model_id");
        workId = getIntent().getStringExtra("workId");
        spareDetailModels = (List<SpareDetailModel>) getIntent().getSerializableExtra("addedSpares");
        // Starts empty so a line added with OK always has a list to go into; a list restored from
        // preferences below replaces it.
        spareDetailModels = new ArrayList<>();
        spareName = findViewById(R.id.spareName);
        warranty = findViewById(R.id.warranty);
        quantity = findViewById(R.id.quantity);
        unitPrice = findViewById(R.id.unitPrice);
        amount = findViewById(R.id.amount);
        discount = findViewById(R.id.discount);
        desc = findViewById(R.id.desc);
        why = findViewById(R.id.why);
        action = findViewById(R.id.action);
        other_spare_name = findViewById(R.id.other_spare_name);
        addSparesBtn = findViewById(R.id.addSparesBtn);
        newInstallation = findViewById(R.id.newInstallation);
        descLayout = findViewById(R.id.descLayout);
        whyLayout = findViewById(R.id.whyLayout);
        actionLayout = findViewById(R.id.actionLayout);
        newLayout = findViewById(R.id.newLayout);
        // Quantity and discount stay disabled until a spare is picked from the dropdown, which
        // enables both.
        quantity.setEnabled(false);
        discount.setEnabled(false);

        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView = findViewById(R.id.spareListRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        spareList = new ArrayList<>();
        warrantyList = new ArrayList<>();
        // Position 0 means no claim and position 1 means "to_claim" in the selection listener
        // below, so this order must match it.
        warrantyList.add("Select");
        warrantyList.add("To Claim");

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this,warrantyList);
        warranty.setAdapter(adapter);
        // The dropdown gets its adapter only inside SparesCallBack, not here.
        getSpares();

        // Reads back the JSON array the add button stored; the empty default means nothing was
        // saved, so the list stays empty and no adapter is set.
        String getSparesFromPrefs = PreferencesUtil.getFromPrefs(getApplicationContext(), "admin_spares", "");
        if (!getSparesFromPrefs.isEmpty()) {
            SpareDetailModel[] spareDetailModel = new Gson().fromJson(getSparesFromPrefs, SpareDetailModel[].class);
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to let OK
            // append to it.
            spareDetailModels = new ArrayList<>(Arrays.asList(spareDetailModel));
            if (spareDetailModels != null) {
                if (spareDetailModels.size() > 0) {
                    SpareDetailsRVAdapter savedSparesAdapter = new SpareDetailsRVAdapter(this, spareDetailModels);
                    recyclerView.setAdapter(savedSparesAdapter);
                }
            }
        }

        // Opens the full suggestion list on touch, since with a threshold of 1 it would otherwise
        // appear only after typing; returning false lets the field still handle the touch itself.
        spareName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                spareName.showDropDown();
                return false;
            }
        });

        spareName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                spareIdPosition = i;
                // Clears the previous pick's values and hides the claim fields; emptying the price
                // and quantity also fires their watchers, which blank the amount.
                unitPrice.setText("");
                quantity.setText("");
                discount.setText("");
                amount.setText("");
                warranty.setSelection(0);
                descLayout.setVisibility(View.GONE);
                whyLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);

                // An empty name leaves strSpare empty, which makes OK warn "Select Spare Name".
                if(spareName.getText().toString().equals("") || spareName.getText().toString().isEmpty()){
                    strSpare = "";
                    spareId = "";
                }else {
                    // A custom spare has no server price, so its price is typed by the user and a
                    // name field is shown; a listed spare gets its price from the server and the
                    // field is locked.
                    if(spareName.getText().toString().equals("New Spare")){
                        unitPrice.setEnabled(true);
                        other_spare_name.setVisibility(View.VISIBLE);
                    }else {
                        unitPrice.setEnabled(false);
                        other_spare_name.setVisibility(View.GONE);
                    }

                    quantity.setEnabled(true);
                    discount.setEnabled(true);

                    // "others" marks a custom spare; OK then requires the other-spare-name field
                    // to be filled.
                    if(spareName.getText().toString().equals("New Spare")){
                        strSpare = "others";
                        spareId = "";
                    }

                    // Matches the trimmed name against the server list and takes its name, id and
                    // sales price; setting the price fires the price watcher, so with a sales
                    // price of 250 and an empty quantity the amount stays blank until a quantity
                    // is typed.
                    if (spare_details != null) {
                        for (int j = 0;j<spare_details.size();j++){
                            if(spare_details.get(j).getSpare_name().equals(spareName.getText().toString().trim())){
                                strSpare = spare_details.get(j).getSpare_name();
                                spareId  = spare_details.get(j).getSpare_id();
                                unitPrice.setText(spare_details.get(j).getSales_price());
                            }
                        }
                    }

                }
            }
        });

        // Any price change, typed or set from the server data, recomputes the amount.
        unitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amtCalculation();
            }
        });

        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is recomputed only while a spare name is entered; with no name the
                // amount field is left as it is.
                if(spareName.getText().toString().isEmpty()){

                }else {
                    amtCalculation();
                }
            }
        });
        // A discount change recomputes the amount; the discount is subtracted as a flat value, not
        // a percentage.
        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amtCalculation();
            }
        });
        warranty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 clears the claim text so a line without warranty carries empty claim
                // fields; position 1 shows the three explanation fields.
                if(i == 0){
                    strClaim = "";
                    strDesc = "";
                    strWhy = "";
                    strAction = "";
                    descLayout.setVisibility(View.GONE);
                    whyLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                }else if(i == 1){
                    strClaim = "to_claim";
                    // Emptied on each switch to "To Claim" so text from an earlier line is not
                    // reused.
                    desc.setText("");
                    why.setText("");
                    action.setText("");
                    descLayout.setVisibility(View.VISIBLE);
                    whyLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    // The new-installation field only applies to a custom spare under claim.
                    if(spareName.getText().toString().equals("New Spare")){
                        newLayout.setVisibility(View.VISIBLE);
                    }else {
                        newLayout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are read from the fields at click time, so any edits made after the
                // amount was computed are included.
                strQty = quantity.getText().toString();
                strUnit = unitPrice.getText().toString();
                strAmt = amount.getText().toString();
                strDesc = desc.getText().toString();
                strWhy = why.getText().toString();
                strAction = action.getText().toString();
                newIns = newInstallation.getText().toString();
                strDiscount = discount.getText().toString();
                // The other-spare name is kept only for a custom spare, so a listed spare never
                // carries stale text from that field.
                if(strSpare.equals("others")){
                    strOtherSpareName = other_spare_name.getText().toString();
                }else {
                    strOtherSpareName = "";
                }

                // Checks run in order: spare, other name, unit price, then quantity; the first
                // failing check shows a warning and nothing is added. Amount and discount are not
                // checked, so price 10, quantity 1 and discount 20 still add a line with an empty
                // amount.
                if(strSpare.isEmpty() || strSpare.equals("")){
                    new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Spare Name")
                            .show();
                }else if(strSpare.equals("others") && strOtherSpareName.isEmpty()){
                    new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Other Spare Name")
                            .show();
                }else if(strUnit.isEmpty() || strUnit.equals("")){
                    new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Unit Price")
                            .show();
                }else if(strQty.isEmpty() || strQty.equals("")){
                    new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Quantity")
                            .show();
                }else {
                    // The constructor takes the values in this exact order, with the unit price
                    // last; spareId is empty for a custom spare.
                    SpareDetailModel s = new SpareDetailModel(strSpare,spareId,strQty,strAmt,strClaim,strDesc,strWhy,strAction,strDiscount,strOtherSpareName,newIns,strUnit);
                    spareDetailModels.add(s);
                    // The form starts over: no spare is chosen until one is picked again.
                    strSpare = "";
                    // Clearing the fields also fires their watchers, which leave the amount blank;
                    // the warranty reset hides the claim fields again.
                    spareId = "";
                    spareName.setText("");
                    warranty.setSelection(0);
                    quantity.setText("");
                    unitPrice.setText("");
                    amount.setText("");
                    desc.setText("");
                    why.setText("");
                    action.setText("");
                    newInstallation.setText("");
                    other_spare_name.setVisibility(View.GONE);
                    discount.setText("");
                    // A new adapter over the same list is set after each add so the RecyclerView
                    // shows the new line.
                    if (spareDetailModels != null) {
                        if (spareDetailModels.size() > 0) {
                            AddAdminSparesActivity.this.adapter = new SpareDetailsRVAdapter(AddAdminSparesActivity.this, spareDetailModels);
                            recyclerView.setAdapter(AddAdminSparesActivity.this.adapter);
                        }
                    }
                }
            }
        });

        // Only a non-empty list is saved under "admin_spares", replacing what was stored there
        // before, and then the screen closes; an empty list clears the "spares_detail" key instead
        // and shows a warning.
        addSparesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (spareDetailModels != null) {
                    if (spareDetailModels.size() > 0) {
                        PreferencesUtil.saveToPrefs(getApplicationContext(), "admin_spares", new Gson().toJson(spareDetailModels));
                        finish();
                    } else {
                        PreferencesUtil.saveToPrefs(getApplicationContext(), "spares_detail", "");
                        new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Add Spares")
                                .show();
                    }
                } else {
                    new SweetAlertDialog(AddAdminSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Spares")
                            .show();
                }
            }
        });
    }

    /**
     * When offline, the callback's alert box is shown and the dropdown never gets an adapter, so
     * no spare can be picked in this visit.
     */
    public void getSpares() {
        if (SyndicateApplication.getInstance().isOnline()) {
            new SpareRequest(getApplicationContext())
                    .getSpare(model_id, SparesCallBack);
        } else {
            SparesCallBack.showAlertBox();
        }
    }

    /**
     * Parses the reply into SpareModel; names are listed only when the status is "1", but
     * spare_details is kept in every case and used when matching a picked name.
     */
    private final BaseCallBack<JSONObject> SparesCallBack = new BaseCallBack<JSONObject>(AddAdminSparesActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("res : ", result.toString());
            SpareModel spareModel = new Gson().fromJson(result.toString(), SpareModel.class);
            spare_details = spareModel.getSpare_details();
            if (spareModel.getStatus().equals("1")) {
                if (spare_details != null) {
                    if (spare_details.size() > 0) {
                        for (int i = 0; i < spare_details.size(); i++) {
                            spareList.add(spare_details.get(i).getSpare_name());
                        }
                    }
                }
            }
            // Added whatever the status, so a custom spare can always be entered even when the
            // server returns no spares.
            spareList.add("New Spare");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddAdminSparesActivity.this
                    , android.R.layout.simple_list_item_1
                    , spareList);
            spareName.setAdapter(arrayAdapter);
            // One typed character is enough for matching suggestions to show.
            spareName.setThreshold(1);
        }
    };

    /**
     * Adds the menu whose item opens the list of lines added so far.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.spare_detail_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item1:
                // Passes the current list, including unsaved lines, as a Serializable extra; every
                // assignment makes it an ArrayList, which is Serializable.
                Intent intent = new Intent(AddAdminSparesActivity.this,ViewAddedSparesActivity.class);
                intent.putExtra("sparesAdded", (Serializable) spareDetailModels);
                startActivity(intent);

                break;

            // The up arrow closes the screen without writing to preferences, so lines added with
            // OK but not saved with the add button are not stored.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }


        // The base class result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Computes price times quantity minus discount in whole numbers and shows it only when
     * positive. Empty fields count as 0, so price 120, quantity 3 and discount 40 give 320, while
     * a discount of 360 or more clears the field. A decimal entry such as "12.5" fails to parse,
     * leaving the result at 0, so the amount is cleared.
     */
    public void amtCalculation() {
        String price = unitPrice.getText().toString();
        String qty = quantity.getText().toString();
        String mDiscount = discount.getText().toString();

        if (price.isEmpty()) {
            price = "0";
        }
        if (qty.isEmpty()) {
            qty = "0";
        }
        if (mDiscount.isEmpty()) {
            mDiscount = "0";
        }

        int finalAmt = 0;
        try {
            int price1 = Integer.parseInt(price);
            int qty1 = Integer.parseInt(qty);
            int discount1 = Integer.parseInt(mDiscount);
            finalAmt = (price1 * qty1) - discount1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(finalAmt > 0){
            amount.setText(String.valueOf(finalAmt));
        }else {
            amount.setText("");
        }
    }

}
