/*
 * Lets the user edit an existing customer whose record arrives as JSON in the "detail" intent
 * extra: the form is pre-filled from that record, then three network lookups (pincode, customer
 * types, states) run in parallel and their callbacks match the record's stored values to server
 * IDs. Service locations are staged as a Gson-encoded list in the "service_location" preference.
 * They are cleared on create, rebuilt from the record by the states callback, read back on resume
 * and before opening the location screen, and cleared again after a successful save. Authorized
 * service companies are gathered in a dialog. Submit checks the fields in a fixed order, then
 * posts one JSON body built from the snapshot fields, the staged locations and the company
 * entries.
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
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
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.AuthRVA;
import com.fenvidor.synservice.adapter.CustomSpinnerAdapter;
import com.fenvidor.synservice.adapter.ServiceLocationAdapter;
import com.fenvidor.synservice.model.AddCustomerResponse;
import com.fenvidor.synservice.model.AllCustomerModel;
import com.fenvidor.synservice.model.AuthListData;
import com.fenvidor.synservice.model.AuthModel;
import com.fenvidor.synservice.model.AuthServiceCompanies;
import com.fenvidor.synservice.model.CustomerTypeModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.PincodeModel;
import com.fenvidor.synservice.model.ServiceLocationModel;
import com.fenvidor.synservice.model.StatesModel;
import com.fenvidor.synservice.request.AuthRequest;
import com.fenvidor.synservice.request.CustomerTypeRequest;
import com.fenvidor.synservice.request.EditCustomerRequest;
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
 * The s* string fields are snapshots of the form, re-read from the views on resume, when the
 * states list arrives, before opening the location screen and on submit. sState, sCustType,
 * sAreaId and sZoneId are different: they hold server IDs set by callbacks and dropdown picks,
 * never copied from field text.
 */
public class EditCustomerActivity extends AppCompatActivity {

    /**
     * Both are typeable dropdowns. Their text is only the display name; the ID of the chosen entry
     * lives separately in sCustType and sState.
     */
    AutoCompleteTextView custSpinner, stateSpinner;
    /**
     * AuthSpinner is assigned each time the company dialog is built, so authCallBack always fills
     * the spinner of the most recently opened dialog.
     */
    Spinner yearSpinner, AuthSpinner;
    Button submit;
    Button btnServiceLocation;
    TextView cId;

    EditText compName, contactName, city, address, address1, pincode, mobileNumber, emailId, site, business, area, zone, edLat, edLang;

    /**
     * The two lists run in parallel: customerTypes[i] is the trimmed name of lstCustomerType[i],
     * which lets a match by name be turned back into lstCustomerType[i].getId().
     */
    List<CustomerTypeModel.CustomerType> lstCustomerType = new ArrayList<>();
    ArrayList<String> customerTypes = new ArrayList<>();

    /**
     * Parallel lists filled by stateCallBack from the same server list: states[i] is the display
     * name whose ID is statesId[i].
     */
    ArrayList<String> states = new ArrayList<>();
    ArrayList<String> statesId = new ArrayList<>();
    /**
     * Index 0 is a placeholder; positions 1 to 4 map to the stored codes "0-2", "2-5", "5-15" and
     * "15+", both when pre-selecting in onCreate and when building sYear on submit.
     */
    ArrayList<String> years = new ArrayList<>();

    /**
     * Count of staged service locations as text, passed to the location screen as the "size"
     * extra; it stays "" until a non-empty preference value has been decoded.
     */
    String sSize = "";
    String sArea = "", sZone = "", sCompName = "", sContactName = "", sSite = "", sBusiness = "", sYear = "", sCustType = "",
            sCustTypeName = "", sState = "", sCity = "", sAddress = "", sAddress1 = "", sPinCode = "", sMobileNumber = "", sEmailId = "",
            sAreaId = "", sZoneId = "";

    /**
     * Kept after parsing so stateCallBack can read a state's ID and name by the same index it
     * found in states.
     */
    StatesModel statesModel;
    ServiceLocationAdapter serviceLocationAdapter;
    private List<StatesModel.States> stateMasters;

    /**
     * The customer being edited, parsed in onCreate before any request starts; every lookup
     * callback reads it to pick the record's current values.
     */
    AllCustomerModel.ChannelDetail channelDetail;

    /**
     * Because the spinner shows a placeholder first, spinner position p corresponds to element p -
     * 1 of this list.
     */
    List<AuthServiceCompanies> authServiceCompaniesList;

    String strLatitute = "", strLangtitude = "";

    RelativeLayout addLayout;
    RecyclerView recyclerView;
    /**
     * Labels for the company spinner; position 0 is always the placeholder, which the dialog
     * treats as "nothing chosen".
     */
    ArrayList<String> authList;
    /**
     * Company entries that submit sends under "auth_service_company". It stays null until the
     * dialog has been opened once, in which case submit sends an empty array.
     */
    List<AuthListData> authListDataList;

    private Dialog authDialog;

    double longitude, latitude;
    GPSTracker gps;
    String lat = "0.0", lang = "0.0";

    /**
     * Set by pinCodeCallBack: true when the latest lookup returned an entry with a non-empty area
     * ID.
     */
    Boolean pincodeExist = false;

    /**
     * The staged locations as decoded from the preference; this is the list submit sends, not the
     * adapter's own list.
     */
    List<ServiceLocationModel> lstServiceLocation;

    /**
     * Set only when a state is picked from the dropdown, so it is null when the user keeps the
     * record's state; it is sent to the location screen as the "state" extra.
     */
    String sStateName;

    /**
     * Address coordinates as text; submit turns an empty value into "0.0" before sending.
     */
    String addressLat = "0.0", addressLang = "0.0";

    /**
     * Handles the save response. Status 1 shows a success dialog that cannot be dismissed by
     * tapping outside; confirming it clears the staged locations and closes the screen. Any other
     * status shows the server's message and keeps the screen open with the form as it was.
     */
    private BaseCallBack<JSONObject> editCustomerCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("add customer response" + response);
            AddCustomerResponse addCustomerResponse = new Gson().fromJson(response.toString(), AddCustomerResponse.class);
            if (addCustomerResponse.getStatus() == 1) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText("success !!!")
                        .setContentText(addCustomerResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Drops the staged list once it has been saved, so the next screen
                                // that reads this key starts empty.
                                PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", "");
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText("Oops !!!")
                        .setContentText(addCustomerResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * Reads only the first area entry of the response. A non-empty area ID counts as a known
     * pincode: its area and zone IDs are stored for submit and the trimmed names shown. Otherwise
     * both IDs and both fields are cleared, so submit then sends empty "area_id" and "zone_id".
     */
    private BaseCallBack<JSONObject> pinCodeCallBack = new BaseCallBack<JSONObject>(EditCustomerActivity.this) {
        @Override
        public void onDataReady(JSONObject responce) {
            System.out.println("pincode details" + responce);
            PincodeModel pincodeModel = new Gson().fromJson(responce.toString(), PincodeModel.class);

            if (!(pincodeModel.getArea_details().get(0).getArea_id()).equals("")) {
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
     * Builds the dropdown from the returned types, suggesting after one typed character, then
     * pre-selects the record's type by trimmed name. The loop does not stop at the first hit, so
     * with duplicate names the last match supplies sCustType. If nothing matches, the field keeps
     * its text and sCustType stays empty, which submit rejects.
     */
    private BaseCallBack<JSONObject> customerTypeCallBack = new BaseCallBack<JSONObject>(EditCustomerActivity.this) {
        @Override
        public void onDataReady(JSONObject object) {
            System.out.println("Customer type list" + object);
            CustomerTypeModel customerTypeModel = new Gson().fromJson(object.toString(), CustomerTypeModel.class);
            lstCustomerType = customerTypeModel.getCustomerTypes();
            for (CustomerTypeModel.CustomerType c : lstCustomerType) {
                customerTypes.add(c.getCustomer_type().trim());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(EditCustomerActivity.this, android.R.layout.simple_list_item_1, customerTypes);
            custSpinner.setAdapter(adapter);
            custSpinner.setThreshold(1);
            // Example: a stored type " Dealer " matches a list name "Dealer" because both sides
            // are trimmed; its ID at the same index becomes sCustType.
            if (channelDetail.getCustomerType() != null && !channelDetail.getCustomerType().equals("")) {
                for (int i = 0; i < customerTypes.size(); i++) {
                    if (channelDetail.getCustomerType().toString().trim().equals(customerTypes.get(i).trim())) {
                        custSpinner.setText(customerTypes.get(i));
                        sCustType = lstCustomerType.get(i).getId();
                    }
                }
            } else {
                custSpinner.setText("");
            }
        }
    };

    /**
     * Runs after the state list arrives. It fills the state dropdown, pre-selects the record's
     * state, converts the record's service locations into ServiceLocationModel objects with state
     * IDs resolved, stages them in the preference and shows them.
     */
    private BaseCallBack<JSONObject> stateCallBack = new BaseCallBack<JSONObject>(EditCustomerActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("states list" + response);
            statesModel = new Gson().fromJson(response.toString(), StatesModel.class);
            stateMasters = statesModel.getStateLists();
            // The dropdown is only built when status is "1" and the list is present; otherwise
            // states stays empty and no state or location state can be matched below.
            if (statesModel.getStatus().equals("1")) {
                if (stateMasters != null) {
                    for (int i = 0; i < stateMasters.size(); i++) {
                        states.add(stateMasters.get(i).getState());
                        statesId.add(stateMasters.get(i).getId());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditCustomerActivity.this, android.R.layout.simple_list_item_1, states);
                    stateSpinner.setAdapter(adapter);
                    stateSpinner.setThreshold(1);
                }
            }
            // Unlike the customer type match, this compares the stored state to list names without
            // trimming, and the last equal entry wins.
            if (channelDetail.getState() != null && !channelDetail.getState().equals("")) {
                Log.d("size", states.size() + "");
                for (int i = 0; i < states.size(); i++) {
                    if (channelDetail.getState().toString().equals(states.get(i))) {
                        stateSpinner.setText(states.get(i));
                        sState = statesId.get(i);
                    }
                }
            } else {
                stateSpinner.setText("");
            }

            List<ServiceLocationModel> lstServiceLocationData = new ArrayList<>();

            if (channelDetail.getCustomerServiceLocation() != null) {
                for (AllCustomerModel.CustomerServiceLocation data : channelDetail.getCustomerServiceLocation()) {
                    ServiceLocationModel serviceLocationModel = new ServiceLocationModel();
                    String state = "", statename = "";
                    // Resolves the location's state name to an ID by position. A match at index 0
                    // leaves both values blank, so only names from index 1 onward resolve; for
                    // example with states ["A", "B"], a location in "B" gets the ID at index 1,
                    // while one in "A" gets "".
                    for (int i = 0; i < states.size(); i++) {
                        if (data.getState().equals(states.get(i))) {
                            if (i > 0) {
                                statename = statesModel.getStateLists().get(i).getState();
                                state = statesModel.getStateLists().get(i).getId();
                            } else {
                                state = "";
                                statename = "";
                            }
                        }
                    }
                    serviceLocationModel.setCustIncId(data.getCustIncId());
                    serviceLocationModel.setBranch_name(data.getBranch_name());
                    serviceLocationModel.setAddress1(data.getAddress1());
                    serviceLocationModel.setAddress(data.getAddress());
                    serviceLocationModel.setMobile(data.getMobile());
                    serviceLocationModel.setLandline(data.getLandline());
                    serviceLocationModel.setEmail_id(data.getEmail_id());
                    serviceLocationModel.setCity(data.getCity());
                    serviceLocationModel.setState(state);
                    serviceLocationModel.setState_name(statename);
                    serviceLocationModel.setPincode(data.getPincode());
                    serviceLocationModel.setLatitude(data.getLatitude());
                    serviceLocationModel.setLongitude(data.getLongitude());
                    serviceLocationModel.setArea_id(data.getArea_id());
                    // The zone ID comes from the record's service zone value, while the zone name
                    // comes from its own field.
                    serviceLocationModel.setZone_id(data.getService_zone_loc());
                    serviceLocationModel.setZone_name(data.getZone_name());
                    serviceLocationModel.setContact_name(data.getContact_name());
                    serviceLocationModel.setDesignation(data.getDesignation());
                    serviceLocationModel.setArea_name(data.getArea_name());
                    lstServiceLocationData.add(serviceLocationModel);
                }
            }
            // The list is written and then read straight back, so lstServiceLocation holds freshly
            // decoded objects, not the ones given to the adapter below. A record with no locations
            // stores "[]", which is non-empty and gives sSize "0".
            PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", new Gson().toJson(lstServiceLocationData));
            String jsonString = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");

            if (jsonString != null && !jsonString.isEmpty()) {
                Type listType = new TypeToken<ArrayList<ServiceLocationModel>>() {
                }.getType();
                lstServiceLocation = new Gson().fromJson(jsonString, listType);
                sSize = String.valueOf(lstServiceLocation.size());
            }

            // Re-reads the form so the adapter receives the main address as it is now; sState at
            // this point is the ID just resolved above.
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
            serviceLocationAdapter = new ServiceLocationAdapter(lstServiceLocationData, sAddress, sAddress1, sMobileNumber, sEmailId, sCity, sState, sPinCode, addressLat, addressLang);
            recyclerView.setAdapter(serviceLocationAdapter);
        }
    };

    /**
     * Wires the screen in a fixed order: parse the record, bind views, clear the staged locations,
     * pre-fill fields, start the three lookups, then attach listeners. The pincode watcher is
     * attached after the field is filled, so pre-filling does not trigger a lookup; the explicit
     * lookup here covers that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Edit Customer");

        // The "detail" extra must be the JSON of a ChannelDetail; every callback below reads the
        // resulting channelDetail.
        String data = getIntent().getStringExtra("detail");
        channelDetail = new Gson().fromJson(data, AllCustomerModel.ChannelDetail.class);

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

        cId = (TextView) findViewById(R.id.cId);

        edLat = (EditText) findViewById(R.id.latitude);
        edLang = (EditText) findViewById(R.id.longitude);

        addLayout = (RelativeLayout) findViewById(R.id.addLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditCustomerActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        submit = (Button) findViewById(R.id.submit);
        btnServiceLocation = (Button) findViewById(R.id.btnServiceLocation);

        authList = new ArrayList<>();
        // The placeholder sits at position 0 before the companies arrive, so the spinner always
        // has a "nothing chosen" entry.
        authList.add("Select Company Name");

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthDialog();
            }
        });

        // Clears locations staged by an earlier screen before stateCallBack writes this record's
        // own list. The first onResume, which runs before any response, therefore finds an empty
        // value and leaves the list alone.
        PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", "");

        // Refreshes the staged count and the form snapshot, then opens the location screen with
        // the main address as extras. The state is sent by name (sStateName), not by ID.
        btnServiceLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jsonString = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");

                if (jsonString != null && !jsonString.isEmpty()) {
                    Type listType = new TypeToken<ArrayList<ServiceLocationModel>>() {
                    }.getType();
                    lstServiceLocation = new Gson().fromJson(jsonString, listType);
                    sSize = String.valueOf(lstServiceLocation.size());
                }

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


                Intent intent = new Intent(EditCustomerActivity.this, CustomerServiceLocationActivity.class);
                intent.putExtra("size", sSize);
                intent.putExtra("address", sAddress);
                intent.putExtra("address1", sAddress1);
                intent.putExtra("mobile", sMobileNumber);
                intent.putExtra("email", sEmailId);
                intent.putExtra("city", sCity);
                intent.putExtra("latitude", addressLat);
                intent.putExtra("longitude", addressLang);
                intent.putExtra("state", sStateName);
                intent.putExtra("pincode", sPinCode);
                startActivity(intent);
            }
        });

        years.add("--Select Years of Relation--");
        years.add("0 - 2 Years");
        years.add("2 - 5 Years");
        years.add("More than 5 Years");
        years.add("More than 15 Years");
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditCustomerActivity.this, years);
        yearSpinner.setAdapter(adapter);

        // Zone is not filled from the record; it only gets a value from the pincode lookup, which
        // may also replace the area name shown here.
        cId.setText("Customer ID - " + channelDetail.getCustId());
        compName.setText(channelDetail.getCompanyName());
        contactName.setText(channelDetail.getContact_name());
        city.setText(channelDetail.getCity());
        edLat.setText(channelDetail.getLatitude());
        edLang.setText(channelDetail.getLongitude());
        address.setText(channelDetail.getAddress());
        address1.setText(channelDetail.getAddress1());
        pincode.setText(channelDetail.getPincode());
        mobileNumber.setText(channelDetail.getMobile());
        emailId.setText(channelDetail.getEmail_id());
        site.setText(channelDetail.getSite_incharge());
        business.setText(channelDetail.getBusiness_name());
        area.setText(channelDetail.getArea_name());

        // The three requests are not chained, so their callbacks can arrive in any order. Each one
        // writes its own fields and reads only channelDetail and the already pre-filled form.
        PinCodeRequest pinCodeRequest = new PinCodeRequest();
        pinCodeRequest.getPinCodeDetails(pincode, pinCodeCallBack);
        CustomerTypeRequest customerTypeRequest = new CustomerTypeRequest();
        customerTypeRequest.getCustomerType(customerTypeCallBack);

        StatesRequest statesRequest = new StatesRequest();
        statesRequest.getStates(stateCallBack);

        // Only an empty field clears the selected ID. Typing a different name without picking from
        // the list keeps the previous sState, and the programmatic setText("") in stateCallBack
        // also clears it through this watcher.
        stateSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (stateSpinner.getText().toString().trim().isEmpty()) {
                    sState = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens the suggestions on any touch. Returning false lets the view go on with its normal
        // touch handling, such as focus and cursor placement.
        stateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stateSpinner.showDropDown();
                return false;
            }
        });

        // Resets sState, then looks up the ID by comparing the trimmed field text with each state
        // name. If no name matches, sState stays empty and submit stops at "Select State".
        stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sState = "";
                sStateName = adapterView.getItemAtPosition(i).toString();
                if (!sStateName.isEmpty()) {
                    if (stateMasters != null && stateMasters.size() > 0) {
                        for (int j = 0; j < stateMasters.size(); j++) {
                            if (stateMasters.get(j).getState().equals(stateSpinner.getText().toString().trim())) {
                                sState = stateMasters.get(j).getId();
                            }
                        }
                    }
                }
            }
        });


        // Same rule as for the state field: clearing the text clears sCustType, and other edits
        // leave it as it was.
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
        // Resets sCustType and resolves it by comparing the trimmed field text with each trimmed
        // type name; the last matching entry's ID wins.
        custSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sCustType = "";
                sCustTypeName = parent.getItemAtPosition(position).toString().trim();
                if (!lstCustomerType.isEmpty()) {
                    if (lstCustomerType != null && lstCustomerType.size() > 0) {
                        for (int j = 0; j < lstCustomerType.size(); j++) {
                            if (lstCustomerType.get(j).getCustomer_type().trim().equals(custSpinner.getText().toString().trim())) {
                                sCustType = lstCustomerType.get(j).getId();
                            }
                        }
                    }
                }
            }
        });
        // Maps the stored code to a spinner position, for example "5-15" to 3. Any other code
        // selects the placeholder, which submit then rejects. The code must not be null, since
        // equals is called on it.
        if (channelDetail.getYears_relation().equals("0-2")) {
            yearSpinner.setSelection(1);
        } else if (channelDetail.getYears_relation().equals("2-5")) {
            yearSpinner.setSelection(2);
        } else if (channelDetail.getYears_relation().equals("5-15")) {
            yearSpinner.setSelection(3);
        } else if (channelDetail.getYears_relation().equals("15+")) {
            yearSpinner.setSelection(4);
        } else {
            yearSpinner.setSelection(0);
        }


        // Enter on key-down moves focus to the zone field and is consumed; every other key and
        // every key-up passes on to the field.
        pincode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            zone.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup is sent on every text change with the current text, and the response
                // for the text the field still holds overwrites area and zone, whatever order the
                // responses come back in. Focus jumps to the mobile field only at exactly 6
                // trimmed characters: "12345" stays, "123456" jumps.
                PinCodeRequest pinCodeRequest = new PinCodeRequest();
                pinCodeRequest.getPinCodeDetails(pincode, pinCodeCallBack);
                if (pincode.getText().toString().trim().length() == 6) {
                    mobileNumber.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Snapshots the form, then runs the checks in order and shows only the first failure. For
        // example, with an empty company name and no state chosen, only "Enter Valid Customer
        // Name" appears. The state and type checks test the stored IDs, not the text in the
        // dropdowns.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

                if (sCompName.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Customer Name").show();
                } else if (sCustType.isEmpty() || sCustType.equals("")) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Select Customer Type").show();
                } else if (sState.isEmpty() || sState.equals("")) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Select State").show();
                } else if (sCity.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid City").show();
                } else if (sAddress.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Address").show();
                } else if (sPinCode.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Pincode").show();
                } else if (sMobileNumber.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Mobile Number").show();
                } else if (sEmailId.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Email Id").show();
                } else if (yearSpinner.getSelectedItemPosition() == 0) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Select Valid Years of Relation").show();
                } else if (sSite.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Site Incharge").show();
                } else if (sBusiness.isEmpty()) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Oops !!!").setContentText("Enter Valid Business Name").show();
                } else {
                    // Inverse of the pre-selection in onCreate. Position 0 cannot reach here
                    // because the earlier check rejects it, so sYear is always set before submit
                    // runs.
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

    /**
     * Request code that identifies this permission request when the result comes back.
     */
    static final int ACCESS_PERMISSION = 3;

    /**
     * Asks for both location permissions together when either of them is missing, and does nothing
     * when both are granted.
     */
    void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    ACCESS_PERMISSION);
        }
    }

    /**
     * The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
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
     * Re-snapshots the form and, when the staged list is non-empty, rebuilds the location adapter
     * from it. An empty or "[]" value keeps whatever adapter is already set, and
     * lstServiceLocation is still replaced by the decoded list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String jsonString = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");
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

        if (jsonString != null && !jsonString.isEmpty()) {
            Type listType = new TypeToken<ArrayList<ServiceLocationModel>>() {
            }.getType();
            lstServiceLocation = new Gson().fromJson(jsonString, listType);
            if (lstServiceLocation != null && lstServiceLocation.size() > 0) {
                serviceLocationAdapter = new ServiceLocationAdapter(lstServiceLocation, sAddress, sAddress1, sMobileNumber, sEmailId, sCity, sState, sPinCode, addressLat, addressLang);
                recyclerView.setAdapter(serviceLocationAdapter);
            }
        }
    }

    /**
     * Builds and sends the save request. It depends on the snapshot fields and IDs set earlier, on
     * the "response" preference holding the login JSON (its employee ID is sent as both "user_id"
     * and "empID"), on lstServiceLocation for the locations and on authListDataList for the
     * companies.
     */
    public void submit() {
        // Empty coordinates are sent as "0.0" rather than as blank strings.
        if (addressLat.isEmpty()) {
            addressLat = "0.0";
        }
        if (addressLang.isEmpty()) {
            addressLang = "0.0";
        }
        String jsonString = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        LoginResponse loginResponse = new Gson().fromJson(jsonString, LoginResponse.class);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        // A JSONException is only printed: the request is still sent with whatever keys were put
        // before the failure.
        try {
            if (lstServiceLocation != null && lstServiceLocation.size() > 0) {
                for (ServiceLocationModel serviceLocationModel : lstServiceLocation) {
                    JSONObject jsonObject1 = new JSONObject();
                    // Each location is tagged with the edited customer's ID, read from the record
                    // rather than from the location.
                    jsonObject1.put("CustId", channelDetail.getCustId());
                    jsonObject1.put("custIncId", serviceLocationModel.getCustIncId());
                    jsonObject1.put("branch_name", serviceLocationModel.getBranch_name());
                    jsonObject1.put("address", serviceLocationModel.getAddress());
                    jsonObject1.put("address1", serviceLocationModel.getAddress1());
                    jsonObject1.put("mobile", serviceLocationModel.getMobile());
                    jsonObject1.put("landline", serviceLocationModel.getLandline());
                    jsonObject1.put("email_id", serviceLocationModel.getEmail_id());
                    jsonObject1.put("city", serviceLocationModel.getCity());
                    jsonObject1.put("state", serviceLocationModel.getState());
                    jsonObject1.put("pincode", serviceLocationModel.getPincode());
                    jsonObject1.put("latitude", serviceLocationModel.getLatitude());
                    jsonObject1.put("longitude", serviceLocationModel.getLongitude());
                    jsonObject1.put("designation", serviceLocationModel.getDesignation());
                    // The area name is always sent blank; the area is identified only by its ID
                    // under "area".
                    jsonObject1.put("area_name", "");
                    jsonObject1.put("area", serviceLocationModel.getArea_id());
                    jsonObject1.put("zone_id", serviceLocationModel.getZone_id());
                    jsonObject1.put("contact_name", serviceLocationModel.getContact_name());
                    jsonArray.put(jsonObject1);
                }
            }

            if (authListDataList != null && authListDataList.size() > 0) {
                for (AuthListData authListData : authListDataList) {
                    JSONObject jsonObject1 = new JSONObject();
                    // Each entry becomes a pair: "auth_name" carries the entry's getId() value and
                    // "auth_value" the value typed in the dialog.
                    jsonObject1.put("auth_name", authListData.getId());
                    jsonObject1.put("auth_value", authListData.getAuth_value());
                    jsonArray1.put(jsonObject1);
                }
            }
            jsonObject.put("custId", channelDetail.getCustId());
            jsonObject.put("custIncId", channelDetail.getCustIncId());
            jsonObject.put("company_name", sCompName);
            jsonObject.put("contact_name", sContactName);
            jsonObject.put("customer_type", sCustType);
            jsonObject.put("state", sState);
            jsonObject.put("city", sCity);
            jsonObject.put("address", sAddress);
            jsonObject.put("address1", sAddress1);
            jsonObject.put("pincode", sPinCode);
            jsonObject.put("mobile", sMobileNumber);
            jsonObject.put("email", sEmailId);
            jsonObject.put("area_name", "");
            jsonObject.put("area_id", sAreaId);
            jsonObject.put("zone_id", sZoneId);
            jsonObject.put("years_relation", sYear);
            jsonObject.put("site_incharge", sSite);
            jsonObject.put("business_name", sBusiness);
            jsonObject.put("user_id", loginResponse.getEmp_id());
            jsonObject.put("latitude", addressLat);
            jsonObject.put("longitude", addressLang);
            jsonObject.put("empID", loginResponse.getEmp_id());
            jsonObject.put("CustomerserviceLocations", jsonArray);
            jsonObject.put("auth_service_company", jsonArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("edit customer params" + jsonObject.toString());
        EditCustomerRequest editCustomerRequest = new EditCustomerRequest();
        // The progress dialog is started on the same callback that will receive the response.
        editCustomerCallBack.startProgressDialog("Please Wait...", "Loading...");
        editCustomerRequest.editCustomer(jsonObject, editCustomerCallBack);
    }


    /**
     * Builds a new company dialog on each open and requests the company list for its spinner. Each
     * open resets authListDataList to a new empty list, or to the record's saved entries when it
     * has any, and shows those entries.
     */
    private void showAuthDialog() {
        authDialog = new Dialog(this);
        authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        authDialog.setContentView(R.layout.dialog_auth);
        authDialog.setCanceledOnTouchOutside(false);

        final EditText edValue = authDialog.findViewById(R.id.value);
        AuthSpinner = authDialog.findViewById(R.id.AuthSpinner);
        // This list view belongs to the dialog and hides the activity's recyclerView field inside
        // this method.
        RecyclerView recyclerView = authDialog.findViewById(R.id.recyclerView);
        Button btn_ok = authDialog.findViewById(R.id.btn_ok);
        // The dialog's own button, hiding the activity's submit field; it only closes the dialog
        // and does not save.
        Button submit = authDialog.findViewById(R.id.submit);
        RelativeLayout closeLayout = authDialog.findViewById(R.id.closeLayout);

        AuthRequest authRequest = new AuthRequest();
        // Sent before the spinner has an adapter; authCallBack sets one when the response arrives.
        authRequest.getAuth(authCallBack);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        authListDataList = new ArrayList<>();
        if(channelDetail.getAuth_service_company()!=null&&channelDetail.getAuth_service_company().size()>0){
            authListDataList = channelDetail.getAuth_service_company();
            AuthRVA authRVA = new AuthRVA(this, authListDataList);
            recyclerView.setAdapter(authRVA);
        }

        // Appends one entry built from the chosen company and the trimmed value, rebuilds the list
        // adapter, and resets the spinner and the text for the next entry.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = edValue.getText().toString().trim();
                if (AuthSpinner.getSelectedItemPosition() == 0) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Select Company Name").show();
                } else if (value.isEmpty() || value.equals("")) {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Enter Valid Value").show();
                } else {
                    // spinner position 0 is the "Select Company Name" placeholder
                    AuthListData authListData = new AuthListData("", authServiceCompaniesList.get(AuthSpinner.getSelectedItemPosition() - 1).getId(), authServiceCompaniesList.get(AuthSpinner.getSelectedItemPosition() - 1).getAuth_service_company_name(), value);
                    authListDataList.add(authListData);

                    if (authListDataList.size() > 0) {
                        AuthRVA authRVA = new AuthRVA(EditCustomerActivity.this, authListDataList);
                        recyclerView.setAdapter(authRVA);
                    }
                    AuthSpinner.setSelection(0);
                    edValue.setText("");
                }
            }
        });
        // Closes the dialog only once at least one entry exists; a null or empty list shows a
        // warning instead.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authListDataList != null) {
                    if (authListDataList.size() > 0) {
                        authDialog.cancel();
                    } else {
                        new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Add Authorized Service Companies").show();
                    }
                } else {
                    new SweetAlertDialog(EditCustomerActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!").setContentText("Add Authorized Service Companies").show();
                }
            }
        });
        // Closes without any check. Entries already added stay in authListDataList and are sent by
        // the next submit.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.cancel();
            }
        });
        authDialog.show();
    }

    /**
     * Each response first resets the labels to just the placeholder, so repeated opens do not
     * duplicate names. Status "1" with companies fills the spinner. Any other status gets a
     * placeholder-only adapter. Status "1" with no companies sets no adapter at all.
     */
    private final BaseCallBack<JSONObject> authCallBack = new BaseCallBack<JSONObject>(EditCustomerActivity.this) {
        @Override
        public void onDataReady(JSONObject response) {
            authList.clear();
            authList.add("Select Company Name");
            Log.d("res : ", response.toString());
            AuthModel authModel = new Gson().fromJson(response.toString(), AuthModel.class);
            authServiceCompaniesList = authModel.getAuthServiceCompanies();
            if (authModel.getStatus().equals("1")) {
                if (authServiceCompaniesList != null && authServiceCompaniesList.size() > 0) {
                    for (int i = 0; i < authServiceCompaniesList.size(); i++) {
                        authList.add(authServiceCompaniesList.get(i).getAuth_service_company_name());
                    }
                    CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(EditCustomerActivity.this, authList);
                    AuthSpinner.setAdapter(customSpinnerAdapter);
                }
            } else {
                CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(EditCustomerActivity.this, authList);
                AuthSpinner.setAdapter(customSpinnerAdapter);
            }
        }
    };
}
