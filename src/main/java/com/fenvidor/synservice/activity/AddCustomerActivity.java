/*
 * Builds the form for creating a customer, loads its pick lists from the server, and posts the
 * collected data as one JSON request. In onCreate, customer types and states are requested; their
 * callbacks fill the auto-complete lists. Picking an item stores the server id in sCustType or
 * sState, and the submit button checks those ids. Service locations travel through the
 * "service_location" preference as a JSON list that onResume reads back. Authorized service
 * companies are gathered in a dialog into authListDataList. submit() then puts the form fields,
 * locations and companies into the request; addCustomerCallBack shows the server's reply.
 */
package com.fenvidor.synservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.AuthRVA;
import com.fenvidor.synservice.adapter.CustomSpinnerAdapter;
import com.fenvidor.synservice.adapter.ServiceLocationAdapter;
import com.fenvidor.synservice.model.AddCustomerResponse;
import com.fenvidor.synservice.model.AuthListData;
import com.fenvidor.synservice.model.AuthModel;
import com.fenvidor.synservice.model.AuthServiceCompanies;
import com.fenvidor.synservice.model.CustomerTypeModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.PincodeModel;
import com.fenvidor.synservice.model.ServiceLocationModel;
import com.fenvidor.synservice.model.StatesModel;
import com.fenvidor.synservice.request.AddCustomerRequest;
import com.fenvidor.synservice.request.AuthRequest;
import com.fenvidor.synservice.request.CustomerTypeRequest;
import com.fenvidor.synservice.request.PinCodeRequest;
import com.fenvidor.synservice.request.StatesRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.GPSTracker;
import com.fenvidor.synservice.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state in plain fields that several listeners and callbacks share, so their values
 * depend on the order in which the user acts.
 */
public class AddCustomerActivity extends AppCompatActivity {

    /**
     * Typed lists that open their drop-down on touch; each one's chosen text is mapped back to a
     * server id by its item click listener.
     */
    AutoCompleteTextView custSpinner, stateSpinner;
    Spinner yearSpinner;
    /**
     * Replaced by the server's list in customerTypeCallBack; the custSpinner click handler
     * searches it to turn a chosen name into an id.
     */
    List<CustomerTypeModel.CustomerType> lstCustomerType = new ArrayList<>();
    StatesModel statesModel;
    /**
     * Server state records, searched by name when a state is picked so that its id can go into
     * sState.
     */
    private List<StatesModel.States> stateMasters;

    ArrayList<String> customerTypes = new ArrayList<>();
    ArrayList<String> states = new ArrayList<>();
    ArrayList<String> years = new ArrayList<>();

    Button submit, btnServiceLocation;
    EditText compName, contactName, city, address, address1, pincode, mobileNumber, emailId, site, business, area, zone;

    /**
     * sCustType and sState hold server ids, not display names; an empty string means nothing valid
     * is picked, and the submit checks test exactly that.
     */
    String sSize = "", sArea = "", sZone = "", sCompName = "", sContactName = "", sCustType = "", sCustTypeName = "", sYear = "", sSite = "", sBusiness = "",
            sState = "", sCity = "", sAddress = "", sAddress1 = "", sPinCode = "", sMobileNumber = "", sEmailId = "", sAreaId = "", sZoneId = "";

    static final int ACCESS_PERMISSION = 3;
    String strLatitute = "", strLangtitude = "";
    /**
     * sYear gets its code only after validation passes: position 1 gives "0-2", 2 gives "2-5", 3
     * gives "5-15" and 4 gives "15+".
     */
    String lat = "0.0", lang = "0.0";
    Boolean pincodeExist = false;

    /**
     * Runs with the add-customer reply; a status of 1 means success, and any other value shows the
     * server's message and leaves the form open for edits.
     */
    private BaseCallBack<JSONObject> addCustomerCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("add customer response" + result);
            Gson gson = new Gson();
            final AddCustomerResponse response = gson.fromJson(result.toString(), AddCustomerResponse.class);
            if (response.getStatus() == 1) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                // The dialog can't be dismissed by back or outside touch, so finish() is reached
                // only through the confirm button.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText("success !!!").setContentText(response.getResponse()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Clears the stored service locations before closing, so the next customer
                        // does not start with this one's branches.
                        PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", "");
                        finish();
                    }
                }).show();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText("Oops !!!").setContentText(response.getResponse()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
            }
        }
    };

    /**
     * Uses only the first entry of the area details. A non-empty area id fills area, zone and
     * their ids; an empty one clears all four, so submit sends empty area and zone ids.
     */
    private BaseCallBack<JSONObject> pinCodeCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("pincode details" + result);
            Gson gson = new Gson();
            PincodeModel pincodeModel = gson.fromJson(result.toString(), PincodeModel.class);
            // The area id string decides whether the pincode was found; the list itself is
            // expected to hold at least one entry.
            if (!pincodeModel.getArea_details().get(0).getArea_id().equals("")) {
                pincodeExist = true;
                sAreaId = pincodeModel.getArea_details().get(0).getArea_id();
                sZoneId = pincodeModel.getArea_details().get(0).getZone_id();
                area.setText(pincodeModel.getArea_details().get(0).getArea_name().trim());
                zone.setText(pincodeModel.getArea_details().get(0).getZone_name().trim());
            } else {
                pincodeExist = false;
                area.setText("");
                zone.setText("");
                sAreaId = "";
                sZoneId = "";
            }
        }
    };

    /**
     * Adds each trimmed type name to customerTypes in server order, so a list position matches the
     * same index in lstCustomerType.
     */
    private BaseCallBack<JSONObject> customerTypeCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("Customer type list" + result);
            Gson gson = new Gson();
            CustomerTypeModel customerTypeModel = gson.fromJson(result.toString(), CustomerTypeModel.class);
            lstCustomerType = customerTypeModel.getCustomerTypes();
            for (CustomerTypeModel.CustomerType customerType : lstCustomerType) {
                customerTypes.add(customerType.getCustomer_type().trim());
            }
            ArrayAdapter<String> arrayAdapterProfile = new ArrayAdapter<String>(AddCustomerActivity.this, android.R.layout.simple_list_item_1, customerTypes);
            custSpinner.setAdapter(arrayAdapterProfile);
            // A threshold of 1 starts suggestions after one typed character.
            custSpinner.setThreshold(1);
        }
    };

    /**
     * The status here is compared as the string "1". stateMasters is assigned even when the status
     * differs, but the list is only filled on "1" with a non-null state list.
     */
    private BaseCallBack<JSONObject> stateCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("states list" + result);
            Gson gson = new Gson();
            statesModel = gson.fromJson(result.toString(), StatesModel.class);
            stateMasters = statesModel.getStateLists();
            if (statesModel.getStatus().equals("1")) {
                if (stateMasters != null) {
                    for (int i = 0; i < stateMasters.size(); i++) {
                        states.add(stateMasters.get(i).getState());
                    }
                    ArrayAdapter<String> arrayAdapterProfile = new ArrayAdapter<String>(AddCustomerActivity.this, android.R.layout.simple_list_item_1, states);
                    stateSpinner.setAdapter(arrayAdapterProfile);
                    stateSpinner.setThreshold(1);
                }
            }
        }
    };
    GPSTracker gps;
    double latitude, longitude;
    RelativeLayout addLayout;
    RecyclerView recyclerView;
    ServiceLocationAdapter serviceLocationAdapter;
    List<ServiceLocationModel> lstServiceLocation;

    Spinner AuthSpinner;
    private Dialog authDialog;
    ArrayList<String> authList;
    /**
     * Rebuilds the company list on every reply: it clears authList and puts the placeholder back
     * first, so index 0 is always "Select Company Name" and server company i sits at index i + 1.
     */
    private final BaseCallBack<JSONObject> authCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject result) {
            authList.clear();
            authList.add("Select Company Name");
            Log.d("res : ", result.toString());
            Gson gson = new Gson();
            AuthModel authModel = gson.fromJson(result.toString(), AuthModel.class);
            // Assigned before the status check; the OK handler in the dialog indexes this list
            // with the spinner position minus one.
            authServiceCompaniesList = authModel.getAuthServiceCompanies();
            if (authModel.getStatus().equals("1")) {
                if (authServiceCompaniesList != null && authServiceCompaniesList.size() > 0) {
                    for (int i = 0; i < authServiceCompaniesList.size(); i++) {
                        authList.add(authServiceCompaniesList.get(i).getAuth_service_company_name());
                    }
                    CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(AddCustomerActivity.this, authList);
                    AuthSpinner.setAdapter(customAdapter);
                }
            } else {
                CustomSpinnerAdapter customAdapter = new CustomSpinnerAdapter(AddCustomerActivity.this, authList);
                AuthSpinner.setAdapter(customAdapter);
            }
        }
    };
    /**
     * Entries added in the auth dialog; showAuthDialog replaces it with a new empty list each time
     * it opens, and submit() sends whatever it holds.
     */
    List<AuthListData> authListDataList;
    List<AuthServiceCompanies> authServiceCompaniesList;
    EditText edLang, edLat;
    /**
     * Text of the latitude and longitude fields; submit() swaps empty values for "0.0" before
     * sending.
     */
    String addressLat = "0.0", addressLang = "0.0";
    /**
     * Display name of the picked state, passed to the service location screen; it stays null until
     * a state is picked.
     */
    String sStateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Customer");

        custSpinner = (AutoCompleteTextView) findViewById(R.id.custSpinner);
        stateSpinner = (AutoCompleteTextView) findViewById(R.id.stateSpinner);
        yearSpinner = (Spinner) findViewById(R.id.yearSpinner);
        compName = (EditText) findViewById(R.id.compName);
        contactName = (EditText) findViewById(R.id.contactName);
        city = (EditText) findViewById(R.id.city);
        address = (EditText) findViewById(R.id.address);
        address1 = (EditText) findViewById(R.id.address1);
        pincode = (EditText) findViewById(R.id.pincode);
        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        emailId = (EditText) findViewById(R.id.emailId);
        site = (EditText) findViewById(R.id.site);
        business = (EditText) findViewById(R.id.business);
        area = (EditText) findViewById(R.id.area);
        zone = (EditText) findViewById(R.id.zone);
        edLat = (EditText) findViewById(R.id.latitude);
        edLang = (EditText) findViewById(R.id.longitude);
        addLayout = (RelativeLayout) findViewById(R.id.addLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Turns off nested scrolling so the list scrolls with the outer form.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        submit = (Button) findViewById(R.id.submit);
        btnServiceLocation = (Button) findViewById(R.id.btnServiceLocation);
        // The placeholder added here is cleared and added again by authCallBack before any company
        // is listed.
        authList = new ArrayList();
        authList.add("Select Company Name");

        // Clears service locations left in preferences, so onResume on first start shows no list
        // and submit() falls back to a single head office entry.
        PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", "");

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAuthDialog();
            }
        });

        btnServiceLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When stored locations exist, their count goes to the next screen as "size";
                // otherwise sSize keeps its last value, which starts as "".
                String servicelocation = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");
                if (servicelocation != null && !servicelocation.isEmpty()) {
                    Type listType = new TypeToken<ArrayList<ServiceLocationModel>>() {
                    }.getType();
                    lstServiceLocation = (new Gson()).fromJson(servicelocation, listType);
                    sSize = String.valueOf(lstServiceLocation.size());
                }
                // Reads the current form text so that the location screen gets the head office
                // details as typed now.
                sCompName = compName.getText().toString();
                sContactName = contactName.getText().toString();
                sCity = city.getText().toString();
                sAddress = address.getText().toString();
                sAddress1 = address1.getText().toString();
                sPinCode = pincode.getText().toString();
                sMobileNumber = mobileNumber.getText().toString();
                sEmailId = emailId.getText().toString();
                sSite = site.getText().toString();
                sBusiness = business.getText().toString();
                addressLat = edLat.getText().toString();
                addressLang = edLang.getText().toString();

                Intent serviceLocationIntent = new Intent(AddCustomerActivity.this, CustomerServiceLocationActivity.class);
                serviceLocationIntent.putExtra("address", sAddress);
                serviceLocationIntent.putExtra("address1", sAddress1);
                serviceLocationIntent.putExtra("mobile", sMobileNumber);
                serviceLocationIntent.putExtra("email", sEmailId);
                serviceLocationIntent.putExtra("city", sCity);
                serviceLocationIntent.putExtra("latitude", addressLat);
                serviceLocationIntent.putExtra("longitude", addressLang);
                serviceLocationIntent.putExtra("state", sStateName);
                serviceLocationIntent.putExtra("pincode", sPinCode);
                serviceLocationIntent.putExtra("size", sSize);
                startActivity(serviceLocationIntent);
            }
        });

        // Index 0 is a placeholder that submit validation rejects; indexes 1 to 4 map to the year
        // codes set in the submit handler.
        years.add("--Select Years of Relation--");
        years.add("0 - 2 Years");
        years.add("2 - 5 Years");
        years.add("More than 5 Years");
        years.add("More than 15 Years");
        CustomSpinnerAdapter customAdapterYears = new CustomSpinnerAdapter(AddCustomerActivity.this, years);
        yearSpinner.setAdapter(customAdapterYears);
        // Both list requests start at once; each callback fills only its own list, so the order of
        // their replies does not matter.
        new CustomerTypeRequest().getCustomerType(customerTypeCallBack);

        new StatesRequest().getStates(stateCallBack);

        stateSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blanking the field clears the state id, so the submit check catches the missing
                // state.
                if (stateSpinner.getText().toString().trim().isEmpty()) {
                    sState = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stateSpinner.showDropDown();
                // Returning false lets the normal touch handling, such as focus and cursor
                // placement, carry on after the drop-down opens.
                return false;
            }
        });

        stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the id first, so if no state name matches the trimmed field text the
                // submit check fails with "Select State". If names repeat, the last match wins.
                sState = "";
                sStateName = parent.getItemAtPosition(position).toString();
                if (!sStateName.isEmpty()) {
                    if (stateMasters != null && stateMasters.size() > 0) {
                        for (int i = 0; i < stateMasters.size(); i++) {
                            if (stateMasters.get(i).getState().equals(stateSpinner.getText().toString().trim())) {
                                sState = stateMasters.get(i).getId();
                            }
                        }
                    }
                }
            }
        });

        custSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (custSpinner.getText().toString().trim().isEmpty()) {
                    sCustType = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        custSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                custSpinner.showDropDown();
                return false;
            }
        });

        custSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the id, then matches trimmed type names against the trimmed field text;
                // if names repeat, the last match wins, and no match leaves sCustType empty.
                sCustType = "";
                sCustTypeName = parent.getItemAtPosition(position).toString();
                if (!lstCustomerType.isEmpty()) {
                    if (lstCustomerType != null && lstCustomerType.size() > 0) {
                        for (int i = 0; i < lstCustomerType.size(); i++) {
                            if (lstCustomerType.get(i).getCustomer_type().trim().equals(custSpinner.getText().toString().trim())) {
                                sCustType = lstCustomerType.get(i).getId();
                            }
                        }
                    }
                }

            }
        });


        pincode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter moves focus to the zone field and consumes the key, so no newline or
                // default action follows.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    zone.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The EditText itself is handed to the request on each change of its text, so a lookup
            // is sent for every typed or deleted digit.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires a lookup on every change, including partial and empty input. The pincode
                // callback fills area and zone from the reply for the text the field still holds,
                // whatever order the replies come back in.
                new PinCodeRequest().getPinCodeDetails(pincode, pinCodeCallBack);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads all field text again at submit time, because the stored strings may be
                // stale after edits since the last read.
                sCompName = compName.getText().toString();
                sContactName = contactName.getText().toString();
                sCity = city.getText().toString();
                sAddress = address.getText().toString();
                sAddress1 = address1.getText().toString();
                sPinCode = pincode.getText().toString();
                sMobileNumber = mobileNumber.getText().toString();
                sEmailId = emailId.getText().toString();
                sSite = site.getText().toString();
                sBusiness = business.getText().toString();
                addressLat = edLat.getText().toString();
                addressLang = edLang.getText().toString();

                // Only the first failing check shows a warning, and submit() is not called.
                // Contact name and the second address line are never checked.
                if (sCompName.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Customer Name").show();
                } else if (sCustType.isEmpty() || sCustType.equals("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Select Customer Type").show();
                } else if (sState.isEmpty() || sState.equals("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Select State").show();
                } else if (sCity.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid City").show();
                } else if (sAddress.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Address").show();
                } else if (sPinCode.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Pincode").show();
                } else if (sMobileNumber.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Mobile Number").show();
                } else if (sEmailId.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Email Id").show();
                } else if (yearSpinner.getSelectedItemPosition() == 0) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Select Valid Years of Relation").show();
                } else if (sSite.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Site Incharge").show();
                } else if (sBusiness.isEmpty()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Oops !!!").setContentText("Enter Valid Business Name").show();
                } else {
                    // Example: choosing "More than 5 Years" selects position 3, which sends
                    // "5-15".
                    if (yearSpinner.getSelectedItemPosition() == 1) {
                        sYear = "0-2";
                    } else if (yearSpinner.getSelectedItemPosition() == 2) {
                        sYear = "2-5";
                    } else if (yearSpinner.getSelectedItemPosition() == 3) {
                        sYear = "5-15";
                    } else if (yearSpinner.getSelectedItemPosition() == 4) {
                        sYear = "15+";
                    }
                    submit();
                }

            }
        });
    }

    void requestLocationPermission() {
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_PERMISSION);
        }
    }

    /**
     * The toolbar up arrow closes the screen; every item still goes on to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first start and again on return from the service location screen. It refreshes the
     * field strings and, if the "service_location" preference holds a JSON list, shows it with the
     * current head office details.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String servicelocation = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");

        sCompName = compName.getText().toString();
        sContactName = contactName.getText().toString();
        sCity = city.getText().toString();
        sAddress = address.getText().toString();
        sAddress1 = address1.getText().toString();
        sPinCode = pincode.getText().toString();
        sMobileNumber = mobileNumber.getText().toString();
        sEmailId = emailId.getText().toString();
        sSite = site.getText().toString();
        sBusiness = business.getText().toString();
        addressLat = edLat.getText().toString();
        addressLang = edLang.getText().toString();

        if (servicelocation != null && !servicelocation.isEmpty()) {
            Type listType = new TypeToken<ArrayList<ServiceLocationModel>>() {
            }.getType();
            lstServiceLocation = (new Gson()).fromJson(servicelocation, listType);
            // An empty stored list keeps the previous adapter, but lstServiceLocation is still
            // replaced, so submit() sends no locations.
            if (lstServiceLocation != null && lstServiceLocation.size() > 0) {
                // Passes sState, the state id, whereas the location screen was given the state
                // name.
                serviceLocationAdapter = new ServiceLocationAdapter(lstServiceLocation, sAddress, sAddress1, sMobileNumber, sEmailId, sCity, sState, sPinCode, addressLat, addressLang);
                recyclerView.setAdapter(serviceLocationAdapter);
            }
        }

    }

    /**
     * Called only after validation passes. It builds one JSON body from the form, the service
     * locations and the auth entries, then posts it with a progress dialog shown.
     */
    public void submit() {
        if (addressLat.isEmpty()) {
            addressLat = "0.0";
        }

        if (addressLang.isEmpty()) {
            addressLang = "0.0";
        }

        Gson gsonUserInfo = new Gson();
        // Reads the logged-in user's stored login reply; its emp_id is sent as both user_id and
        // empID.
        LoginResponse UserInfo = gsonUserInfo.fromJson((PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "")), LoginResponse.class);

        JSONObject params = new JSONObject();
        JSONArray jsonArrayLocations = new JSONArray();
        JSONArray jsonArrayAuth = new JSONArray();
        try {
            // A null list means no locations were ever loaded, and only then is a "Head Office"
            // entry built from the form. A loaded but empty list sends an empty array.
            if (lstServiceLocation != null) {
                if (lstServiceLocation.size() > 0) {
                    for (ServiceLocationModel serviceLocation : lstServiceLocation) {
                        JSONObject serviceLocationJson = new JSONObject();
                        serviceLocationJson.put("branch_name", serviceLocation.getBranch_name())
                                .put("address", serviceLocation.getAddress())
                                .put("address1", serviceLocation.getAddress1())
                                .put("mobile", serviceLocation.getMobile())
                                .put("landline", serviceLocation.getLandline())
                                .put("email_id", serviceLocation.getEmail_id())
                                .put("city", serviceLocation.getCity())
                                .put("state", serviceLocation.getState())
                                .put("pincode", serviceLocation.getPincode())
                                .put("latitude", serviceLocation.getLatitude())
                                .put("longitude", serviceLocation.getLongitude())
                                .put("designation", serviceLocation.getDesignation())
                                .put("area_name", "")
                                .put("area", serviceLocation.getArea_id())
                                .put("zone_id", serviceLocation.getZone_id())
                                .put("contact_name", serviceLocation.getContact_name());
                        jsonArrayLocations.put(serviceLocationJson);
                    }
                }
            } else {
                JSONObject serviceLocationJson = new JSONObject();
                serviceLocationJson.put("branch_name", "Head Office")
                        .put("address", sAddress)
                        .put("address1", sAddress1)
                        .put("mobile", sMobileNumber)
                        .put("landline", "")
                        .put("email_id", sEmailId)
                        .put("city", sCity)
                        .put("state", sState)
                        .put("pincode", sPinCode)
                        .put("latitude", addressLat)
                        .put("longitude", addressLang)
                        .put("designation", "")
                        .put("area_name", "")
                        .put("area", sAreaId)
                        .put("zone_id", sZoneId)
                        .put("contact_name", "");
                jsonArrayLocations.put(serviceLocationJson);

            }

            // Each entry becomes one object with auth_name and auth_value; an empty list sends an
            // empty array.
            if (authListDataList != null && authListDataList.size() > 0) {
                for (AuthListData authListData : authListDataList) {
                    JSONObject authJson = new JSONObject();
                    authJson.put("auth_name", authListData.getId())
                            .put("auth_value", authListData.getAuth_value());
                    jsonArrayAuth.put(authJson);
                }
            }
            params.put("company_name", sCompName)
                    .put("contact_name", sContactName)
                    .put("customer_type", sCustType)
                    .put("state", sState)
                    .put("city", sCity)
                    .put("address", sAddress)
                    .put("address1", sAddress1)
                    .put("pincode", sPinCode)
                    .put("mobile", sMobileNumber)
                    .put("email", sEmailId)
                    .put("area_name", "")
                    .put("area_id", sAreaId)
                    .put("zone_id", sZoneId)
                    .put("years_relation", sYear)
                    .put("site_incharge", sSite)
                    .put("business_name", sBusiness)
                    .put("user_id", UserInfo.getEmp_id())
                    .put("latitude", addressLat)
                    .put("longitude", addressLang)
                    .put("empID", UserInfo.getEmp_id())
                    .put("CustomerserviceLocations", jsonArrayLocations)
                    .put("auth_service_company", jsonArrayAuth);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("add customer params" + params.toString());
        AddCustomerRequest addCustomerRequest = new AddCustomerRequest();
        addCustomerCallBack.startProgressDialog("Please Wait...", "Loading...");
        addCustomerRequest.addCustomer(params, addCustomerCallBack);

    }

    /**
     * Builds a new dialog each time, so entries added in an earlier opening are discarded. The
     * company list is requested again, and its callback fills the spinner stored in the
     * AuthSpinner field.
     */
    private void showAuthDialog() {
        authDialog = new Dialog(this);
        authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        authDialog.setContentView(R.layout.dialog_auth);
        authDialog.setCanceledOnTouchOutside(false);

        EditText edValue = (EditText) authDialog.findViewById(R.id.value);
        AuthSpinner = (Spinner) authDialog.findViewById(R.id.AuthSpinner);

        RecyclerView authRv = (RecyclerView) authDialog.findViewById(R.id.recyclerView);
        Button btnOk = (Button) authDialog.findViewById(R.id.btn_ok);
        Button btnSubmit = (Button) authDialog.findViewById(R.id.submit);
        RelativeLayout closeLayout = (RelativeLayout) authDialog.findViewById(R.id.closeLayout);

        new AuthRequest().getAuth(authCallBack);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(AddCustomerActivity.this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        authRv.setLayoutManager(linearLayoutManager1);
        // Created before the listeners below, so their handlers always see a non-null list.
        authListDataList = new ArrayList<AuthListData>();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = edValue.getText().toString().trim();
                if (AuthSpinner.getSelectedItemPosition() == 0) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Warning !!!").setContentText("Select Company Name").show();
                } else if (value.isEmpty() || value.equals("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Warning !!!").setContentText("Enter Valid Value").show();
                } else {
                    // The spinner position minus one maps past the placeholder: position 2 uses
                    // server company 1. The chosen company's id, name and the typed value make up
                    // one entry.
                    AuthListData authListData = new AuthListData("", authServiceCompaniesList.get(AuthSpinner.getSelectedItemPosition() - 1).getId(), authServiceCompaniesList.get(AuthSpinner.getSelectedItemPosition() - 1).getAuth_service_company_name(), value);
                    authListDataList.add(authListData);
                    if (authListDataList.size() > 0) {
                        AuthRVA authtRVA = new AuthRVA(AddCustomerActivity.this, authListDataList);
                        authRv.setAdapter(authtRVA);
                    }
                    // Resets the picker and the value field so the next company can be added;
                    // repeat entries for one company are not blocked.
                    AuthSpinner.setSelection(0);
                    edValue.setText("");
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes through this button only when at least one entry exists.
                if (authListDataList != null) {
                    if (authListDataList.size() > 0) {
                        authDialog.cancel();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Warning !!!").setContentText("Add Authorized Service Companies").show();
                    }
                } else {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Warning !!!").setContentText("Add Authorized Service Companies").show();
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without the entry check; entries already added stay in authListDataList
                // and are sent by submit().
                authDialog.cancel();
            }
        });
        authDialog.show();
    }
}
