/*
 * Keeps a list of machines, stored as a JSON array under the "machine_details" preference key, and
 * lets the user add or edit entries through a dialog. onCreate loads the stored array into a
 * RecyclerView, and the row adapter can reopen a row for editing through updateMachine. The dialog
 * starts a chain of network calls: the branch's model list, then details for the chosen model
 * (category, brand and, when editing, serials and warranty), plus QC parameters and service
 * categories. Those callbacks fill shared activity fields that the dialog's submit reads back, so
 * showDialog must set machineDetails and position before any callback runs. Submit re-reads the
 * stored array, validates, appends or overwrites one entry in place, and writes the whole array
 * back.
 */
package com.fenvidor.synservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.ChargesRVA;
import com.fenvidor.synservice.adapter.CustomDialogSpinnerAdapter;
import com.fenvidor.synservice.adapter.MachineDetailsRVA;
import com.fenvidor.synservice.adapter.RequestDetailRVA;
import com.fenvidor.synservice.model.BranchDetailsModel;
import com.fenvidor.synservice.model.DetailsByCat;
import com.fenvidor.synservice.model.DetailsByModel;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.model.ModelDetails;
import com.fenvidor.synservice.model.OrderDetails;
import com.fenvidor.synservice.model.OrderModel;
import com.fenvidor.synservice.model.QCModel;
import com.fenvidor.synservice.model.Qc_parameter_details;
import com.fenvidor.synservice.model.SelectedProblemModel;
import com.fenvidor.synservice.model.SelectedSerCatModel;
import com.fenvidor.synservice.model.SerialDetails;
import com.fenvidor.synservice.model.ServiceCharges;
import com.fenvidor.synservice.model.ServicecatDetails;
import com.fenvidor.synservice.model.SpareDetailModel;
import com.fenvidor.synservice.request.BranchDetailsRequest;
import com.fenvidor.synservice.request.DetailsByCatRequest;
import com.fenvidor.synservice.request.DetailsByModelRequest;
import com.fenvidor.synservice.request.QCRequest;
import com.fenvidor.synservice.request.WarrantyMachineRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.QCInterface;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements QCInterface so the row adapter, which receives this activity, can route an edit
 * request back into the dialog.
 */
public class AddMachineActivity extends AppCompatActivity implements QCInterface {

    /**
     * The row the open dialog is working on: a fresh object when adding, or the row handed to
     * updateMachine when editing.
     */
    MachineDetails machineDetails;
    /**
     * In-memory copy of the stored array; each dialog submit replaces it with a fresh parse of the
     * preference before changing it.
     */
    List<MachineDetails> machineDetailsList;
    TextView addMachine;
    Button submit;
    RecyclerView recyclerView;
    MachineDetailsRVA machinesRVAdapter;
    String strCat;
    String strSubCat;
    String strBrandName;
    String br_id;
    String req_id;
    String strCustomerId;
    String strModel;
    String strSNo;
    String strSNoID;
    EditText sNoSpinnerID;
    String strSerCat;
    /**
     * Comma-joined names of the chosen service categories, each followed by a comma, for example
     * "Gas Refill,Cleaning,".
     */
    String strTempSerCat = "";
    /**
     * Display text pairing each chosen category with its charge, shown in scrollableTxt, for
     * example "Cleaning-Rs 300,".
     */
    String strTempSerCatPrice = "";
    EditText edModelIDU;
    String strModelIDU = "";
    MultiAutoCompleteTextView edProblem;
    String strProblem;
    String strSelectedProblem = "";
    MultiAutoCompleteTextView serCatSpinner;
    List<SelectedProblemModel> selectedProblemList;
    /**
     * Every category that can be picked in the dialog, not only the selected ones; submit turns
     * each into a ServiceCharges entry and marks the picked ones.
     */
    List<SelectedSerCatModel> selectedSerCatModelList;
    String strSelectedSerCat = "";
    /**
     * -1 means the dialog is adding a new machine; otherwise it is the index of the edited row in
     * machineDetailsList.
     */
    int position = -1;
    /**
     * Models from the branch response; spinner position p maps to element p - 1 because of the
     * placeholder entry at position 0.
     */
    List<ModelDetails> modelDetails;
    /**
     * QC rows that submit copies into the saved machine, filled either by the QC request (add) or
     * from the edited row (edit).
     */
    List<Qc_parameter_details> qc_parameter_details;

    EditText edCat;
    EditText edSubCat;
    EditText edBrandName;
    TextView edWarranty;
    EditText edMachine;

    Spinner modelSpinner;
    EditText sNoSpinner;
    List<SerialDetails> serialDetails;
    ArrayList<String> modelList;
    ArrayList<String> serialNoList;
    List<ServicecatDetails> servicecatDetails;

    LinearLayout qcLayout;
    TextView scrollableTxt;
    RecyclerView qcRv;

    String strSerCatName;
    /**
     * Warranty date of the row when the dialog opened, used as the fallback if the warranty lookup
     * does not succeed.
     */
    String strWarrantyDate = "";

    /*Dialogs*/
    Dialog dialog;
    Dialog chargesDialog;
    /*Dialogs*/

    TextView title;

    LinearLayout add_charges;
    List<OrderDetails> orderDetails;
    /**
     * Passed to the row adapter together with the list; the activity itself does not read it
     * otherwise.
     */
    String workId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine);
        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Machines");
        // The stored array is parsed with Gson into MachineDetails objects.
        String strMachineDetails = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");
        Gson gson = new Gson();
        MachineDetails[] machineDetailsArray = gson.fromJson(strMachineDetails, MachineDetails[].class);

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow the
        // add in the dialog's submit.
        machineDetailsList = new ArrayList<>(Arrays.asList(machineDetailsArray));
        br_id = getIntent().getStringExtra("br_id");
        req_id = getIntent().getStringExtra("req_id");
        strCustomerId = getIntent().getStringExtra("cust_id");
        workId = getIntent().getStringExtra("workId");

        addMachine = findViewById(R.id.addMachine);
        submit = findViewById(R.id.submit);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is only created when at least one stored machine exists; the dialog's submit
        // creates it later when it is still null.
        if (machineDetailsList != null && machineDetailsList.size() > 0) {
            for (int i = 0; i < machineDetailsList.size(); i++) {
                // The flag is reset only in memory for display; the dialog's submit reloads from
                // the preference, so these "0" values are not what it writes back.
                machineDetailsList.get(i).setAddition_flag("0");
            }
            machinesRVAdapter = new MachineDetailsRVA(this, machineDetailsList, this, workId);
            recyclerView.setAdapter(machinesRVAdapter);
        }

        addMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new empty MachineDetails with index -1 puts the dialog into add mode.
                showDialog(new MachineDetails(), -1);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the stored array and writes it back re-serialised by Gson before closing
                // the screen; the in-memory list is not what gets written.
                String strMachineDetails = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");
                Gson gson = new Gson();
                MachineDetails[] machineDetailsArray = gson.fromJson(strMachineDetails, MachineDetails[].class);

                ArrayList<MachineDetails> machineDetailsList1 = new ArrayList<>(Arrays.asList(machineDetailsArray));
                PreferencesUtil.saveToPrefs(getApplicationContext(), "machine_details", new Gson().toJson(machineDetailsList1));
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows on return, for example after AddODUActivity opened from the dialog
        // finishes.
        if (machinesRVAdapter != null) {
            machinesRVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the add/edit dialog: stores the row and index in fields that the callbacks
     * read, binds the views, starts the branch-models request and fills service categories either
     * from the row or from the server. Its listeners then drive the rest, and its submit validates
     * and saves.
     */
    private void showDialog(MachineDetails machineDetails, int position) {
        this.machineDetails = machineDetails;
        this.position = position;
        // custom dialog
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_qc);
        dialog.setCanceledOnTouchOutside(false);
        //recycler
        qcRv = dialog.findViewById(R.id.qcRv);
        qcLayout = dialog.findViewById(R.id.qcLayout);
        //spinner
        modelSpinner = dialog.findViewById(R.id.modelSpinner);
        sNoSpinner = dialog.findViewById(R.id.sNoSpinner);
        sNoSpinnerID = dialog.findViewById(R.id.sNoSpinnerID);
        //edittext
        edCat = dialog.findViewById(R.id.edCat);
        edSubCat = dialog.findViewById(R.id.edSubCat);
        edBrandName = dialog.findViewById(R.id.edBrandName);
        edWarranty = dialog.findViewById(R.id.edWarranty);
        edMachine = dialog.findViewById(R.id.edMachine);
        edModelIDU = dialog.findViewById(R.id.edModelIDU);
        serCatSpinner = dialog.findViewById(R.id.serCatSpinner);
        //button
        Button submit = dialog.findViewById(R.id.submit);
        //relative
        RelativeLayout closeLayout = dialog.findViewById(R.id.closeLayout);
        RelativeLayout addLayout = dialog.findViewById(R.id.addLayout);

        //title
        title = dialog.findViewById(R.id.title);
        //scroll title
        scrollableTxt = dialog.findViewById(R.id.scrollableTxt);
        scrollableTxt.setMovementMethod(new ScrollingMovementMethod());
        // Both selection strings are reset so categories from a previously opened dialog do not
        // carry over.
        strTempSerCat = "";
        strTempSerCatPrice = "";
        // The title text also acts as the mode marker; branchByModelCallBack checks for "Edit
        // Machine" before filling serials.
        if (position == -1) {
            title.setText("Add Machine");
        } else {
            title.setText("Edit Machine");
        }

        // With the comma tokenizer, picking a suggestion replaces only the text after the last
        // comma, which is why the item click handler rewrites the whole field itself.
        serCatSpinner.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        qcRv.setLayoutManager(layoutManager);
        // The model list arrives asynchronously; its callback then selects the row's model when
        // editing.
        getBranchDetails(br_id);
        // Kept before any lookup so warrantyMachineCallBack can restore it if the server has no
        // record.
        strWarrantyDate = this.machineDetails.getWarranty_date();

        // In edit mode the row's saved QC values are shown straight away; in add mode the panel
        // stays hidden until the QC request returns rows.
        if (this.machineDetails.getQc_parameter_details() != null && this.machineDetails.getQc_parameter_details().size() > 0) {
            qcLayout.setVisibility(View.VISIBLE);
            RequestDetailRVA requestDetailRVA = new RequestDetailRVA(AddMachineActivity.this, this.machineDetails.getQc_parameter_details());
            qcRv.setAdapter(requestDetailRVA);
        }

        // A row carrying its own category list is used as the catalogue and is not fetched again;
        // only a null list triggers getDetailsByCat. A non-null but empty list fills nothing.
        if (this.machineDetails.getMachine_service_cat() != null) {
            if (this.machineDetails.getMachine_service_cat().size() > 0) {
                String[] serCat = new String[this.machineDetails.getMachine_service_cat().size()];
                selectedSerCatModelList = new ArrayList<>();
                selectedSerCatModelList.clear();
                for (int i = 0; i < this.machineDetails.getMachine_service_cat().size(); i++) {
                    // Suggestions are the charge names, in the same order as the models built next
                    // to them.
                    serCat[i] = this.machineDetails.getMachine_service_cat().get(i).getCharge_name();

                    SelectedSerCatModel selectedSerCatModel = new SelectedSerCatModel();
                    selectedSerCatModel.setService_cat_id(this.machineDetails.getMachine_service_cat().get(i).getService_cat_id());
                    selectedSerCatModel.setService_category(this.machineDetails.getMachine_service_cat().get(i).getService_category());
                    selectedSerCatModel.setService_charge(this.machineDetails.getMachine_service_cat().get(i).getService_charge());
                    selectedSerCatModel.setCharge_name(this.machineDetails.getMachine_service_cat().get(i).getCharge_name());
                    selectedSerCatModelList.add(selectedSerCatModel);
                }
                ArrayAdapter<String> catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, serCat);
                serCatSpinner.setAdapter(catAdapter);
                serCatSpinner.setThreshold(1);

                for (int i = 0; i < this.machineDetails.getMachine_service_cat().size(); i++) {
                    // Only entries flagged "1" are prefilled as chosen; the rest stay available as
                    // suggestions.
                    if (this.machineDetails.getMachine_service_cat().get(i).getSelected().equals("1")) {
                        strTempSerCat = strTempSerCat + this.machineDetails.getMachine_service_cat().get(i).getCharge_name() + ",";
                        // For a chosen "Cleaning" charging 300, this appends "Cleaning-Rs 300,".
                        strTempSerCatPrice = strTempSerCatPrice + this.machineDetails.getMachine_service_cat().get(i).getCharge_name() + "-Rs " + this.machineDetails.getMachine_service_cat().get(i).getService_charge() + ",";
                    }
                }

                // split drops the trailing empty piece, so "A,B," gives ["A","B"] and the text
                // becomes "\nA, \nB, \n", one name per line. With nothing chosen it gives [""] and
                // the text is "\n, \n".
                String[] strSerCat = strTempSerCat.trim().split(",");
                String finalStrrr1 = "\n";
                for (int i = 0; i < strSerCat.length; i++) {
                    finalStrrr1 = finalStrrr1 + strSerCat[i] + ", \n";
                }

                serCatSpinner.setText(finalStrrr1);
                scrollableTxt.setText(strTempSerCatPrice);
            }
        } else
            getDetailsByCat(strCat);

        serCatSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // strTempSerCat here holds the field text captured by the touch listener, such as
                // "A, \nB,"; split gives ["A", " \nB"], so each piece has newlines removed and is
                // trimmed before comparing.
                String[] strSerCat = strTempSerCat.trim().split(",");
                if (strSerCat != null && strSerCat.length > 0) {
                    int availableFlag = 0;
                    for (int i = 0; i < strSerCat.length; i++) {
                        // The match is exact and case-sensitive after trimming.
                        if (strSerCat[i].replaceAll("\n", "").trim().equals(item)) {
                            availableFlag = 1;
                        }
                    }

                    // On a duplicate, the field is rebuilt from the stored names, which undoes the
                    // tokenizer's replacement of the last token with the clicked item.
                    if (availableFlag == 1) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();
                        String[] strSerCat1 = strTempSerCat.trim().split(",");
                        String finalStrrr = "\n";
                        for (int i = 0; i < strSerCat1.length; i++) {
                            finalStrrr = finalStrrr + strSerCat1[i].replaceAll("\n", "").trim() + ", \n";
                        }
                        serCatSpinner.setText(finalStrrr);
                        scrollableTxt.setText(strTempSerCatPrice);
                    } else {
                        // A new item is appended and the field is rebuilt in the same
                        // one-name-per-line form as the prefill.
                        strTempSerCat = strTempSerCat + item + ",";
                        String[] strSerCat1 = strTempSerCat.trim().split(",");
                        String finalStrrr = "\n";
                        for (int i = 0; i < strSerCat1.length; i++) {
                            finalStrrr = finalStrrr + strSerCat1[i].replaceAll("\n", "").trim() + ", \n";
                        }
                        serCatSpinner.setText(finalStrrr);

                        // The name is appended even if no catalogue entry matches it; the price
                        // suffix is added only for matching charge names, one suffix per match.
                        strTempSerCatPrice = strTempSerCatPrice + item;

                        if (selectedSerCatModelList != null && selectedSerCatModelList.size() > 0) {
                            for (int i = 0; i < selectedSerCatModelList.size(); i++) {
                                if (item.equals(selectedSerCatModelList.get(i).getCharge_name()))
                                    strTempSerCatPrice = strTempSerCatPrice + "-Rs" + selectedSerCatModelList.get(i).getService_charge() + ", ";
                            }
                        }
                        scrollableTxt.setText(strTempSerCatPrice);
                    }
                }
            }
        });

        modelList = new ArrayList<>();
        // The placeholder keeps position 0 meaning no model, which the selection listener treats
        // as an empty strModel.
        modelList.add("Select Model ODU");
        CustomDialogSpinnerAdapter customDialogSpinnerAdapter = new CustomDialogSpinnerAdapter(this, modelList);
        modelSpinner.setAdapter(customDialogSpinnerAdapter);

        serCatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                serCatSpinner.showDropDown();
                // Captures the current text, including any manual edits, as the basis the item
                // click handler compares against and appends to.
                strTempSerCat = serCatSpinner.getText().toString().trim();
                // Returning false lets the field still handle the touch normally, so typing and
                // cursor placement keep working.
                return false;
            }
        });

        edWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar(edWarranty);
            }
        });

        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // Every selection, including the placeholder, clears the fields that depend on the
                // model before the model lookup refills them.
                edCat.setText("");
                edSubCat.setText("");
                edBrandName.setText("");
                edWarranty.setText("");
                edMachine.setText("");
                sNoSpinner.setText("");
                sNoSpinnerID.setText("");

                strModel = "";
                strSNo = "";
                strSNoID = "";
                strSerCat = "";
                strSerCatName = "";
                strProblem = "";

                if (pos > 0) {
                    // pos - 1 skips the placeholder; for example position 2 reads modelDetails
                    // element 1.
                    strModel = modelDetails.get(pos - 1).getId();
                    getDetailsByModel(strModel, strCustomerId);
                    // New machines fetch QC parameters for this model and request; edited ones
                    // reuse the QC values already saved on their row.
                    if (position == -1) {
                        getQcParam(strModel, req_id);
                    } else {
                        // Indexes machineDetailsList, which must still hold the row at this
                        // position.
                        qc_parameter_details = machineDetailsList.get(position).getQc_parameter_details();
                        RequestDetailRVA requestDetailRVA = new RequestDetailRVA(AddMachineActivity.this, qc_parameter_details);
                        qcRv.setAdapter(requestDetailRVA);
                    }
                } else {
                    strModel = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, so after adding an ODU the user reopens it to see
                // the new model.
                dialog.cancel();
                Intent i = new Intent(AddMachineActivity.this, AddODUActivity.class);
                startActivity(i);
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strMachineDetails = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");
                Gson gson = new Gson();
                // Reloading from the preference makes the stored array the base for the save;
                // position indexes into this reloaded list.
                MachineDetails[] machineDetailsArray = gson.fromJson(strMachineDetails, MachineDetails[].class);

                machineDetailsList = new ArrayList<>(Arrays.asList(machineDetailsArray));
                Log.d("mad", "" + machineDetailsList);

                // Serials and model IDU are read from the fields at submit time, so manual edits
                // after the lookups are honoured.
                strSNo = sNoSpinner.getText().toString();
                strSNoID = sNoSpinnerID.getText().toString();
                strModelIDU = edModelIDU.getText().toString();

                List<ServiceCharges> selectedServiceCat = new ArrayList<>();

                strSerCat = serCatSpinner.getText().toString().trim();
                // Text made only of newlines, spaces and commas (the prefill when nothing is
                // selected) is cleared so that the empty check below rejects it.
                if (strSerCat.replace(",", "").trim().length() == 0)
                    serCatSpinner.setText("");
                // For a field holding "\nA, \nB, \n", the trimmed text "A, \nB," splits into "A"
                // and " \nB", which trim to "A" and "B" in the loop below.
                String[] serCat = strSerCat.split(",");

                strSelectedSerCat = "";
                // Every catalogue entry becomes a charge marked "0"; the loop below flips only
                // those whose names were chosen.
                if (selectedSerCatModelList != null && selectedSerCatModelList.size() > 0) {
                    for (int i = 0; i < selectedSerCatModelList.size(); i++) {
                        ServiceCharges serviceCharges = new ServiceCharges();
                        serviceCharges.setService_charge(selectedSerCatModelList.get(i).getService_charge());
                        serviceCharges.setService_category(selectedSerCatModelList.get(i).getService_category());
                        serviceCharges.setCharge_name(selectedSerCatModelList.get(i).getCharge_name());
                        serviceCharges.setService_cat_id(selectedSerCatModelList.get(i).getService_cat_id());
                        serviceCharges.setSelected("0");
                        selectedServiceCat.add(serviceCharges);
                    }
                }

                if (serCat != null && serCat.length > 0) {
                    for (int i = 0; i < serCat.length; i++) {
                        if (selectedServiceCat.size() > 0) {
                            for (int j = 0; j < selectedServiceCat.size(); j++) {
                                // Exact match after trimming both sides; a chosen name with no
                                // catalogue entry marks nothing.
                                if (serCat[i].trim().equals(selectedServiceCat.get(j).getCharge_name().trim())) {
                                    selectedServiceCat.get(j).setSelected("1");
                                }
                            }
                        }
                    }
                }

                // Checks run in a fixed order and only the first missing field is reported.
                if (strModel.equals("") || strModel.isEmpty()) {
                    new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU")
                            .show();
                } else if (strModelIDU.equals("") || strModelIDU.isEmpty()) {
                    new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Model IDU Required")
                            .show();
                } else if (strSNo.equals("") || strSNo.isEmpty()) {
                    new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Outdoor Serial No. Required")
                            .show();
                } else if (strSNoID.equals("") || strSNoID.isEmpty()) {
                    new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Indoor Serial No. Required")
                            .show();
                } else if (serCatSpinner.getText().toString().isEmpty()) {
                    new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Service Category Required")
                            .show();
                } else {
                    boolean machineSerialNoFlag = false;
                    if (machineDetailsList != null && machineDetailsList.size() > 0) {
                        for (int i = 0; i < machineDetailsList.size(); i++) {
                            // A duplicate means the same model name as shown in the spinner and
                            // the same trimmed outdoor serial; with model "X1" and serial "S5"
                            // stored, adding "X1"/"S5" again is rejected.
                            if (machineDetailsList.get(i).getModel_name().equals(modelSpinner.getSelectedItem().toString()) && machineDetailsList.get(i).getSerial_no().equals(strSNo.trim())) {
                                machineSerialNoFlag = true;
                            }
                        }
                    }
                    // When adding, any match blocks the save.
                    if (position == -1 && machineSerialNoFlag == true) {
                        new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Outdoor Serial NO. Already Added")
                                .show();
                    } else if (position != -1 && !AddMachineActivity.this.machineDetails.getSerial_no().equals(strSNo) && machineSerialNoFlag == true) {
                        new SweetAlertDialog(AddMachineActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Outdoor Serial NO. Already Added")
                                .show();
                    } else {

                        // A new object collects the submitted values; in add mode it is stored as
                        // is, in edit mode its fields are copied onto the stored row.
                        MachineDetails machineDetails = new MachineDetails();
                        machineDetails.setSerial_no(strSNo.trim());
                        machineDetails.setIndoor_serial_no(strSNoID.trim());
                        machineDetails.setCat_id(strCat);
                        machineDetails.setSubcat_id(strSubCat);
                        machineDetails.setBrand_id(strBrandName);
                        machineDetails.setModel_id(strModel);
                        machineDetails.setMachine_status(edMachine.getText().toString());
                        machineDetails.setWarranty_date(edWarranty.getText().toString());
                        machineDetails.setCat_name(edCat.getText().toString());
                        machineDetails.setBrand_name(edBrandName.getText().toString());
                        machineDetails.setModel_name(modelSpinner.getSelectedItem().toString());
                        machineDetails.setSubcat_name(edSubCat.getText().toString());
                        // "1" marks the entry as added through this dialog, unlike the "0" set on
                        // loaded rows in onCreate.
                        machineDetails.setAddition_flag("1");
                        machineDetails.setModel_idu(strModelIDU);
                        machineDetails.setMachine_service_cat(selectedServiceCat);
                        machineDetails.setFlag_status("0");
                        machineDetails.setSkills_name("");
                        machineDetails.setService_cat_name("");

                        // QC rows are rebuilt as new objects, so the saved entry holds its own
                        // copies of the four listed fields.
                        List<Qc_parameter_details> qc_parameter_details1 = new ArrayList<>();
                        if (qc_parameter_details != null && qc_parameter_details.size() > 0) {
                            for (int i = 0; i < qc_parameter_details.size(); i++) {
                                Qc_parameter_details qcParameter = new Qc_parameter_details();
                                qcParameter.setQc_master_id(qc_parameter_details.get(i).getQc_master_id());
                                qcParameter.setQc_param(qc_parameter_details.get(i).getQc_param());
                                qcParameter.setQc_value(qc_parameter_details.get(i).getQc_value());
                                qcParameter.setResult_qc_value(qc_parameter_details.get(i).getResult_qc_value());
                                qc_parameter_details1.add(qcParameter);
                            }
                        }
                        machineDetails.setQc_parameter_details(qc_parameter_details1);

                        List<SpareDetailModel> spareDetailModels = new ArrayList<>();
                        // Spare details come from the row the dialog opened with, copied field by
                        // field into new objects; when that row has none, an empty list is saved.
                        if (AddMachineActivity.this.machineDetails.getSpare_Details() != null && AddMachineActivity.this.machineDetails.getSpare_Details().size() > 0) {
                            for (int i = 0; i < AddMachineActivity.this.machineDetails.getSpare_Details().size(); i++) {
                                SpareDetailModel spareDetailModel = new SpareDetailModel();
                                spareDetailModel.setSpare_name(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getSpare_name());
                                spareDetailModel.setOther_spare_name(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getOther_spare_name());
                                spareDetailModel.setSpare_id(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getSpare_id());
                                spareDetailModel.setSpare_qty(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getSpare_qty());
                                spareDetailModel.setSpare_status(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getSpare_status());
                                spareDetailModel.setCorrect_action(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getCorrect_action());
                                spareDetailModel.setDesc_failure(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getDesc_failure());
                                spareDetailModel.setDisc_amt(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getDisc_amt());
                                spareDetailModel.setNew_installation(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getNew_installation());
                                spareDetailModel.setWarranty_claim_status(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getWarranty_claim_status());
                                spareDetailModel.setWhy_failure(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getWhy_failure());
                                spareDetailModel.setAmt(AddMachineActivity.this.machineDetails.getSpare_Details().get(i).getAmt());
                                spareDetailModels.add(spareDetailModel);
                            }
                        }
                        machineDetails.setSpare_Details(spareDetailModels);

                        // Editing overwrites the listed fields on the stored entry in place, so
                        // its other fields survive. The addition and status flags, the problem and
                        // the service category are taken from the row as it was passed in, which
                        // the dialog does not edit, not from the new object.
                        if (AddMachineActivity.this.position < 0) {
                            machineDetailsList.add(machineDetails);
                        } else {
                            machineDetailsList.get(AddMachineActivity.this.position).setModel_name(machineDetails.getModel_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setSerial_no(machineDetails.getSerial_no());
                            machineDetailsList.get(AddMachineActivity.this.position).setIndoor_serial_no(machineDetails.getIndoor_serial_no());
                            machineDetailsList.get(AddMachineActivity.this.position).setModel_id(machineDetails.getModel_id());
                            machineDetailsList.get(AddMachineActivity.this.position).setBrand_id(machineDetails.getBrand_id());
                            machineDetailsList.get(AddMachineActivity.this.position).setBrand_name(machineDetails.getBrand_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setCat_id(machineDetails.getCat_id());
                            machineDetailsList.get(AddMachineActivity.this.position).setCat_name(machineDetails.getCat_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setSubcat_id(machineDetails.getSubcat_id());
                            machineDetailsList.get(AddMachineActivity.this.position).setSubcat_name(machineDetails.getSubcat_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setWarranty_date(machineDetails.getWarranty_date());
                            machineDetailsList.get(AddMachineActivity.this.position).setMachine_status(machineDetails.getMachine_status());
                            machineDetailsList.get(AddMachineActivity.this.position).setProblem(AddMachineActivity.this.machineDetails.getProblem());
                            machineDetailsList.get(AddMachineActivity.this.position).setSkills_name(machineDetails.getSkills_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setService_cat(AddMachineActivity.this.machineDetails.getService_cat());
                            machineDetailsList.get(AddMachineActivity.this.position).setService_cat_name(machineDetails.getService_cat_name());
                            machineDetailsList.get(AddMachineActivity.this.position).setQc_parameter_details(machineDetails.getQc_parameter_details());
                            machineDetailsList.get(AddMachineActivity.this.position).setSpare_Details(machineDetails.getSpare_Details());
                            machineDetailsList.get(AddMachineActivity.this.position).setAddition_flag(AddMachineActivity.this.machineDetails.getAddition_flag());
                            machineDetailsList.get(AddMachineActivity.this.position).setModel_idu(machineDetails.getModel_idu());
                            machineDetailsList.get(AddMachineActivity.this.position).setMachine_service_cat(machineDetails.getMachine_service_cat());
                            machineDetailsList.get(AddMachineActivity.this.position).setFlag_status(AddMachineActivity.this.machineDetails.getFlag_status());
                        }
                        // The whole list is written back, so the preference always holds the
                        // complete array after a successful submit.
                        PreferencesUtil.saveToPrefs(getApplicationContext(), "machine_details", new Gson().toJson(machineDetailsList));
                        // the list adapter only exists once at least one machine was loaded
                        if (machinesRVAdapter == null) {
                            // Covers the first machine added when the screen started with an empty
                            // store.
                            machinesRVAdapter = new MachineDetailsRVA(AddMachineActivity.this, machineDetailsList, AddMachineActivity.this, workId);
                            recyclerView.setAdapter(machinesRVAdapter);
                        } else {
                            machinesRVAdapter.update(machineDetailsList);
                        }
                        // The dialog closes only after a successful save; every warning path
                        // leaves it open for correction.
                        dialog.cancel();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests the branch's model list; offline, the callback shows its alert instead and the
     * spinner keeps only the placeholder.
     */
    public void getBranchDetails(String br_id) {
        if (SyndicateApplication.getInstance().isOnline()) {
            BranchDetailsRequest branchDetailsRequest = new BranchDetailsRequest(getApplicationContext());
            branchDetailsRequest.branchDetails(br_id, branchdetailCallBack);
        } else {
            branchdetailCallBack.showAlertBox();
        }
    }

    /**
     * Looks up category, subcategory and brand for a model, scoped to the customer id from the
     * launching intent.
     */
    public void getDetailsByModel(String strModel, String strCustomerId) {
        if (SyndicateApplication.getInstance().isOnline()) {
            DetailsByModelRequest detailsByModelRequest = new DetailsByModelRequest(getApplicationContext());
            detailsByModelRequest.detailsByModel(strModel, strCustomerId, branchByModelCallBack);
        } else {
            branchByModelCallBack.showAlertBox();
        }
    }


    /**
     * The category argument is not passed to the request; the callback receives the full
     * catalogue.
     */
    public void getDetailsByCat(String strCat) {
        if (SyndicateApplication.getInstance().isOnline()) {
            DetailsByCatRequest detailsByCatRequest = new DetailsByCatRequest(getApplicationContext());
            detailsByCatRequest.detailsByCat(detailByCatCallBack);
        } else {
            detailByCatCallBack.showAlertBox();
        }
    }

    /**
     * Looks up the warranty record by outdoor serial; only called from edit mode in the shown
     * code.
     */
    public void getWarrantyMachine(String strSNo) {
        if (SyndicateApplication.getInstance().isOnline()) {
            WarrantyMachineRequest warrantyMachineRequest = new WarrantyMachineRequest(getApplicationContext());
            warrantyMachineRequest.warrantyMachine(strSNo, warrantyMachineCallBack);
        } else {
            warrantyMachineCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<JSONObject> branchdetailCallBack = new BaseCallBack<JSONObject>(AddMachineActivity.this) {

        @Override
        public void onDataReady(JSONObject response) {
            Log.d("res : ", response.toString());
            BranchDetailsModel branchDetailsModel = new Gson().
                    fromJson(response.toString(), BranchDetailsModel.class);

            // Stored before the status check, so the selection listener indexes whatever list the
            // response carried.
            modelDetails = branchDetailsModel.getModelDetails();

            // With status "1", a non-empty list rebuilds the spinner as placeholder plus model
            // names; a null list resets it to the placeholder alone. An empty list leaves the
            // spinner unchanged.
            if (branchDetailsModel.getStatus().equals("1")) {
                if (modelDetails != null) {
                    if (modelDetails.size() > 0) {
                        modelList.clear();
                        modelList.add("Select Model ODU");
                        for (int i = 0; i < modelDetails.size(); i++) {
                            modelList.add(modelDetails.get(i).getModel());
                        }
                        CustomDialogSpinnerAdapter customDialogSpinnerAdapter = new CustomDialogSpinnerAdapter(AddMachineActivity.this, modelList);
                        modelSpinner.setAdapter(customDialogSpinnerAdapter);
                    }
                } else {
                    modelList.clear();
                    modelList.add("Select Model ODU");
                    CustomDialogSpinnerAdapter customDialogSpinnerAdapter = new CustomDialogSpinnerAdapter(AddMachineActivity.this, modelList);
                    modelSpinner.setAdapter(customDialogSpinnerAdapter);
                }
            }

            // In edit mode the row's model id is matched against the list and selected at j + 1 to
            // step over the placeholder, then its details are fetched so the serial fields can be
            // filled.
            if (machineDetails.getModel_id() != null && !machineDetails.getModel_id().isEmpty()) {
                if (modelDetails != null && modelDetails.size() > 0) {
                    for (int j = 0; j < modelDetails.size(); j++) {
                        if (machineDetails.getModel_id().equals(modelDetails.get(j).getId())) {
                            modelSpinner.setSelection(j + 1);
                            strModel = modelDetails.get(j).getId();
                            getDetailsByModel(strModel, strCustomerId);
                        }
                    }
                }
            } else
                modelSpinner.setSelection(0);

        }
    };

    private final BaseCallBack<JSONObject> branchByModelCallBack = new BaseCallBack<JSONObject>(AddMachineActivity.this) {

        @Override
        public void onDataReady(JSONObject response) {
            Log.d("res : ", response.toString());
            // serialDetails and servicecatDetails are kept from the response but are not read
            // elsewhere in this activity.
            DetailsByModel detailsByModel = new Gson().fromJson(response.toString(), DetailsByModel.class);

            serialDetails = detailsByModel.getSerialDetails();
            servicecatDetails = detailsByModel.getServicecatDetails();

            if (detailsByModel.getStatus().equals("1")) {
                edCat.setText(detailsByModel.getProduct_category());
                edSubCat.setText(detailsByModel.getSubcat_name());
                edBrandName.setText(detailsByModel.getBrand_name());

                // These ids, not the displayed names, are what submit saves as category,
                // subcategory and brand.
                strCat = detailsByModel.getCategory();
                strSubCat = detailsByModel.getSubcategory();
                strBrandName = detailsByModel.getBrand();

                // Only the edit dialog copies the row's IDU and serials into the fields and looks
                // up its warranty; adding leaves them for the user.
                if (title.getText().equals("Edit Machine")) {
                    edModelIDU.setText(machineDetails.getModel_idu());
                    sNoSpinner.setText(machineDetails.getSerial_no());
                    sNoSpinnerID.setText(machineDetails.getIndoor_serial_no());
                    getWarrantyMachine(machineDetails.getSerial_no());
                }
            }
        }
    };

    private final BaseCallBack<JSONObject> detailByCatCallBack = new BaseCallBack<JSONObject>(AddMachineActivity.this) {

        @Override
        public void onDataReady(JSONObject response) {
            Log.d("res : ", response.toString());
            DetailsByCat detailsByCat = new Gson().fromJson(response.toString(), DetailsByCat.class);
            servicecatDetails = detailsByCat.getServicecatDetails();

            // Replaces the catalogue with the server list and makes its charge names the
            // suggestions; nothing is prefilled as chosen. An empty or null list leaves the
            // previous adapter in place.
            if (servicecatDetails != null && servicecatDetails.size() > 0) {
                String[] serCat = new String[servicecatDetails.size()];
                selectedSerCatModelList = new ArrayList<>();
                selectedSerCatModelList.clear();
                for (int i = 0; i < servicecatDetails.size(); i++) {
                    // Catalogue entries are keyed by charge name, the same text the user picks and
                    // submit matches against.
                    serCat[i] = servicecatDetails.get(i).getSer_charge_name();

                    SelectedSerCatModel selectedSerCatModel = new SelectedSerCatModel();
                    selectedSerCatModel.setService_cat_id(servicecatDetails.get(i).getSercat_id());
                    selectedSerCatModel.setService_category(servicecatDetails.get(i).getService_category());
                    selectedSerCatModel.setService_charge(servicecatDetails.get(i).getService_charge());
                    selectedSerCatModel.setCharge_name(servicecatDetails.get(i).getSer_charge_name());
                    selectedSerCatModelList.add(selectedSerCatModel);
                }
                ArrayAdapter<String> catAdapter = new ArrayAdapter<>(AddMachineActivity.this, android.R.layout.simple_list_item_1, serCat);
                serCatSpinner.setAdapter(catAdapter);
                serCatSpinner.setThreshold(1);
            }
        }
    };

    private final BaseCallBack<JSONObject> warrantyMachineCallBack = new BaseCallBack<JSONObject>(AddMachineActivity.this) {

        @Override
        public void onDataReady(JSONObject response) {
            Log.d("res : ", response.toString());
            OrderModel warrantyMachineDetails = new Gson().fromJson(response.toString(), OrderModel.class);
            // With status "1", the first order supplies the warranty date and machine status;
            // otherwise the warranty field falls back to the date the row had when the dialog
            // opened.
            orderDetails = warrantyMachineDetails.getOrderDetails();

            if (warrantyMachineDetails.getStatus().equals("1")) {
                edWarranty.setText(orderDetails.get(0).getPrev_main());
                edMachine.setText(orderDetails.get(0).getMachine_status());
            } else {
                edWarranty.setText(strWarrantyDate);
            }
        }
    };

    /**
     * Shows a date picker in an alert; Set writes the picked date as yyyy-MM-dd into the given
     * view, Cancel changes nothing.
     */
    private void showCalendar(final TextView editText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddMachineActivity.this);

        final DatePicker picker = new DatePicker(AddMachineActivity.this);
        picker.setCalendarViewShown(false);

        alertDialog.setView(picker);

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
            }
        });
        alertDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                String year = String.valueOf(picker.getYear());
                // DatePicker months are zero-based, so month index 2 becomes "3" and is padded to
                // "03".
                String month = String.valueOf(picker.getMonth() + 1);
                String day = String.valueOf(picker.getDayOfMonth());

                if (month.length() == 1) {
                    month = "0" + month;
                }
                // Padding keeps the fixed width, so day 7 becomes "07".
                if (day.length() == 1) {
                    day = "0" + day;
                }
                editText.setText(year + '-' + month + '-' + day);
            }
        });

        alertDialog.show();
    }

    /**
     * Requests QC parameters for the model and service request; called only when adding a machine.
     */
    public void getQcParam(String strModel, String req_id) {
        if (SyndicateApplication.getInstance().isOnline()) {
            QCRequest qcRequest = new QCRequest(this);
            qcRequest.qc(strModel, req_id, QCCallBack);
        } else {
            QCCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<JSONObject> QCCallBack = new BaseCallBack<JSONObject>() {

        @Override
        public void onDataReady(JSONObject response) {
            Log.d("res : ", response.toString());
            QCModel QCModels = new Gson().fromJson(response.toString(), QCModel.class);

            // Assigned before the status check, so a response with another status still replaces
            // the list that submit copies.
            qc_parameter_details = QCModels.getQc_parameter_details();

            if (QCModels.getStatus().equals("1")) {
                if (qc_parameter_details != null && qc_parameter_details.size() > 0) {
                    // The panel is revealed only for a successful, non-empty result; otherwise it
                    // keeps its current state.
                    qcLayout.setVisibility(View.VISIBLE);

                    RequestDetailRVA requestDetailRVA = new RequestDetailRVA(AddMachineActivity.this, qc_parameter_details);
                    qcRv.setAdapter(requestDetailRVA);
                }
            }
        }
    };

    @Override
    public void updateMachine(MachineDetails machineDetails, int position) {
        // Reopens the shared dialog in edit mode for the given row; position must index the same
        // list the stored array parses into.
        showDialog(machineDetails, position);
    }

    /**
     * Shows the given charges read-only in a dialog that can only be closed by its own buttons;
     * both buttons just dismiss it.
     */
    private void showChargesDialog(List<ServiceCharges> serviceCharges) {
        // custom dialog
        chargesDialog = new Dialog(AddMachineActivity.this);
        chargesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chargesDialog.setContentView(R.layout.dialog_charges);
        chargesDialog.setCanceledOnTouchOutside(false);
        // Not cancellable by back press or outside touch, so the submit and close buttons are the
        // only exits.
        chargesDialog.setCancelable(false);
        //recycler
        RecyclerView recyclerView = chargesDialog.findViewById(R.id.chargesRv);
        //button
        Button submit = chargesDialog.findViewById(R.id.submit);
        //relative
        RelativeLayout closeLayout = chargesDialog.findViewById(R.id.closeLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (serviceCharges != null && serviceCharges.size() > 0) {
            // The charges list is attached only when non-empty; otherwise the recycler stays
            // without an adapter.
            ChargesRVA chargesRVA = new ChargesRVA(AddMachineActivity.this, serviceCharges, 1);
            recyclerView.setAdapter(chargesRVA);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargesDialog.cancel();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargesDialog.cancel();
            }
        });
        chargesDialog.show();
    }
}
