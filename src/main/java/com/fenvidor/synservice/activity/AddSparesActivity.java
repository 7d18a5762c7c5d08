/*
 * Lets the user build the list of spare parts used on one machine of a service job, then saves
 * that list back into the machine details kept in preferences. On create it reads the machine
 * index and model id from the intent, requests the spare catalogue for that model, and shows any
 * spares already stored for that machine. Picking a spare in the auto-complete box fills in its
 * price and unlocks quantity and discount, and text watchers keep the amount field recalculated
 * through amtCalculation. The OK button validates the form and appends a SpareDetailModel to
 * spareDetailModels. The add button writes that list into the stored machine entry and closes the
 * screen.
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
import com.fenvidor.synservice.model.MachineDetails;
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

public class AddSparesActivity extends AppCompatActivity {

    AutoCompleteTextView spareName;
    EditText quantity,amount,desc,why,action,newInstallation,other_spare_name,discount,gc,gs;
    Spinner warranty;
    EditText unitPrice;
    /**
     * model_id selects which catalogue getSpares asks for.
     */
    String model_id,workId;
    /**
     * Text values copied out of the form when OK is pressed; they become constructor arguments of
     * SpareDetailModel.
     */
    String newIns="",strAmt,strDiscount;
    /**
     * Id of the catalogue spare picked in the drop-down, or empty for "New Spare" or when no valid
     * spare is picked.
     */
    String spareId;
    Button addSparesBtn;
    List<Spare_details> spare_details;
    /**
     * Spares collected for the current machine; it starts from what is already stored for it,
     * grows with each OK press, and is what the add button saves.
     */
    List<SpareDetailModel> spareDetailModels;
    List<SpareDetails> spareDetailsList;
    /**
     * Names offered as auto-complete suggestions: catalogue names in response order, followed by
     * the fixed "New Spare" entry.
     */
    ArrayList<String> spareList;
    ArrayList<String> warrantyList;
    SpareDetailsRVAdapter adapter;
    RecyclerView recyclerView;
    int spareIdPosition =0;
    /**
     * Warranty claim values; the spinner listener sets or clears strClaim, strDesc, strWhy and
     * strAction, and OK then overwrites the last three from their text fields.
     */
    String strUnit,strClaim,strDesc,strWhy,strAction;
    LinearLayout descLayout,whyLayout,actionLayout,newLayout;
    /**
     * strSpare holds the chosen catalogue name, "others" for a new spare, or empty when none is
     * chosen; validation on OK keys off it.
     */
    String strSpare="",strQty="",strOtherSpareName="";
    /**
     * Index of this machine inside the stored machine_details array, taken from the intent; both
     * reading and saving spares use it.
     */
    int position = 0;

    /**
     * Handles the catalogue response: Gson maps the JSON onto SpareModel, and when status is "1"
     * every spare name is added to spareList. "New Spare" is appended whatever the status, so the
     * drop-down offers a free entry even when the response carries no spares. A threshold of 1
     * starts filtering after the first typed character.
     */
    private final BaseCallBack<JSONObject> SparesCallBack = new BaseCallBack<JSONObject>(AddSparesActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            Log.d("res : ",result.toString());
            Gson gson = new Gson();
            SpareModel spareModel = gson.fromJson(result.toString(), SpareModel.class);
            // Kept in the field so the item click listener can later look up the id and sales
            // price by name.
            spare_details = spareModel.getSpare_details();
            if (spareModel.getStatus().equals("1")){
                if (spare_details != null && spare_details.size() > 0){
                    for (int i=0; i<spare_details.size(); i++){
                        spareList.add(spare_details.get(i).getSpare_name());
                    }
                }
            }
            spareList.add("New Spare");
            // Adapter class is used to bridge between your ArrayList and AutoCompleteTextView
            ArrayAdapter adapter = new ArrayAdapter(AddSparesActivity.this, android.R.layout.simple_list_item_1, spareList);
            // Passing ArrayAdapter object to setAdapter() method of AutoCompleteTextView
            spareName.setAdapter(adapter);
            spareName.setThreshold(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addspares);

        spareDetailsList = (List<SpareDetails>) getIntent().getSerializableExtra("sparesAdded");
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Spares");
        model_id = getIntent().getStringExtra("model_id");
        workId = getIntent().getStringExtra("workId");
        spareDetailModels = (List<SpareDetailModel>) getIntent().getSerializableExtra("addedSpares");
        // The extra must be a decimal string, because Integer.parseInt throws when it is missing
        // or not a number.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        spareDetailModels = new ArrayList<>();

        spareName = (AutoCompleteTextView) findViewById(R.id.spareName);
        warranty = (Spinner) findViewById(R.id.warranty);
        quantity = (EditText) findViewById(R.id.quantity);
        unitPrice = (EditText) findViewById(R.id.unitPrice);
        amount = (EditText) findViewById(R.id.amount);
        discount = (EditText) findViewById(R.id.discount);
        desc = (EditText) findViewById(R.id.desc);
        why = (EditText) findViewById(R.id.why);
        action = (EditText) findViewById(R.id.action);
        other_spare_name = (EditText) findViewById(R.id.other_spare_name);
        addSparesBtn = (Button) findViewById(R.id.addSparesBtn);
        newInstallation = (EditText) findViewById(R.id.newInstallation);
        descLayout = (LinearLayout) findViewById(R.id.descLayout);
        whyLayout = (LinearLayout) findViewById(R.id.whyLayout);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        newLayout = (LinearLayout) findViewById(R.id.newLayout);
        // Quantity and discount stay locked until a spare is chosen in the drop-down, which
        // enables them.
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
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        spareList = new ArrayList<>();
        warrantyList = new ArrayList<>();
        // Spinner index 0 ("Select") means no warranty claim and index 1 ("To Claim") opens the
        // claim fields; the selection listener below relies on this order.
        warrantyList.add("Select");
        warrantyList.add("To Claim");

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this,warrantyList);
        warranty.setAdapter(customSpinnerAdapter);

        // getSpares only starts the catalogue request; the response arrives later through
        // SparesCallBack, so spareList is filled after onCreate returns.
        getSpares();
        // machine_details holds a JSON array of MachineDetails; the entry at position supplies the
        // spares already saved for this machine.
        String values = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details","");
        Gson gson = new Gson();
        MachineDetails[] machineDetailsArray = gson.fromJson(values, MachineDetails[].class);
        List<MachineDetails> machineDetailsList = new ArrayList<>(Arrays.asList(machineDetailsArray));
        if (machineDetailsList.size()>0){
            try {
                // An out-of-range position is caught below, leaving the list empty so the user
                // starts from scratch.
                if (machineDetailsList.get(position).getSpare_Details() != null && machineDetailsList.get(position).getSpare_Details().size() >0){
                    spareDetailModels = machineDetailsList.get(position).getSpare_Details();
                    SpareDetailsRVAdapter adapter = new SpareDetailsRVAdapter(AddSparesActivity.this, spareDetailModels);
                    recyclerView.setAdapter(adapter);
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

        spareName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the whole list on touch so the user can pick without typing; returning
                // false lets the view still handle the touch as usual.
                spareName.showDropDown();
                return false;
            }
        });

        spareName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this listener, position is the clicked row, which hides the field of the
                // same name.
                spareIdPosition = position;
                // Clearing these fields fires their text watchers, so amtCalculation runs and the
                // amount is blanked before the new spare's price is filled in.
                unitPrice.setText("");
                quantity.setText("");
                discount.setText("");
                amount.setText("");
                warranty.setSelection(0);
                descLayout.setVisibility(View.GONE);
                whyLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                if (!spareName.getText().toString().equals("") && !spareName.getText().toString().isEmpty()) {
                    // A new spare has no catalogue price, so the unit price becomes editable and a
                    // name box is shown; catalogue spares keep the price locked to their sales
                    // price.
                    if (spareName.getText().toString().equals("New Spare")){
                        unitPrice.setEnabled(true);
                        other_spare_name.setVisibility(View.VISIBLE);
                    }else {
                        unitPrice.setEnabled(false);
                        other_spare_name.setVisibility(View.GONE);
                    }
                    quantity.setEnabled(true);
                    discount.setEnabled(true);
                    if (spareName.getText().toString().equals("New Spare")){
                        strSpare = "others";
                        spareId = "";
                    }
                    // Matches the chosen text against the catalogue by trimmed name, and if names
                    // repeat, the last match wins. Setting unitPrice here triggers amtCalculation
                    // through its watcher.
                    for (int i = 0; spare_details != null && i < spare_details.size(); i++) {
                        if (spare_details.get(i).getSpare_name().equals(spareName.getText().toString().trim())) {
                            strSpare = spare_details.get(i).getSpare_name();
                            spareId = spare_details.get(i).getSpare_id();
                            unitPrice.setText(spare_details.get(i).getSales_price());
                        }
                    }
                }else {
                    strSpare ="";
                    spareId = "";
                }
            }
        });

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
                // Skips recalculation while no spare name is entered.
                if (!spareName.getText().toString().isEmpty() ){
                    amtCalculation();
                }

            }
        });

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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 clears every claim value, so an earlier claim is not carried into the
                // next saved spare.
                if (position == 0) {
                    strClaim = "";
                    strDesc = "";
                    strWhy = "";
                    strAction = "";
                    descLayout.setVisibility(View.GONE);
                    whyLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    strClaim="to_claim";
                    desc.setText("");
                    why.setText("");
                    action.setText("");
                    descLayout.setVisibility(View.VISIBLE);
                    whyLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    if (spareName.getText().toString().equals("New Spare")){
                        newLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        newLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btn_ok = (Button) findViewById(R.id.btn_ok);

        // Validate the entered spare and add it to the list
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are read fresh on each press, so the values saved are those visible
                // now.
                strQty = quantity.getText().toString();
                strUnit = unitPrice.getText().toString();
                strAmt = amount.getText().toString();
                strDesc = desc.getText().toString();
                strWhy = why.getText().toString();
                strAction = action.getText().toString();
                newIns = newInstallation.getText().toString();
                strDiscount = discount.getText().toString();

                // The typed name is kept only for a new spare; catalogue spares save an empty
                // other name.
                if (strSpare.equals("others")){
                    strOtherSpareName = other_spare_name.getText().toString();
                }else {
                    strOtherSpareName = "";
                }

                // Checks run in order and only the first failure is shown: spare chosen, other
                // name for a new spare, unit price, then quantity. Amount and discount are not
                // required.
                if (strSpare.isEmpty() || strSpare.equals("")){
                    new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Spare Name")
                            .show();
                } else if (strSpare.equals("others") && strOtherSpareName.isEmpty()){
                    new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Other Spare Name")
                            .show();
                }
                else if (strUnit.isEmpty() || strUnit.equals("")){
                    new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Unit Price")
                            .show();
                }
                else if (strQty.isEmpty() || strQty.equals("")){
                    new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Quantity")
                            .show();
                }
                else {
                    // Argument order matters: name, id, quantity, amount, claim, description, why,
                    // action, discount, other name, new installation, unit price.
                    SpareDetailModel modelSpareDetails = new SpareDetailModel(strSpare, spareId, strQty, strAmt, strClaim, strDesc, strWhy, strAction, strDiscount, strOtherSpareName, newIns,strUnit);
                    spareDetailModels.add(modelSpareDetails);
                    // Resets the form for the next entry; when the spinner was on "To Claim",
                    // moving it back to index 0 changes the selection and its listener clears the
                    // claim values.
                    spareName.setText("");
                    warranty.setSelection(0);
                    quantity.setText("");
                    unitPrice.setText("");
                    amount.setText("");
                    why.setText("");
                    action.setText("");
                    newInstallation.setText("");
                    other_spare_name.setVisibility(View.GONE);
                    discount.setText("");
                    if (spareDetailModels != null && spareDetailModels.size() > 0) {
                        // A fresh adapter is set so the list shows the appended spare.
                        adapter = new SpareDetailsRVAdapter(AddSparesActivity.this, spareDetailModels);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        });

        addSparesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving reloads machine_details from preferences rather than reusing the copy
                // read in onCreate. It then replaces only this machine's spare list and writes the
                // whole array back as JSON.
                if (spareDetailModels != null) {
                    if (spareDetailModels.size() > 0) {
                        String values = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details","");
                        Gson gson = new Gson();
                        MachineDetails[] machineDetailsArray = gson.fromJson(values, MachineDetails[].class);
                        List<MachineDetails> machineDetailsList = new ArrayList<>(Arrays.asList(machineDetailsArray));
                        if (machineDetailsList.size()>0){
                            machineDetailsList.get(position).setSpare_Details(spareDetailModels);
                        }
                        PreferencesUtil.saveToPrefs(getApplicationContext(),"machine_details",new Gson().toJson(machineDetailsList));
                        finish();
                    } else {
                        // With nothing added, the spares_detail preference is cleared and the user
                        // is warned, and the screen stays open.
                        PreferencesUtil.saveToPrefs(getApplicationContext(),"spares_detail","");
                        new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Add Spares")
                                .show();
                    }
                }else {
                    new SweetAlertDialog(AddSparesActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Spares")
                            .show();
                }

            }
        });


    }

    /**
     * Requests the catalogue for model_id only when the device is online. Otherwise the callback's
     * alert box is shown and the drop-down gets no suggestions, not even "New Spare", since
     * spareList is only filled in the callback.
     */
    public void getSpares() {
        if (SyndicateApplication.getInstance().isOnline()) {
            new SpareRequest(getApplicationContext()).getSpare(model_id,SparesCallBack);
        }
        else
            SparesCallBack.showAlertBox();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.spare_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the screen without saving; only the add button writes the list to
                // preferences.
                finish();
                break;
            case R.id.item1:
                // Opens a view of the spares collected so far, passing the current list as a
                // serializable extra.
                Intent intent = new Intent(this, ViewAddedSparesActivity.class);
                intent.putExtra("sparesAdded", (Serializable) spareDetailModels);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Computes the amount as unit price times quantity minus discount in whole numbers, with blank
     * fields counted as 0. For example, price 150, quantity 2 and discount 20 give 150 × 2 − 20 =
     * 280.
     */
    public void amtCalculation(){
        String price = unitPrice.getText().toString();
        String qty = quantity.getText().toString();
        String disc = discount.getText().toString();
        if (price.isEmpty()){
            price = "0";
        }
        if (qty.isEmpty()) {
            qty = "0";
        }
        if (disc.isEmpty()){
            disc = "0";
        }
        int amount1 = 0;
        // A decimal or other non-integer entry such as 12.5 throws NumberFormatException and
        // leaves amount1 at 0, so the amount is cleared.
        try {
            amount1 = Integer.parseInt(price) * Integer.parseInt(qty) - Integer.parseInt(disc);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // Zero or negative results, such as a discount larger than price times quantity, leave the
        // amount blank instead of showing the number.
        if (amount1 > 0 ){
            amount.setText(String.valueOf(amount1));
        }else {
            amount.setText("");
        }
    }
}
