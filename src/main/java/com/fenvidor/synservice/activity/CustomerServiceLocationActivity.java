/*
 * Shows a form for adding or editing one service location and keeps all locations as a JSON list
 * in shared preferences under the key "service_location". onCreate binds the views and starts an
 * asynchronous states request. When a "detail" extra is present, it fills the form from that JSON
 * entry and remembers the entry's list position. Two callbacks feed shared fields: the states
 * reply builds the state name list in the same order as the id list, and each pincode reply sets
 * the area and zone values. The submit button checks the required fields in a fixed order and only
 * then calls submit(), which writes the entry back into the stored list and closes the screen.
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.PincodeModel;
import com.fenvidor.synservice.model.ServiceLocationModel;
import com.fenvidor.synservice.model.StatesModel;
import com.fenvidor.synservice.request.PinCodeRequest;
import com.fenvidor.synservice.request.StatesRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.GPSTracker;
import com.fenvidor.synservice.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Form state lives in fields because the asynchronous callbacks, the listeners and submit() all
 * read and write the same values.
 */
public class CustomerServiceLocationActivity extends AppCompatActivity {
    /**
     * sArea and sZone hold the names from the latest pincode reply. sSize is the caller's size
     * extra, which decides in add mode whether the checkbox row shows.
     */
    String sSize = "", sDesign = "",sArea="",sZone="";
    EditText branchName, contactName, address, address1, mobileNumber, telNumber, emailId, city,
            pincode, area, zone, design;
    EditText edLat, edLang;
    AutoCompleteTextView stateSpinner;
    String sBranchName = "", sContactName = "", sAddress = "", sAddress1 = "", sMobileNumber = "",
            sEmailId = "", sCity = "", sState = "", sPincode = "";
    /**
     * Area and zone ids from the latest pincode reply; they are empty when the reply has no area
     * id, and submit stores whatever they hold at that moment.
     */
    String sAreaId = "", sZoneId = "";
    Button submit;

    ServiceLocationModel editServiceLocationModel;
    /**
     * JSON of the entry being edited and its customer id, which submit copies back; both stay
     * empty in add mode.
     */
    String strServiceLocationDetails = "",scustIncId="";
    /**
     * Empty in add mode. In edit mode it is the entry's index inside the stored list, as text,
     * which submit parses to find the object to change in place.
     */
    String updatePosition = "";
    LinearLayout checkLayout;
    StatesModel statesModel;
    /**
     * Values from the intent extras that the checkbox copies into the form when ticked.
     */
    String sCityMaster, sStateMaster, sStateName, sAdd, sAdd1, sMob, sTelNo, sEmail, sPin;
    CheckBox checkBox;
    Boolean pincodeExist = false;
    /**
     * Both start at "0.0", so ticking the checkbox writes 0.0 into both coordinate fields; the
     * submit click then replaces them with the field text.
     */
    String addressLat = "0.0",addressLang = "0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_location);
        branchName = (EditText) findViewById(R.id.branchName);
        contactName = (EditText) findViewById(R.id.contactName);
        address = (EditText) findViewById(R.id.address);
        address1 = (EditText) findViewById(R.id.address1);

        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        telNumber = (EditText) findViewById(R.id.telNumber);
        emailId = (EditText) findViewById(R.id.emailId);
        city = (EditText) findViewById(R.id.city);
        pincode = (EditText) findViewById(R.id.pincode);
        area = (EditText) findViewById(R.id.area);
        zone = (EditText) findViewById(R.id.zone);
        submit = (Button) findViewById(R.id.submit);
        design = (EditText) findViewById(R.id.design);
        checkLayout = (LinearLayout) findViewById(R.id.checkLayout);

        edLat = (EditText) findViewById(R.id.latitude);
        edLang = (EditText) findViewById(R.id.longitude);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        stateSpinner = (AutoCompleteTextView) findViewById(R.id.stateSpinner);
        // The reply arrives later on stateCallBack. Until it does, the state lists are empty, so
        // the checkbox and the state picker find no match.
        StatesRequest statesRequest = new StatesRequest();
        statesRequest.getStates(stateCallBack);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         * Read the values passed in by the caller
         */

        Intent intent = getIntent();
        // An extra that was not passed comes back null.
        sAdd = intent.getStringExtra("address");
        sAdd1 = intent.getStringExtra("address1");
        sMob = intent.getStringExtra("mobile");
        sEmail = intent.getStringExtra("email");
        sCityMaster = intent.getStringExtra("city");
        sStateMaster = intent.getStringExtra("state");
        sPin = intent.getStringExtra("pincode");
        sSize = intent.getStringExtra("size");

        /**
         * Get from Intent
         * Update data
         */

        if (intent.getStringExtra("detail") != null) {
            setTitle("Edit Service Location");
            strServiceLocationDetails = intent.getStringExtra("detail");
            updatePosition = intent.getStringExtra("position");
            editServiceLocationModel = new Gson().fromJson(strServiceLocationDetails, ServiceLocationModel.class);
            branchName.setText(editServiceLocationModel.getBranch_name());
            contactName.setText(editServiceLocationModel.getContact_name());
            address.setText(editServiceLocationModel.getAddress());
            address1.setText(editServiceLocationModel.getAddress1());
            mobileNumber.setText(editServiceLocationModel.getMobile());
            telNumber.setText(editServiceLocationModel.getLandline());

            emailId.setText(editServiceLocationModel.getEmail_id());
            city.setText(editServiceLocationModel.getCity());
            // This setText runs before the pincode watcher is attached below, so it triggers no
            // lookup, which is why the lookup is sent explicitly a few lines down.
            pincode.setText(editServiceLocationModel.getPincode());
            design.setText(editServiceLocationModel.getDesignation());
            edLat.setText(editServiceLocationModel.getLatitude());
            edLang.setText(editServiceLocationModel.getLongitude());
            scustIncId = editServiceLocationModel.getCustIncId();
            /**
             * Look up area and zone for the pincode
             */
            PinCodeRequest pinCodeDetails = new PinCodeRequest();
            // Area and zone are not read from the stored entry; they come only from this reply,
            // handled by pinCodeCallBack.
            pinCodeDetails.getPinCodeDetails(pincode, pinCodeCallBack);

            // Only the entry at position "0" may be refilled from the head-office values, so the
            // checkbox row is hidden for every other position.
            if (updatePosition.equals("0")) {
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                checkLayout.setVisibility(View.GONE);
            }

        } else {
            setTitle("Add Service Location");
            /**
             * Add a New Branch Details
             */
            if (!sSize.isEmpty()) {
                if (sSize.equals("0")) {
                    checkLayout.setVisibility(View.VISIBLE);
                } else {
                    checkLayout.setVisibility(View.GONE);
                }
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Ticking overwrites whatever the user typed. Setting the pincode below also
                    // fires the pincode watcher, so area and zone are looked up again for the
                    // head-office pincode.
                    branchName.setText("Head Office");
                    contactName.setText("");
                    address.setText(sAdd);
                    address1.setText(sAdd1);
                    mobileNumber.setText(sMob);
                    telNumber.setText(sTelNo);
                    emailId.setText(sEmail);
                    city.setText(sCityMaster);
                    pincode.setText(sPin);
                    edLat.setText(addressLat);
                    edLang.setText(addressLang);
                    // The state is matched by name against the loaded list. Because states is
                    // filled in the order of getStateLists(), index i picks the matching id. A
                    // match at index 0 is treated as no state and clears the choice. With no
                    // match, sState and the box text stay as they were.
                    if (sStateMaster != null && !sStateMaster.equals("")) {
                        for (int i = 0; i < states.size(); i++) {
                            if (sStateMaster.equals(states.get(i))) {
                                if (i > 0) {
                                    sState = statesModel.getStateLists().get(i).getId();
                                    sStateName = statesModel.getStateLists().get(i).getState();
                                    stateSpinner.setText(sStateName);
                                } else {
                                    sState = "";
                                    sStateName = "";
                                    stateSpinner.setText("");
                                }
                            }
                        }
                    } else {
                        stateSpinner.setText("");
                    }

                }else{
                    // Unticking clears every field it fills, including anything the user typed,
                    // and the state it chose. Designation is left unchanged.
                    sState = "";
                    sStateName = "";
                    branchName.setText("");
                    contactName.setText("");
                    address.setText("");
                    address1.setText("");
                    mobileNumber.setText("");
                    telNumber.setText("");
                    emailId.setText("");
                    city.setText("");
                    pincode.setText("");
                    edLang.setText("");
                    edLat.setText("");
                    stateSpinner.setText("");
                }
            }
        });

        // Every touch opens the suggestion list, and returning false lets the view still handle
        // the touch as usual, for example placing the cursor.
        stateSpinner.setOnTouchListener((v,event)->{
            stateSpinner.showDropDown();
            return false;
        });


        stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is cleared first, so a picked name that is not found in stateMasters
                // leaves sState empty and submit then asks for a state. Only a pick from the list
                // sets sState here; typing in the box alone does not change it. With duplicate
                // names, the last match wins.
                sState = "";
                sStateName = parent.getItemAtPosition(position).toString();
                if (!sStateName.isEmpty()) {
                    if (stateMasters != null) {
                        if (stateMasters.size() > 0) {
                            for (int i = 0; i < stateMasters.size(); i++) {
                                if (stateMasters.get(i).getState().equals(stateSpinner.getText().toString().trim())) {
                                    sState = stateMasters.get(i).getId();
                                }
                            }
                        }
                    }
                }
            }
        });

        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lookup is sent on every change, including each keystroke and the setText calls
                // made by the checkbox. Area and zone follow the reply for the text the field still
                // holds, whatever order the replies come back in.
                PinCodeRequest pinCodeDetails = new PinCodeRequest();
                pinCodeDetails.getPinCodeDetails(pincode, pinCodeCallBack);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read when the button is pressed, so what is saved is what is on
                // screen, not what the checkbox or the callbacks last wrote.
                sBranchName = branchName.getText().toString();
                sContactName = contactName.getText().toString();
                sAddress = address.getText().toString();
                sAddress1 = address1.getText().toString();
                sMobileNumber = mobileNumber.getText().toString();
                sTelNo = telNumber.getText().toString();
                sEmailId = emailId.getText().toString();
                sCity = city.getText().toString();
                sPincode = pincode.getText().toString();
                sDesign = design.getText().toString();
                addressLat = edLat.getText().toString();
                addressLang = edLang.getText().toString();

                // Checks run in this order and only the first missing value is reported. Contact
                // name, telephone, designation and coordinates are optional. The state check uses
                // the chosen id, not the text in the box, so it passes only once a state has been
                // set by a list pick, the states reply or the checkbox.
                if (sBranchName.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter Branch Name")
                            .show();
                } else if (sAddress.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter Address")
                            .show();
                } else if (sMobileNumber.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter Valid Mobile Number")
                            .show();
                } else if (sEmailId.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter Email Id")
                            .show();
                } else if (sCity.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter City")
                            .show();
                } else if (sState.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter State")
                            .show();
                } else if (sPincode.isEmpty()) {
                    new SweetAlertDialog(CustomerServiceLocationActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enter PinCode")
                            .show();
                } else {
                    submit();
                }

            }
        });
    }

    /**
     * Handles every pincode reply and expects at least one entry in area_details, of which only
     * the first is read. An empty area id there counts as an unknown pincode and clears the area
     * and zone fields and values. The fields show trimmed names, while sArea and sZone keep them
     * as received.
     */
    private BaseCallBack<JSONObject> pinCodeCallBack = new BaseCallBack<JSONObject>(CustomerServiceLocationActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("pincode details" + result);
            PincodeModel pincodeModel = new Gson().fromJson(result.toString(), PincodeModel.class);
            if (!pincodeModel.getArea_details().get(0).getArea_id().equals("")) {
                pincodeExist = true;
                sAreaId = pincodeModel.getArea_details().get(0).getArea_id();
                sZoneId = pincodeModel.getArea_details().get(0).getZone_id();
                sZone = pincodeModel.getArea_details().get(0).getZone_name();
                sArea = pincodeModel.getArea_details().get(0).getArea_name();
                area.setText(pincodeModel.getArea_details().get(0).getArea_name().trim());
                zone.setText(pincodeModel.getArea_details().get(0).getZone_name().trim());
            } else {
                pincodeExist = false;
                area.setText("");
                zone.setText("");
                sAreaId = "";
                sZoneId = "";
                sArea = "";
                sZone = "";
            }
        }
    };

    /**
     * stateMasters and states run in parallel: index i in one refers to the same state as index i
     * in the other.
     */
    private List<StatesModel.States> stateMasters;
    ArrayList<String> states = new ArrayList<>();
    /**
     * Fills states with the names in the order of getStateLists(), so one index points to the same
     * state in states, stateMasters and statesModel. Threshold 1 makes suggestions appear after
     * one typed character. In edit mode it then selects the stored state by name, using the same
     * index-0 rule as the checkbox.
     */
    private BaseCallBack<JSONObject> stateCallBack = new BaseCallBack<JSONObject>(CustomerServiceLocationActivity.this) {
        @Override
        public void onDataReady(JSONObject result) {
            System.out.println("states list"+result);
            statesModel = new Gson().fromJson(result.toString(), StatesModel.class);
            stateMasters = statesModel.getStateLists();
            for (StatesModel.States states1 : statesModel.getStateLists()) {
                states.add(states1.getState());
            }
            ArrayAdapter<String> StateArrayAdapter = new ArrayAdapter<String>(CustomerServiceLocationActivity.this, android.R.layout.simple_list_item_1, states);
            stateSpinner.setAdapter(StateArrayAdapter);
            stateSpinner.setThreshold(1);
            // The guard checks the stored state id, but the match below compares the stored state
            // name.
            if (editServiceLocationModel != null) {
                if (!editServiceLocationModel.getState().isEmpty()) {
                    for (int i = 0; i < states.size(); i++) {
                        if (editServiceLocationModel.getState_name().equals(states.get(i))) {
                            if (i > 0) {
                                sState =  statesModel.getStateLists().get(i).getId();
                                sStateName = statesModel.getStateLists().get(i).getState();
                                stateSpinner.setText(sStateName);
                            } else {
                                sState = "";
                                sStateName = "";
                                stateSpinner.setText("");
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Request code sent with the permission request; Android hands the same value back with the
     * user's answer.
     */
    static final int ACCESS_PERMISSION = 3;
    double latitude, longitude;
    GPSTracker gps;
    String strLatitute = "", strLangtitude = "";
    String lat = "0.0", lang = "0.0";

    /**
     * Asks for coarse and fine location together when either one is not yet granted, and does
     * nothing when both are. The answer arrives asynchronously, not as a result of this call.
     */
    void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)

        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    ACCESS_PERMISSION);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the form without saving; the item is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Service location add list
     */
    public void submit() {
        // Reads the stored list, fills either a new entry or the stored one at updatePosition with
        // the values captured on the submit click, writes the list back as JSON and closes the
        // screen. For example, with two stored entries, adding makes a list of three, while
        // editing position "1" changes the second entry and keeps two.
        List<ServiceLocationModel> savedLocations = null;
        String sServiceLocationDetails = PreferencesUtil.getFromPrefs(getApplicationContext(), "service_location", "");
        if (sServiceLocationDetails != null) {
            if (!sServiceLocationDetails.isEmpty()) {
                // The TypeToken keeps the generic element type, so Gson builds
                // ServiceLocationModel objects rather than generic maps.
                Type type = new TypeToken<ArrayList<ServiceLocationModel>>() {
                }.getType();
                savedLocations = new Gson().fromJson(sServiceLocationDetails, type);
            }
        }

        /**
         * New entry, or the stored one being edited
         */
        ServiceLocationModel serviceLocationModel = null;
        if (updatePosition.isEmpty()) {
            serviceLocationModel = new ServiceLocationModel();
        } else {
            // Edit mode relies on a stored, non-empty list that has an entry at this index. The
            // object is taken from savedLocations itself, so setting its fields changes the list
            // that is saved below.
            serviceLocationModel = savedLocations.get(Integer.parseInt(updatePosition));
        }
        // Every field is overwritten, including area and zone, which come from the last pincode
        // reply and are empty strings if no reply with an area id has arrived.
        serviceLocationModel.setCustIncId(scustIncId);
        serviceLocationModel.setBranch_name(sBranchName);
        serviceLocationModel.setAddress(sAddress);
        serviceLocationModel.setAddress1(sAddress1);
        serviceLocationModel.setMobile(sMobileNumber);
        serviceLocationModel.setLandline(sTelNo);
        serviceLocationModel.setEmail_id(sEmailId);
        serviceLocationModel.setDesignation(sDesign);
        serviceLocationModel.setCity(sCity);
        serviceLocationModel.setState(sState);
        serviceLocationModel.setState_name(sStateName);
        serviceLocationModel.setPincode(sPincode);
        serviceLocationModel.setLatitude(addressLat);
        serviceLocationModel.setLongitude(addressLang);
        serviceLocationModel.setArea_name(sArea);
        serviceLocationModel.setArea_id(sAreaId);
        serviceLocationModel.setZone_id(sZoneId);
        serviceLocationModel.setZone_name(sZone);
        serviceLocationModel.setContact_name(sContactName);

        if (sServiceLocationDetails != null) {
            if (sServiceLocationDetails.length() > 0) {
                // A new entry is appended only when there is no edit position. An edited entry is
                // already inside savedLocations.
                if (updatePosition.isEmpty()) {
                    savedLocations.add(serviceLocationModel);
                }
                PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", new Gson().toJson(savedLocations));
            } else {
                // With nothing stored yet, the entry starts a new one-element list.
                List<ServiceLocationModel> serviceLocationModelList = new ArrayList<>();
                serviceLocationModelList.add(serviceLocationModel);
                PreferencesUtil.saveToPrefs(getApplicationContext(), "service_location", new Gson().toJson(serviceLocationModelList));
            }
        }


        // No activity result is set, so the stored preference list is the only output of this
        // screen.
        finish();


    }

}
