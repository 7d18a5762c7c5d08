/*
 * Builds and submits a new service request from an admin screen. The user finds a customer by name
 * or by serial number, picks a branch, adds one or more machines with their service charges and
 * spares, then chooses service type, priority, problems and assignees and submits. Network
 * requests start in onCreate and in selection listeners; each BaseCallBack field parses its reply
 * with Gson, keeps the detail list in a field and mostly rebuilds a spinner or autocomplete
 * adapter. Spinner lists begin with a placeholder, so a listener maps position p to detail index p
 * - 1. Added machines collect in machineDetailsList, which setTotal sums and newService serializes
 * to JSON; a separate dialog registers a sale against the chosen branch.
 */
package com.fenvidor.synservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.CustomDialogSpinnerAdapter;
import com.fenvidor.synservice.adapter.CustomSpinnerAdapter;
import com.fenvidor.synservice.adapter.MachinesRVAdapter;
import com.fenvidor.synservice.model.AddSalesResponse;
import com.fenvidor.synservice.model.AllCustomerModel;
import com.fenvidor.synservice.model.AssignToModel;
import com.fenvidor.synservice.model.BranchDetails;
import com.fenvidor.synservice.model.BranchDetailsModel;
import com.fenvidor.synservice.model.BranchModel;
import com.fenvidor.synservice.model.DetailsByCat;
import com.fenvidor.synservice.model.DetailsByModel;
import com.fenvidor.synservice.model.EmployeesModel;
import com.fenvidor.synservice.model.InvoiceModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.model.ModelDetails;
import com.fenvidor.synservice.model.NewServiceRequestModel;
import com.fenvidor.synservice.model.OrderDetails;
import com.fenvidor.synservice.model.OrderModel;
import com.fenvidor.synservice.model.SelectedProblemModel;
import com.fenvidor.synservice.model.SelectedSerCatModel;
import com.fenvidor.synservice.model.SerialDetails;
import com.fenvidor.synservice.model.SerialnoDetails;
import com.fenvidor.synservice.model.SerialnoModel;
import com.fenvidor.synservice.model.ServiceCharges;
import com.fenvidor.synservice.model.ServicePriorityDetails;
import com.fenvidor.synservice.model.ServicePriorityModel;
import com.fenvidor.synservice.model.ServicecatDetails;
import com.fenvidor.synservice.model.SpareDetailModel;
import com.fenvidor.synservice.model.StypeDetails;
import com.fenvidor.synservice.model.StypeModel;
import com.fenvidor.synservice.request.AddSalesRequest;
import com.fenvidor.synservice.request.BranchBySNoRequest;
import com.fenvidor.synservice.request.BranchDetailsRequest;
import com.fenvidor.synservice.request.BranchRequest;
import com.fenvidor.synservice.request.CustomerRequest;
import com.fenvidor.synservice.request.DetailsByCatRequest;
import com.fenvidor.synservice.request.DetailsByModelRequest;
import com.fenvidor.synservice.request.EmployeesRequest;
import com.fenvidor.synservice.request.InvoiceRequest;
import com.fenvidor.synservice.request.NewServiceRequest;
import com.fenvidor.synservice.request.PriorityRequest;
import com.fenvidor.synservice.request.SNoRequest;
import com.fenvidor.synservice.request.ServiceTypeRequest;
import com.fenvidor.synservice.request.WarrantyMachineRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.MachinesInterface;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the whole request form; remove(int) is the MachinesInterface callback, and the activity
 * passes itself to MachinesRVAdapter in showMachineDialog so row removal comes back here and
 * updates the list and totals.
 */
public class NewRequestActivity extends AppCompatActivity implements MachinesInterface {

    /**
     * Spinners whose lists start with a placeholder row; their listeners treat position 0 as
     * nothing chosen and read the matching detail list at position - 1.
     */
    Spinner searchBySpinner, branchSpinner, modelSpinner, sNoSpinner, prioritySpinner, searchSNoSpinner;
    /**
     * Autocomplete fields fed by customerCallBack and sTypeCallBack; their item-click listeners
     * resolve the chosen text back to an id by comparing names.
     */
    AutoCompleteTextView custSpinner, serviceTypeSpinner;
    /**
     * Comma-tokenized fields for several choices; the chosen names are split on commas later and
     * matched back to ids in addMachine and submit.
     */
    MultiAutoCompleteTextView edProblem, assignToSpinner, serCatSpinner;
    EditText edCustomerName, edMobile, edEmail, edAdd, edAdd1, edCat, edSubCat,
            edBrandName, edWarranty, edMachine, edZone, ednotes, edDealer, edBill, edAddName, edAddAmt;
    /**
     * Rebound in showSalesDialog to the views inside the sales dialog, so
     * branchBySalesModelCallBack writes into that dialog; they are null until the dialog has been
     * opened once.
     */
    EditText edSalesCat, edSalesSubCat, edSalesBrandName;
    Button submit, addMachine, viewMachine;
    LinearLayout sNoSpinLayout, custSpinLayout, submitLayout, qcLayout, closeLayout;
    View custView;
    TextView currentTime, currentDate, totalTxt;
    /**
     * dialog is the sales dialog and machineDialog the machine list dialog; addSalesCallback and
     * remove cancel them, so those paths assume the dialog was opened first.
     */
    Dialog dialog, machineDialog;
    ImageView addSales, addButton;
    /**
     * Today's date as yyyy-MM-dd, set once in onCreate and shown in currentDate.
     */
    String datetime;
    MachinesRVAdapter machinesRVAdapter;
    /**
     * Reply lists kept from the latest callbacks; spinner listeners index into them with position
     * - 1, so each must still match the adapter list built from it.
     */
    List<AllCustomerModel.ChannelDetail> customerDetails;
    List<BranchDetails> branchDetails;
    List<ModelDetails> modelDetails;
    List<SerialnoDetails> serialnoDetails;
    List<SerialDetails> serialDetails;
    List<OrderDetails> orderDetails;
    List<StypeDetails> stypeDetails;
    List<ServicePriorityDetails> servicePriorityDetails;
    List<ServicecatDetails> servicecatDetails;
    /**
     * Parallel to the problem and service-category adapter arrays built in detailByCatCallBack;
     * they carry the ids and charges that the displayed names lack.
     */
    List<SelectedProblemModel> selectedProblemList;
    List<SelectedSerCatModel> selectedSerCatModelList;
    /**
     * Built from the employee reply; submit matches typed names against it to send id-name-mobile
     * entries.
     */
    List<AssignToModel> assignToModels;
    /**
     * Display lists bound to adapters; the spinner-backed ones begin with a placeholder so index 0
     * means no selection.
     */
    ArrayList<String> custNameList;
    ArrayList<String> assignList;
    ArrayList<String> dummyassignList;
    ArrayList<String> modelList;
    ArrayList<String> searchByList;
    ArrayList<String> serialNoList;
    ArrayList<String> searchSNoList;
    ArrayList<String> branchList;
    ArrayList<String> sTypeList;
    ArrayList<String> priorityList;
    ArrayList<String> salesModelList;
    ArrayList<String> serCatList;
    /**
     * Selection state starts as empty strings so the equals and isEmpty checks in submit and
     * addMachine work before any choice is made.
     */
    String strSearchBy = "", strBranch = "", strServiceType = "", strModel = "", strPriority = "";
    /**
     * Model value from the last details-by-model reply; it is stored here only.
     */
    String strNewModel;
    /**
     * Machines added to the request; addMachine appends, remove deletes, a switch to or from "Self
     * Installation" clears it, setTotal sums it and newService turns it into the machineDetails
     * JSON.
     */
    List<MachineDetails> machineDetailsList = new ArrayList<>();
    /**
     * Model spinner inside the sales dialog; stays null until showSalesDialog runs, which is why
     * branchdetailCallBack checks it before rebinding.
     */
    Spinner saleModelSpinner;
    String strSalesModel = "";
    String strSalesCat = "", strSalesSubCat = "", strSalesBrandName = "";
    /**
     * strTempProblem, strTempAssEmp and strTempSerCat hold the field text captured on touch; the
     * item-click listeners split these snapshots to spot a name already chosen.
     */
    String strTempProblem = "", strAssignTo = "", strTempAssEmp = "";
    String strSerCat, strSerCatName, strTempSerCat = "";
    String strSearchSNo;
    String strCust;
    /**
     * strCustomerId comes from the customer list or from the serial-number record; strCat,
     * strSubCat and strBrandName are the ids from the model details reply, copied into each added
     * machine.
     */
    String strCustomerId, strCustomerName = "", strSNo, strnotes = "", strCat = "", strSubCat = "", strBrandName = "", strProblem = "";
    /**
     * service_zone_loc and zone_coverage come only from the branch details reply and are sent as
     * servicelocationid and service_loc_coverage on submit.
     */
    String strMachine, strWarranty, strMobile, strEmail, strAdd, strAdd1, strZone, service_zone_loc, zone_coverage;
    String strAssignName = "";
    String strServiceTypeName = "", strSelectedProblem = "", strSelectedSerCat = "", strAssignToName = "";
    /**
     * status is chosen in newService from the service type; dealer, bill and additional-charge
     * values are read from their fields on submit and cleared on a service-type switch.
     */
    String status = "", strDealer = "", strBill = "", strAddName = "", strAddAmt = "";
    /**
     * Recomputed from scratch by setTotal; newService sends them as spare_tot and total_amt.
     */
    int grandTotal = 0, spare_tot = 0;

    /**
     * Runs after a successful submit when a dealer name was entered. On status "1" it opens
     * ViewPdfActivity with the reply's response under "pdf" and "admin" under "from", then
     * finishes this screen; any other status leaves the form open with a warning.
     */
    private final BaseCallBack<JSONObject> invoiceCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            InvoiceModel invoiceModel = g.fromJson(dataPojo.toString(), InvoiceModel.class);

            // Status is compared as a string, so a reply whose status is missing would make
            // getStatus() null here.
            if (invoiceModel.getStatus().equals("1")) {

                Intent intent = new Intent(getApplicationContext(), ViewPdfActivity.class);
                intent.putExtra("pdf", invoiceModel.getResponse());
                intent.putExtra("from", "admin");
                startActivity(intent);
                finish();
            } else {

                new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText("Invoice Not Found")
                        .show();


            }

        }
    };

    /**
     * Handles the add-sale reply from the sales dialog; on success the confirm button closes both
     * the alert and the sales dialog, while on failure the dialog stays open so the user can
     * correct the entry.
     */
    private final BaseCallBack<String> addSalesCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String dataPojo) {
            Log.d("addres : ", dataPojo.toString());
            Gson g = new Gson();
            AddSalesResponse addSalesResponse = g.fromJson(dataPojo, AddSalesResponse.class);

            if (addSalesResponse.getStatus().equals("1")) {

                new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(addSalesResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Cancels the sales dialog held in the dialog field, which
                                // showSalesDialog set before this request could start.
                                NewRequestActivity.this.dialog.cancel();
                            }
                        })
                        .show();
            } else {

                new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(addSalesResponse.getResponse())
                        .show();


            }
        }
    };

    /**
     * Fills the customer autocomplete with company names. Names are not used by position later:
     * the click listener on custSpinner finds the customer by comparing the chosen text with each
     * company name.
     */
    private final BaseCallBack<JSONObject> customerCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            AllCustomerModel allCustomerModel = g.fromJson(dataPojo.toString(), AllCustomerModel.class);

            // Kept for that name lookup; a reply without details leaves customerDetails null and
            // the adapter untouched.
            customerDetails = allCustomerModel.getCustomerDetails();

            if (allCustomerModel.getStatus() == 1 && customerDetails != null && customerDetails.size() > 0) {

                for (int i = 0; i < customerDetails.size(); i++) {
                    custNameList.add(customerDetails.get(i).getCompanyName());
                }

                ArrayAdapter<String> tempAdapter = new ArrayAdapter<>(NewRequestActivity.this,
                        android.R.layout.simple_list_item_1, custNameList);

                custSpinner.setAdapter(tempAdapter);
                // Threshold 1 shows suggestions after the first typed character; the touch
                // listener also opens the list with no text.
                custSpinner.setThreshold(1);
            }
        }
    };

    /**
     * Fills the search-by-serial spinner. The list is rebuilt as placeholder plus one entry per
     * serial record, so position p maps to serialnoDetails index p - 1 in the searchSNoSpinner
     * listener.
     */
    private final BaseCallBack<JSONObject> sNoCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            SerialnoModel serialnoModel = g.fromJson(dataPojo.toString(), SerialnoModel.class);

            serialnoDetails = serialnoModel.getSerialnoDetails();

            if (serialnoModel.getStatus().equals("1")) {

                if (serialnoDetails != null && serialnoDetails.size() > 0) {

                    searchSNoList.clear();
                    searchSNoList.add("Select Serial No.");

                    for (int i = 0; i < serialnoDetails.size(); i++) {
                        searchSNoList.add(serialnoDetails.get(i).getSerial_no());
                    }

                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, searchSNoList);
                    searchSNoSpinner.setAdapter(adapter);
                }

            } else {

                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, searchSNoList);
                searchSNoSpinner.setAdapter(adapter);
            }
        }
    };

    /**
     * Shared by getBranch and getBranchBySNo. The branch list is reset to its placeholder before
     * parsing, so any reply leaves no branch from an earlier customer selectable.
     */
    private final BaseCallBack<JSONObject> branchCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            branchList.clear();
            branchList.add("Select Branch Name");

            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            BranchModel branchModel = g.fromJson(dataPojo.toString(), BranchModel.class);

            branchDetails = branchModel.getBranchDetails();

            if (branchModel.getStatus().equals("1")) {

                // This field is what submit reads as the customer name, so a successful reply is
                // what lets submit get past the customer check.
                edCustomerName.setText(branchModel.getCompany_name());

                if (branchDetails != null && branchDetails.size() > 0) {


                    for (int i = 0; i < branchDetails.size(); i++) {
                        // Position p in branchSpinner maps to branchDetails index p - 1 in its
                        // listener.
                        branchList.add(branchDetails.get(i).getBranch_name());
                    }

                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, branchList);
                    branchSpinner.setAdapter(adapter);
                }

            } else {

                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, branchList);
                branchSpinner.setAdapter(adapter);
            }
        }
    };

    /**
     * Fills contact details for the chosen branch and both model lists: the main modelSpinner list
     * and salesModelList used by the sales dialog. Also called from showSalesDialog to refresh the
     * dialog's spinner.
     */
    private final BaseCallBack<JSONObject> branchdetailCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            BranchDetailsModel branchDetailsModel = g.fromJson(dataPojo.toString(), BranchDetailsModel.class);

            modelDetails = branchDetailsModel.getModelDetails();

            if (branchDetailsModel.getStatus().equals("1")) {

                edMobile.setText(branchDetailsModel.getMobile());
                edEmail.setText(branchDetailsModel.getEmail_id());
                edAdd.setText(branchDetailsModel.getAddress());
                edAdd1.setText(branchDetailsModel.getAddress1());
                edZone.setText(branchDetailsModel.getService_loc());
                // Kept only in fields; newService and the sales submit send them.
                service_zone_loc = branchDetailsModel.getService_zone_loc();
                zone_coverage = branchDetailsModel.getZone_coverage();


                // A null model list resets both spinners to the placeholder; a non-null but empty
                // list leaves the previous lists as they were.
                if (modelDetails != null) {

                    if (modelDetails.size() > 0) {

                        modelList.clear();
                        modelList.add("Select Model ODU");

                        salesModelList.clear();
                        salesModelList.add("Select Model ODU");

                        // Both lists get the same models in the same order, so modelDetails index
                        // p - 1 serves position p in both the main and the sales model spinners.
                        for (int i = 0; i < modelDetails.size(); i++) {
                            modelList.add(modelDetails.get(i).getModel());
                            salesModelList.add(modelDetails.get(i).getModel());
                        }

                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, modelList);
                        modelSpinner.setAdapter(adapter);

                        // The sales spinner is rebound only once the sales dialog has been
                        // created.
                        if (saleModelSpinner != null) {

                            CustomDialogSpinnerAdapter adapter1 = new CustomDialogSpinnerAdapter(NewRequestActivity.this, salesModelList);
                            saleModelSpinner.setAdapter(adapter1);
                        }
                    }

                } else {

                    modelList.clear();
                    modelList.add("Select Model ODU");

                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, modelList);
                    modelSpinner.setAdapter(adapter);

                    if (saleModelSpinner != null) {

                        salesModelList.clear();
                        salesModelList.add("Select Model ODU");

                        CustomDialogSpinnerAdapter adapter1 = new CustomDialogSpinnerAdapter(NewRequestActivity.this, salesModelList);
                        saleModelSpinner.setAdapter(adapter1);
                    }

                }

            }
        }
    };

    /**
     * Fills warranty and machine status for the chosen serial number from the first order record
     * in the reply.
     */
    private final BaseCallBack<JSONObject> warrantyMachineCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            OrderModel orderModel = g.fromJson(dataPojo.toString(), OrderModel.class);

            orderDetails = orderModel.getOrderDetails();

            if (orderModel.getStatus().equals("1")) {

                // Reads element 0 without a size check, so a status "1" reply is expected to carry
                // at least one order.
                edWarranty.setText(orderDetails.get(0).getPrev_main());
                edMachine.setText(orderDetails.get(0).getMachine_status());
            }
        }
    };

    /**
     * Appends service types to sTypeList, which has no placeholder because it feeds an
     * autocomplete; the click listener maps the chosen text back to an id through stypeDetails.
     */
    private final BaseCallBack<JSONObject> sTypeCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            StypeModel stypeModel = g.fromJson(dataPojo.toString(), StypeModel.class);

            stypeDetails = stypeModel.getStypeDetails();

            if (stypeModel.getStatus().equals("1")) {

                if (stypeDetails != null && stypeDetails.size() > 0) {


                    for (int i = 0; i < stypeDetails.size(); i++) {

                        sTypeList.add(stypeDetails.get(i).getType());
                    }

                    ArrayAdapter<String> tempAdapter1 = new ArrayAdapter<>(NewRequestActivity.this,
                            android.R.layout.simple_list_item_1, sTypeList);

                    serviceTypeSpinner.setAdapter(tempAdapter1);
                    serviceTypeSpinner.setThreshold(1);
                }

            } else {

                ArrayAdapter<String> tempAdapter1 = new ArrayAdapter<>(NewRequestActivity.this,
                        android.R.layout.simple_list_item_1, sTypeList);

                serviceTypeSpinner.setAdapter(tempAdapter1);
                serviceTypeSpinner.setThreshold(1);
            }
        }
    };

    /**
     * Reply for the chosen main model. Shows category, subcategory and brand names, keeps their
     * ids for the next added machine, and rebuilds the serial list.
     */
    private final BaseCallBack<JSONObject> branchByModelCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            DetailsByModel detailsByModel = g.fromJson(dataPojo.toString(), DetailsByModel.class);

            serialDetails = detailsByModel.getSerialDetails();
            // Overwrites the service categories loaded by detailByCatCallBack with the ones in
            // this reply; the serCat autocomplete adapter is not rebuilt here.
            servicecatDetails = detailsByModel.getServicecatDetails();

            if (detailsByModel.getStatus().equals("1")) {
                strNewModel = detailsByModel.getModel();

                edCat.setText(detailsByModel.getProduct_category());
                edSubCat.setText(detailsByModel.getSubcat_name());
                edBrandName.setText(detailsByModel.getBrand_name());

                strCat = detailsByModel.getCategory();
                strSubCat = detailsByModel.getSubcategory();
                strBrandName = detailsByModel.getBrand();

                if (serialDetails != null && serialDetails.size() > 0) {

                    // Placeholder plus serials, so sNoSpinner position p reads serialDetails index
                    // p - 1.
                    serialNoList.clear();
                    serialNoList.add("Select Serial No.");

                    for (int i = 0; i < serialDetails.size(); i++) {
                        serialNoList.add(serialDetails.get(i).getSerial_no());
                    }

                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, serialNoList);
                    sNoSpinner.setAdapter(adapter);
                }
            }
        }
    };

    /**
     * Same request as branchByModelCallBack but for the sales dialog's model; it writes into the
     * dialog fields and sales id strings only.
     */
    private final BaseCallBack<JSONObject> branchBySalesModelCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            DetailsByModel detailsByModel = g.fromJson(dataPojo.toString(), DetailsByModel.class);

            if (detailsByModel.getStatus().equals("1")) {

                edSalesCat.setText(detailsByModel.getProduct_category());
                edSalesSubCat.setText(detailsByModel.getSubcat_name());
                edSalesBrandName.setText(detailsByModel.getBrand_name());

                strSalesCat = detailsByModel.getCategory();
                strSalesSubCat = detailsByModel.getSubcategory();
                strSalesBrandName = detailsByModel.getBrand();

            }
        }
    };

    /**
     * Loads problem and service-category choices. Each comes as two parallel collections: a string
     * array for the autocomplete adapter and a model list carrying the ids and charges that the
     * display names do not hold.
     */
    private final BaseCallBack<JSONObject> detailByCatCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            DetailsByCat detailsByCat = g.fromJson(dataPojo.toString(), DetailsByCat.class);

            servicecatDetails = detailsByCat.getServicecatDetails();

            if (detailsByCat.getProblemDetails() != null && detailsByCat.getProblemDetails().size() > 0) {

                String[] problemCat = new String[detailsByCat.getProblemDetails().size()];

                // A fresh list is created, so the clear() that follows has nothing to remove.
                selectedProblemList = new ArrayList<>();
                selectedProblemList.clear();

                for (int i = 0; i < detailsByCat.getProblemDetails().size(); i++) {

                    // problemCat[i] and selectedProblemList entry i describe the same problem;
                    // submit later matches typed names against getCategory() to collect getId()
                    // values.
                    problemCat[i] = detailsByCat.getProblemDetails().get(i).getProb_category();

                    SelectedProblemModel problemModel = new SelectedProblemModel();
                    problemModel.setId(detailsByCat.getProblemDetails().get(i).getProb_cat_val());
                    problemModel.setCategory(detailsByCat.getProblemDetails().get(i).getProb_category());
                    selectedProblemList.add(problemModel);
                }

                ArrayAdapter<String> tempAdapter = new ArrayAdapter<>(NewRequestActivity.this,
                        android.R.layout.simple_list_item_1, problemCat);

                edProblem.setAdapter(tempAdapter);
                edProblem.setThreshold(1);
            }

            if (servicecatDetails != null && servicecatDetails.size() > 0) {

                String[] serviceCat = new String[servicecatDetails.size()];

                selectedSerCatModelList = new ArrayList<>();
                selectedSerCatModelList.clear();

                for (int i = 0; i < servicecatDetails.size(); i++) {

                    // Names shown in the dropdown are the charge names, and addMachine compares
                    // the typed text to getCharge_name() to rebuild ServiceCharges.
                    serviceCat[i] = servicecatDetails.get(i).getSer_charge_name();

                    SelectedSerCatModel serCatModel = new SelectedSerCatModel();
                    serCatModel.setService_cat_id(servicecatDetails.get(i).getSercat_id());
                    serCatModel.setService_category(servicecatDetails.get(i).getService_category());
                    serCatModel.setService_charge(servicecatDetails.get(i).getService_charge());
                    serCatModel.setCharge_name(servicecatDetails.get(i).getSer_charge_name());
                    selectedSerCatModelList.add(serCatModel);
                }

                ArrayAdapter<String> tempAdapter1 = new ArrayAdapter<>(NewRequestActivity.this,
                        android.R.layout.simple_list_item_1, serviceCat);

                serCatSpinner.setAdapter(tempAdapter1);
                serCatSpinner.setThreshold(1);
            }
        }
    };

    /**
     * Appends priorities after the "Select Service Priority" placeholder; the priority listener
     * reads servicePriorityDetails at position - 1.
     */
    private final BaseCallBack<JSONObject> priorityCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            Log.d("res : ", dataPojo.toString());
            Gson g = new Gson();
            ServicePriorityModel servicePriorityModel = g.fromJson(dataPojo.toString(), ServicePriorityModel.class);

            servicePriorityDetails = servicePriorityModel.getServicePriorityDetails();

            if (servicePriorityModel.getStatus().equals("1")) {

                if (servicePriorityDetails != null && servicePriorityDetails.size() > 0) {


                    for (int i = 0; i < servicePriorityDetails.size(); i++) {
                        priorityList.add(servicePriorityDetails.get(i).getServicepriority());
                    }

                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, priorityList);
                    prioritySpinner.setAdapter(adapter);
                }

            } else {

                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, priorityList);
                prioritySpinner.setAdapter(adapter);
            }
        }
    };

    /**
     * Handles the submit reply. The success alert cannot be dismissed by an outside touch, so the
     * user must confirm, and the confirm step decides the next screen.
     */
    private final BaseCallBack<String> newServiceCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String dataPojo) {
            Gson g = new Gson();
            NewServiceRequestModel registerPojo = g.fromJson(dataPojo, NewServiceRequestModel.class);

            if (registerPojo.getStatus().equals("1")) {

                SweetAlertDialog dialog = new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success !!!");
                dialog.setContentText(registerPojo.getResponse());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Without a dealer name the screen returns to AdminActivity as a new task
                        // with the old task cleared; with a dealer name an invoice is requested
                        // for the new request id and invoiceCallBack moves on to the PDF view.
                        if (strDealer.isEmpty()) {

                            sweetAlertDialog.dismissWithAnimation();
                            Intent intent = new Intent(NewRequestActivity.this, AdminActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {

                            sweetAlertDialog.dismissWithAnimation();
                            InvoiceRequest invoiceRequest = new InvoiceRequest(getApplicationContext());
                            invoiceCallBack.startProgressDialog("Generating Invoice..", "Please Wait...");
                            invoiceRequest.invoice(registerPojo.getReq_id(), invoiceCallBack);
                        }
                    }
                }).show();

            } else {

                new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(registerPojo.getResponse())
                        .show();

            }
        }
    };

    /**
     * Builds the assignee choices from the employee list: assignList holds names for the
     * autocomplete, and assignToModels keeps id, name and mobile so submit can turn chosen names
     * into id-name-mobile entries.
     */
    private BaseCallBack<JSONObject> empCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject dataPojo) {
            System.out.println("emp list" + dataPojo);

            Gson g = new Gson();
            EmployeesModel employeesModel = g.fromJson(dataPojo.toString(), EmployeesModel.class);

            // A reply with a non-null but empty list still rebinds the adapter, over whatever
            // assignList already held.
            if (employeesModel.getEmployees() != null) {

                if (employeesModel.getEmployees().size() > 0) {

                    assignList.clear();
                    assignToModels = new ArrayList<>();
                    assignToModels.clear();

                    for (int i = 0; i < employeesModel.getEmployees().size(); i++) {

                        AssignToModel model = new AssignToModel();
                        model.setEmpId(employeesModel.getEmployees().get(i).getEmp_id());
                        model.setEmpName(employeesModel.getEmployees().get(i).getEmp_name());
                        model.setEmpMbile(employeesModel.getEmployees().get(i).getEmp_mobile());
                        assignToModels.add(model);

                        assignList.add(employeesModel.getEmployees().get(i).getEmp_name());
                    }
                }

                ArrayAdapter<String> tempAdapter1 = new ArrayAdapter<>(NewRequestActivity.this,
                        android.R.layout.simple_list_item_1, assignList);

                assignToSpinner.setAdapter(tempAdapter1);
                assignToSpinner.setThreshold(1);
            }
        }
    };

    /**
     * Wires every view and listener, sets up placeholder lists and starts the initial loads; the
     * order matters only in that each list exists before its adapter is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Assumes the layout toolbar becomes the action bar, so getSupportActionBar() is not null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("New Service Request");

        custSpinner = (AutoCompleteTextView) findViewById(R.id.custSpinner);
        searchBySpinner = (Spinner) findViewById(R.id.searchBySpinner);
        branchSpinner = (Spinner) findViewById(R.id.branchSpinner);
        serviceTypeSpinner = (AutoCompleteTextView) findViewById(R.id.serviceTypeSpinner);
        modelSpinner = (Spinner) findViewById(R.id.modelSpinner);
        sNoSpinner = (Spinner) findViewById(R.id.sNoSpinner);
        prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
        searchSNoSpinner = (Spinner) findViewById(R.id.searchSNoSpinner);
        submitLayout = findViewById(R.id.submitLayout);
        sNoSpinLayout = findViewById(R.id.sNoSpinLayout);
        custSpinLayout = findViewById(R.id.custSpinLayout);
        closeLayout = findViewById(R.id.closeLayout);
        submit = findViewById(R.id.submit);
        custView = findViewById(R.id.custView);
        addMachine = (Button) findViewById(R.id.addMachine);
        viewMachine = (Button) findViewById(R.id.viewMachine);

        edCustomerName = (EditText) findViewById(R.id.edCustomerName);
        edMobile = (EditText) findViewById(R.id.edMobile);
        edEmail = (EditText) findViewById(R.id.edEmail);
        edAdd = (EditText) findViewById(R.id.edAdd);
        edAdd1 = (EditText) findViewById(R.id.edAdd1);
        edCat = (EditText) findViewById(R.id.edCat);
        edSubCat = (EditText) findViewById(R.id.edSubCat);
        edBrandName = (EditText) findViewById(R.id.edBrandName);
        edWarranty = (EditText) findViewById(R.id.edWarranty);
        edMachine = (EditText) findViewById(R.id.edMachine);
        edZone = (EditText) findViewById(R.id.edZone);
        ednotes = (EditText) findViewById(R.id.ednotes);
        edDealer = (EditText) findViewById(R.id.edDealer);
        edBill = (EditText) findViewById(R.id.edBill);
        edAddName = (EditText) findViewById(R.id.edAddName);
        edAddAmt = (EditText) findViewById(R.id.edAddAmt);
        currentDate = findViewById(R.id.currentDate);
        currentTime = findViewById(R.id.currentTime);
        addSales = (ImageView) findViewById(R.id.addSales);
        qcLayout = findViewById(R.id.qcLayout);
        addButton = (ImageView) findViewById(R.id.addButton);
        totalTxt = findViewById(R.id.total);

        edProblem = (MultiAutoCompleteTextView) findViewById(R.id.edProblem);
        assignToSpinner = (MultiAutoCompleteTextView) findViewById(R.id.assignToSpinner);
        serCatSpinner = (MultiAutoCompleteTextView) findViewById(R.id.serCatSpinner);


        // Comma tokenizers let each of these three fields hold several selections, separated by
        // commas.
        edProblem.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        assignToSpinner.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        serCatSpinner.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // Empty from the start so the name-to-id loops in addMachine and submit run safely before
        // detailByCatCallBack replies.
        selectedProblemList = new ArrayList<>();
        selectedSerCatModelList = new ArrayList<>();

        // One Calendar reading feeds both date and time, so they agree; newService joins them as
        // "yyyy-MM-dd HH:mm" for request_date.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        datetime = df.format(c.getTime());

        currentDate.setText(datetime);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String strTime = timeFormat.format(c.getTime());

        currentTime.setText(strTime);

        // Lets the request date be changed through a date picker that writes back into
        // currentDate.
        currentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCalendar();
            }
        });


        currentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // 24-hour picker; %02d pads, so hour 9 and minute 5 become "09:05", matching the
                // initial HH:mm format.
                mTimePicker = new TimePickerDialog(NewRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        currentTime.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        custNameList = new ArrayList<>();

        // Positions are used directly by the searchBy listener: 1 shows the customer name search,
        // 2 the serial search, and 0 hides both.
        searchByList = new ArrayList<>();
        searchByList.add("Search By");
        searchByList.add("Customer Name");
        searchByList.add("Serial No.");

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, searchByList);
        searchBySpinner.setAdapter(adapter);

        searchSNoList = new ArrayList<>();
        searchSNoList.add("Select Serial No.");

        branchList = new ArrayList<>();
        branchList.add("Select Branch Name");

        // No placeholder here because service types feed an autocomplete rather than a spinner.
        sTypeList = new ArrayList<>();

        priorityList = new ArrayList<>();
        priorityList.add("Select Service Priority");

        modelList = new ArrayList<>();
        modelList.add("Select Model ODU");
        CustomSpinnerAdapter adapter1 = new CustomSpinnerAdapter(NewRequestActivity.this, modelList);
        modelSpinner.setAdapter(adapter1);

        salesModelList = new ArrayList<>();
        salesModelList.add("Select Model ODU");

        serialNoList = new ArrayList<>();
        serialNoList.add("Select Serial No.");

        CustomSpinnerAdapter adapter2 = new CustomSpinnerAdapter(NewRequestActivity.this, serialNoList);
        sNoSpinner.setAdapter(adapter2);

        CustomSpinnerAdapter adapter3 = new CustomSpinnerAdapter(NewRequestActivity.this, branchList);
        branchSpinner.setAdapter(adapter3);


        assignList = new ArrayList<>();
        dummyassignList = new ArrayList<>();

        // An empty adapter is attached now and replaced by empCallBack once employees arrive.
        ArrayAdapter<String> tempAdapter = new ArrayAdapter<>(NewRequestActivity.this,
                android.R.layout.simple_list_item_1, assignList);

        assignToSpinner.setAdapter(tempAdapter);
        assignToSpinner.setThreshold(1);

        // Employees load without the online check the other loaders use; the reply fills
        // assignList.
        EmployeesRequest employeesRequest = new EmployeesRequest();
        employeesRequest.getEmp(empCallBack);

        // Opens the add-sale dialog, which also re-requests the current branch details.
        addSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSalesDialog();
            }
        });

        // Enter on the service-category field moves focus to the problem field, and Enter there
        // moves on to the assignee field; returning true consumes the key so no newline is
        // inserted.
        serCatSpinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int k, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if ((k == KeyEvent.KEYCODE_ENTER)) {

                        edProblem.requestFocus();

                        return true;
                    }
                }

                return false;
            }
        });

        // Each touch opens the dropdown and snapshots the current text into strTempSerCat before
        // any item click; returning false keeps normal touch handling such as cursor placement.
        serCatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                serCatSpinner.showDropDown();
                strTempSerCat = serCatSpinner.getText().toString().trim();

                return false;
            }
        });

        edProblem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int k, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if ((k == KeyEvent.KEYCODE_ENTER)) {

                        assignToSpinner.requestFocus();
                        return true;
                    }
                }

                return false;
            }
        });

        // Snapshot of the current problem text taken on touch, read by the item-click listener to
        // detect repeats.
        edProblem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                edProblem.showDropDown();
                strTempProblem = edProblem.getText().toString().trim();

                return false;
            }
        });

        // Rewrites the problem text as one name per line. Example: text "\nLeak, \n" gives the
        // snapshot "Leak,", which splits to ["Leak"]. Picking "Leak" is found as a repeat, a toast
        // shows and the old list is written back. Picking "Noise" makes the snapshot "Leak,Noise,"
        // and the text "\nLeak, \nNoise, \n". Newlines are stripped before each comparison because
        // the field text carries them.
        edProblem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getItemAtPosition(position);
                String[] arr = strTempProblem.trim().split(",");
                if (arr != null && arr.length > 0) {

                    boolean already = false;
                    for (String anArr : arr) {
                        if (anArr.replaceAll("\n", "").trim().equals(String.valueOf(item))) {
                            already = true;
                        }
                    }

                    if (already) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();

                        arr = strTempProblem.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }

                        edProblem.setText(str);

                    } else {

                        // The snapshot itself grows, so a second pick without a new touch still
                        // sees the first one.
                        strTempProblem = strTempProblem + item + ",";
                        arr = strTempProblem.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }
                        edProblem.setText(str);
                    }
                }
            }
        });

        // Same repeat check and one-per-line rewrite as the problem field, applied to service
        // categories through strTempSerCat.
        serCatSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getItemAtPosition(position);
                String[] arr = strTempSerCat.trim().split(",");
                if (arr != null && arr.length > 0) {

                    boolean already = false;
                    for (String anArr : arr) {
                        if (anArr.replaceAll("\n", "").trim().equals(String.valueOf(item))) {
                            already = true;
                        }
                    }

                    if (already) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();

                        arr = strTempSerCat.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }

                        serCatSpinner.setText(str);

                    } else {

                        strTempSerCat = strTempSerCat + item + ",";
                        arr = strTempSerCat.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }
                        serCatSpinner.setText(str);
                    }
                }
            }
        });

        // Snapshot of the assignee text taken on touch for the repeat check below.
        assignToSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                assignToSpinner.showDropDown();

                strTempAssEmp = assignToSpinner.getText().toString().trim();

                return false;
            }
        });

        // Same repeat check and rewrite as the problem field, applied to employee names; submit
        // later splits this text on commas and trims each name.
        assignToSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getItemAtPosition(position);
                String[] arr = strTempAssEmp.trim().split(",");
                if (arr != null && arr.length > 0) {

                    boolean already = false;
                    for (String anArr : arr) {
                        if (anArr.replaceAll("\n", "").trim().equals(String.valueOf(item))) {
                            already = true;
                        }
                    }

                    if (already) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();

                        arr = strTempAssEmp.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }

                        assignToSpinner.setText(str);

                    } else {

                        strTempAssEmp = strTempAssEmp + item + ",";
                        arr = strTempAssEmp.trim().split(",");

                        String str = "\n";
                        for (String anArr : arr) {
                            str = str + anArr.replaceAll("\n", "").trim() + ", \n";
                        }
                        assignToSpinner.setText(str);
                    }
                }
            }
        });

        // Switching the search mode clears contact fields and resets the branch list to its
        // placeholder, so a branch found under one mode cannot stay selected under the other.
        searchBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the label, not the position; submit rejects only the "Search By"
                // placeholder label.
                strSearchBy = searchByList.get(position);

                edCustomerName.setText("");
                edMobile.setText("");
                edEmail.setText("");
                edAdd.setText("");
                edAdd1.setText("");


                branchList.clear();
                branchList.add("Select Branch Name");

                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, branchList);
                branchSpinner.setAdapter(adapter);

                if (position == 1) {

                    sNoSpinLayout.setVisibility(View.GONE);
                    custSpinLayout.setVisibility(View.VISIBLE);

                } else if (position == 2) {

                    sNoSpinLayout.setVisibility(View.VISIBLE);
                    custSpinLayout.setVisibility(View.GONE);

                } else {

                    sNoSpinLayout.setVisibility(View.GONE);
                    custSpinLayout.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        custSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                custSpinner.showDropDown();
                return false;
            }
        });


        // Resolves the chosen company name to a customer id by trimmed text comparison and loads
        // that customer's branches. Each matching entry starts a branch request, and the customer
        // name field is cleared first so only the branch reply refills it.
        custSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                edCustomerName.setText("");
                // Puts the serial search back on its placeholder, so the two search modes do not
                // both point at a customer.
                searchSNoSpinner.setSelection(0);

                if (custSpinner.getText().toString().equals("") || custSpinner.getText().toString().isEmpty()) {

                    strCustomerName = "";
                    strCustomerId = "";
                } else {

                    for (int i = 0; i < customerDetails.size(); i++) {

                        if (customerDetails.get(i).getCompanyName().trim().equals(
                                custSpinner.getText().toString().trim())) {

                            strCustomerName = customerDetails.get(i).getCompanyName();
                            strCustomerId = customerDetails.get(i).getCustId();

                            getBranch(strCustomerId);
                        }
                    }
                }

            }
        });

        // Picking a serial sets the customer id from the serial record and loads branches by that
        // record's order id; the branch reply also fills the customer name.
        searchSNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                edCustomerName.setText("");
                custSpinner.setText("");

                if (position > 0) {

                    // Position p maps to serialnoDetails index p - 1 because of the placeholder
                    // row built in sNoCallBack.
                    strSearchSNo = serialnoDetails.get(position - 1).getOrder_id();
                    strCustomerId = serialnoDetails.get(position - 1).getCustomer_id();
                    getBranchBySNo(strSearchSNo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the branch id and loads its details; choosing the placeholder clears strBranch, so
        // submit blocks until a real branch is chosen.
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    strBranch = branchDetails.get(position - 1).getId();
                    getBranchDetails(strBranch);
                } else {

                    strBranch = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                serviceTypeSpinner.showDropDown();
                return false;
            }
        });


        // Resolves the chosen text to a service-type id through stypeDetails. The previous value
        // is kept in temp so a change in either direction clears the dealer, bill, additional
        // charges and the machine list; leaving also empties those edit fields. If no type text
        // matches, strServiceType stays empty and submit asks for a service type.
        serviceTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String temp = strServiceType;
                strServiceType = "";

                strServiceTypeName = parent.getItemAtPosition(position).toString();

                if (!strServiceTypeName.isEmpty() && stypeDetails != null && stypeDetails.size() > 0) {

                    for (int i = 0; i < stypeDetails.size(); i++) {

                        if (stypeDetails.get(i).getType().equals(
                                serviceTypeSpinner.getText().toString().trim())) {

                            strServiceType = stypeDetails.get(i).getId();

                            // The stored id is compared with the literal "Self Installation"; a
                            // match shows the QC and close layouts and disables the assignee
                            // field, and submit then skips the assignee check.
                            if (strServiceType.equals("Self Installation")) {

                                qcLayout.setVisibility(View.VISIBLE);

                                assignToSpinner.setEnabled(false);

                                closeLayout.setVisibility(View.VISIBLE);

                            } else {

                                qcLayout.setVisibility(View.GONE);

                                assignToSpinner.setEnabled(true);

                                closeLayout.setVisibility(View.GONE);
                            }

                            if (temp.equals("Self Installation") && !strServiceType.equals("Self Installation")) {

                                strDealer = "";
                                strBill = "";
                                strAddName = "";
                                strAddAmt = "";

                                edAddName.setText("");
                                edAddAmt.setText("");
                                edDealer.setText("");
                                edBill.setText("");

                                machineDetailsList.clear();

                            }

                            if (!temp.equals("Self Installation") && strServiceType.equals("Self Installation")) {

                                strDealer = "";
                                strBill = "";
                                strAddName = "";
                                strAddAmt = "";
                                machineDetailsList.clear();
                            }

                            // Totals change with the type because setTotal leaves service charges
                            // out under "Self Installation".
                            setTotal();
                        }
                    }
                }

            }
        });

        // Every model change resets the serial list and the model-derived fields, and clears
        // strSNo. A real model at position p uses modelDetails index p - 1 and asks for its
        // details with the current customer id; addMachine's setSelection(0) also lands here and
        // clears the form.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                serialNoList = new ArrayList<>();
                serialNoList.add("Select Serial No.");

                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(NewRequestActivity.this, serialNoList);
                sNoSpinner.setAdapter(adapter);

                edCat.setText("");
                edSubCat.setText("");
                edBrandName.setText("");
                edWarranty.setText("");
                edMachine.setText("");

                strModel = "";

                strSNo = "";

                if (position > 0) {

                    strModel = modelDetails.get(position - 1).getId();
                    getDetailsByModel(strModel, strCustomerId);

                } else {

                    strModel = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // serialDetails comes from branchByModelCallBack, so this listener reads the serials of
        // the currently chosen model; placeholder clears strSNo.
        sNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    strSNo = serialDetails.get(position - 1).getSerial_no();
                    getWarrantyMachine(strSNo);

                } else {

                    strSNo = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Item-selected handling for the service-category field; addMachine replaces strSerCat
        // with the field text before using it.
        serCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    strSerCat = servicecatDetails.get(position - 1).getSercat_id();
                    strSerCatName = servicecatDetails.get(position - 1).getService_category();
                } else {

                    strSerCat = "";
                    strSerCatName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the priority text itself, not an id; that text is sent as service_priority.
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {

                    strPriority = servicePriorityDetails.get(position - 1).getServicepriority();
                } else {

                    strPriority = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The initial loads start together and their replies can arrive in any order; each
        // callback touches only its own list and view.
        getChannel();
        getSno();
        getServiceType();
        getPriority();
        getDetailsByCat();

        // Every edit of the additional amount recomputes the total; setTotal reads this text with
        // Integer.parseInt, so it must hold a whole number or be empty.
        edAddAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                setTotal();
            }
        });

        // Adds the current model and serial as a machine. A model and some service-category text
        // are required, and a machine with the same model name and serial already in the list is
        // refused; an empty serial counts too, so two serial-less machines of one model are
        // treated as one.
        addMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (strModel.equals("") || strModel.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU.")
                            .show();

                } else if (serCatSpinner.getText().toString().isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Service Category Required.")
                            .show();

                } else {

                    boolean already = false;
                    if (machineDetailsList != null && machineDetailsList.size() > 0) {

                        for (int i = 0; i < machineDetailsList.size(); i++) {

                            if (machineDetailsList.get(i).getModel_name().equals(
                                    modelSpinner.getSelectedItem().toString()) && machineDetailsList.get(i).getSerial_no().equals(
                                    strSNo.trim())) {

                                already = true;
                            }
                        }
                    }

                    if (already) {

                        new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Serial NO. Already Added")
                                .show();

                    } else {

                        // Turns the comma-separated category text back into ServiceCharges by
                        // matching each trimmed part to a charge name; unmatched parts are
                        // dropped, and a name present twice in selectedSerCatModelList adds two
                        // charges.
                        List<ServiceCharges> servicedetails = new ArrayList<>();

                        strSerCat = serCatSpinner.getText().toString().trim();

                        String[] arr = strSerCat.split(",");

                        strSelectedSerCat = "";
                        if (arr != null && arr.length > 0) {

                            for (int i = 0; i < arr.length; i++) {

                                for (int j = 0; j < selectedSerCatModelList.size(); j++) {

                                    if (selectedSerCatModelList.get(j).getCharge_name().trim().equals(arr[i].trim())) {

                                        ServiceCharges serviceCharges = new ServiceCharges();
                                        serviceCharges.setService_charge(selectedSerCatModelList.get(j).getService_charge());
                                        serviceCharges.setService_category(selectedSerCatModelList.get(j).getService_category());
                                        serviceCharges.setCharge_name(selectedSerCatModelList.get(j).getCharge_name());
                                        serviceCharges.setService_cat_id(selectedSerCatModelList.get(j).getService_cat_id());

                                        servicedetails.add(serviceCharges);
                                    }
                                }
                            }
                        }

                        MachineDetails machinesModel = new MachineDetails();
                        machinesModel.setSerial_no(strSNo.trim());
                        machinesModel.setCat_id(strCat);
                        machinesModel.setSubcat_id(strSubCat);
                        machinesModel.setBrand_id(strBrandName);
                        machinesModel.setModel_id(strModel);
                        machinesModel.setMachine_status(edMachine.getText().toString());
                        machinesModel.setWarranty_date(edWarranty.getText().toString());
                        machinesModel.setCat_name(edCat.getText().toString());
                        machinesModel.setBrand_name(edBrandName.getText().toString());
                        machinesModel.setModel_name(modelSpinner.getSelectedItem().toString());
                        machinesModel.setSubcat_name(edSubCat.getText().toString());
                        // Marks machines added from this form with addition flag "0" and empty
                        // sale date and count; newService sends sale_date and nos as they are.
                        machinesModel.setAddition_flag("0");
                        machinesModel.setSale_date("");
                        machinesModel.setNos("");
                        machinesModel.setMachine_service_cat(servicedetails);

                        // Spares are read as a JSON array of SpareDetailModel from the
                        // admin_spares preference; the key is emptied after the add, so those
                        // spares attach to this machine only.
                        String spareDetails = PreferencesUtil.getFromPrefs(getApplicationContext(), "admin_spares", "");
                        if (!spareDetails.isEmpty()) {

                            SpareDetailModel[] spareDetailsList = new Gson().fromJson(spareDetails, SpareDetailModel[].class);
                            machinesModel.setSpare_Details(new ArrayList<SpareDetailModel>(Arrays.asList(spareDetailsList)));
                        }

                        machineDetailsList.add(machinesModel);

                        // Resetting the model spinner also fires its listener, which clears the
                        // serial list and model fields again.
                        modelSpinner.setSelection(0);
                        sNoSpinner.setSelection(0);

                        edCat.setText("");
                        edSubCat.setText("");
                        edBrandName.setText("");
                        edWarranty.setText("");
                        edMachine.setText("");

                        strSerCat = "";
                        strSerCatName = "";

                        serCatSpinner.setText("");

                        strTempSerCat = "";

                        PreferencesUtil.saveToPrefs(getApplicationContext(), "admin_spares", "");

                        // Totals must follow the list, since setTotal sums spares and charges from
                        // every machine.
                        setTotal();
                    }
                }
            }
        });

        // Shows the machine list only when at least one machine exists, so the dialog never opens
        // empty.
        viewMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (machineDetailsList != null && machineDetailsList.size() > 0) {

                    showMachineDialog();
                } else {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Please Add Machines.")
                            .show();
                }
            }
        });

        // Opens the spare-entry screen for the chosen model id; a model is required first because
        // the spares are tied to it.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (strModel.equals("") || strModel.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU.")
                            .show();

                } else {
                    Intent intent = new Intent(NewRequestActivity.this, AddAdminSparesActivity.class);
                    intent.putExtra("model_id", strModel);
                    startActivity(intent);
                }
            }
        });

        // Reads every field, turns chosen names into ids, then runs the checks in a fixed order;
        // the first failing check shows its warning and nothing is sent. newService runs only once
        // all checks pass.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strnotes = ednotes.getText().toString();
                // The customer name is taken from the text field, which the branch reply fills,
                // not from the autocomplete choice.
                strCustomerName = edCustomerName.getText().toString();

                strDealer = edDealer.getText().toString();
                strBill = edBill.getText().toString();
                strAddName = edAddName.getText().toString();
                strAddAmt = edAddAmt.getText().toString();

                strProblem = edProblem.getText().toString().trim();

                // Problem names map to ids with a trailing comma after each; for example ids 3 and
                // 7 give "3,7,", and newService strips the final comma when it builds skills.
                String[] arr = strProblem.split(",");

                strSelectedProblem = "";
                if (arr != null && arr.length > 0) {

                    for (int i = 0; i < arr.length; i++) {

                        for (int j = 0; j < selectedProblemList.size(); j++) {

                            if (selectedProblemList.get(j).getCategory().equals(arr[i].trim())) {

                                strSelectedProblem = strSelectedProblem + selectedProblemList.get(j).getId() + ",";

                            }
                        }
                    }
                }

                // Each assignee name becomes "id-name-mobile," through assignToModels; names with
                // no match are left out.
                strAssignTo = assignToSpinner.getText().toString().trim();

                arr = strAssignTo.split(",");

                strAssignToName = "";
                if (arr != null && arr.length > 0) {

                    for (int i = 0; i < arr.length; i++) {

                        if (assignToModels != null && assignToModels.size() > 0) {

                            for (int j = 0; j < assignToModels.size(); j++) {

                                if (assignToModels.get(j).getEmpName().equals(arr[i].trim())) {

                                    strAssignToName = strAssignToName + assignToModels.get(j).getEmpId() + "-" + assignToModels.get(j).getEmpName() + "-" + assignToModels.get(j).getEmpMobile() + ",";

                                }
                            }
                        }
                    }
                }

                // Only the placeholder label is rejected here; the empty initial value passes this
                // check.
                if (strSearchBy.equals("Search By")) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Search Type")
                            .show();

                } else if (strCustomerName.isEmpty() || strCustomerName.equals("")) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Customer Name / Serial No.")
                            .show();

                } else if (strBranch.equals("") || strBranch.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Branch Name")
                            .show();


                } else if (strServiceType.equals("") || strServiceType.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Service Type")
                            .show();


                } else if (machineDetailsList == null || machineDetailsList.size() == 0) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Machine")
                            .show();


                } else if (strPriority.equals("") || strPriority.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Service Priority")
                            .show();

                } else if (!strServiceType.equals("Self Installation") &&
                        (strAssignTo.equals("") || strAssignTo.isEmpty())) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Assign Employee")
                            .show();


                } else if (strnotes.equals("") || strnotes.isEmpty()) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Notes")
                            .show();


                } else {

                    newService();
                }
            }
        });
    }

    /**
     * Each loader below follows one pattern: when online it starts its request with the matching
     * callback, otherwise it asks that callback to show its alert box and sends nothing.
     */
    public void getChannel() {

        if (SyndicateApplication.getInstance().isOnline()) {

            CustomerRequest customerRequest = new CustomerRequest(getApplicationContext());
            customerRequest.customer(customerCallBack);

        } else {

            customerCallBack.showAlertBox();
        }

    }

    public void getSno() {

        if (SyndicateApplication.getInstance().isOnline()) {

            SNoRequest sNoRequest = new SNoRequest(getApplicationContext());
            sNoRequest.sNo(sNoCallBack);

        } else {

            sNoCallBack.showAlertBox();
        }
    }

    /**
     * Loads branches for a customer id; the reply fills branchSpinner and the customer name field.
     */
    public void getBranch(String strCustomerId) {

        if (SyndicateApplication.getInstance().isOnline()) {

            BranchRequest branchRequest = new BranchRequest(getApplicationContext());
            branchRequest.branch(strCustomerId, branchCallBack);

        } else {

            branchCallBack.showAlertBox();
        }
    }

    /**
     * Loads contact and model data for a branch; showSalesDialog also calls it to refresh the
     * sales model list.
     */
    public void getBranchDetails(String strBranch) {

        if (SyndicateApplication.getInstance().isOnline()) {

            BranchDetailsRequest branchDetailsRequest = new BranchDetailsRequest(
                    getApplicationContext());
            branchDetailsRequest.branchDetails(strBranch, branchdetailCallBack);

        } else {

            branchdetailCallBack.showAlertBox();
        }
    }

    /**
     * Reuses branchCallBack, so branches found by serial number fill the same spinner and name
     * field as a customer search.
     */
    public void getBranchBySNo(String strSearchSNo) {

        if (SyndicateApplication.getInstance().isOnline()) {

            BranchBySNoRequest bySNoRequest = new BranchBySNoRequest(getApplicationContext());
            bySNoRequest.branchBySNo(strSearchSNo, branchCallBack);

        } else {

            branchCallBack.showAlertBox();
        }

    }

    public void getServiceType() {

        if (SyndicateApplication.getInstance().isOnline()) {

            ServiceTypeRequest serviceTypeRequest = new ServiceTypeRequest(getApplicationContext());
            serviceTypeRequest.serviceType(sTypeCallBack);

        } else {

            sTypeCallBack.showAlertBox();
        }
    }

    /**
     * Same request as getDetailsBySalesModel; only the callback differs, and this one feeds the
     * main machine fields.
     */
    public void getDetailsByModel(String strModel, String strCustId) {

        if (SyndicateApplication.getInstance().isOnline()) {

            DetailsByModelRequest detailsByModelRequest = new DetailsByModelRequest(getApplicationContext());
            detailsByModelRequest.detailsByModel(strModel, strCustId, branchByModelCallBack);

        } else {

            branchByModelCallBack.showAlertBox();
        }
    }

    /**
     * Sends the sales dialog's model with the current customer id; the reply fills the dialog
     * fields only.
     */
    public void getDetailsBySalesModel(String strModel, String strCustId) {

        if (SyndicateApplication.getInstance().isOnline()) {

            DetailsByModelRequest detailsByModelRequest = new DetailsByModelRequest(getApplicationContext());
            detailsByModelRequest.detailsByModel(strModel, strCustId, branchBySalesModelCallBack);

        } else {

            branchBySalesModelCallBack.showAlertBox();
        }
    }

    /**
     * Loads the problem and service-category choices used by the three comma-separated fields.
     */
    public void getDetailsByCat() {

        if (SyndicateApplication.getInstance().isOnline()) {

            DetailsByCatRequest detailsByCatRequest = new DetailsByCatRequest(getApplicationContext());
            detailsByCatRequest.detailsByCat(detailByCatCallBack);

        } else {

            detailByCatCallBack.showAlertBox();
        }
    }

    /**
     * Looks up warranty and machine status for a serial number.
     */
    public void getWarrantyMachine(String strSNo) {

        if (SyndicateApplication.getInstance().isOnline()) {

            WarrantyMachineRequest warrantyMachineRequest = new WarrantyMachineRequest(getApplicationContext());
            warrantyMachineRequest.warrantyMachine(strSNo, warrantyMachineCallBack);

        } else {

            warrantyMachineCallBack.showAlertBox();
        }
    }

    public void getPriority() {

        if (SyndicateApplication.getInstance().isOnline()) {

            PriorityRequest priorityRequest = new PriorityRequest(getApplicationContext());
            priorityRequest.priority(priorityCallBack);

        } else {

            priorityCallBack.showAlertBox();
        }
    }

    /**
     * DatePicker months are zero-based, so one is added; single digits are padded, so month index
     * 2 and day 5 become "03" and "05", and the text keeps the yyyy-MM-dd shape set in onCreate.
     */
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);

        builder.setView(picker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String year, month, day;

                year = String.valueOf(picker.getYear());
                month = String.valueOf(picker.getMonth() + 1);
                day = String.valueOf(picker.getDayOfMonth());

                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }

                currentDate.setText(year + "-" + month + "-" + day);
            }
        });

        builder.show();

    }

    /**
     * The home button returns to AdminActivity as a new task with the old one cleared, then
     * finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, AdminActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the request. Machines become a JSON array under "machineDetails", and that whole
     * object is sent as the serial_no parameter; assignees and status depend on the service type,
     * and the employee id comes from the login response stored in preferences.
     */
    public void newService() {

        String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        Gson gson = new Gson();
        LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);


        JSONArray machineDetailsArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        if (machineDetailsList != null && machineDetailsList.size() > 0) {

            // One try covers the whole loop, so a JSONException stops at the failing machine and
            // the machines built so far are still sent.
            try {

                for (int i = 0; i < machineDetailsList.size(); i++) {

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("serial_no", machineDetailsList.get(i).getSerial_no());
                    jsonObject1.put("categoryid", machineDetailsList.get(i).getCat_id());
                    jsonObject1.put("subcategoryid", machineDetailsList.get(i).getSubcat_id());
                    jsonObject1.put("brandid", machineDetailsList.get(i).getBrand_id());
                    jsonObject1.put("modelid", machineDetailsList.get(i).getModel_id());
                    jsonObject1.put("warranty_date", machineDetailsList.get(i).getWarranty_date());
                    jsonObject1.put("machine_status", machineDetailsList.get(i).getMachine_status());
                    jsonObject1.put("sale_date", machineDetailsList.get(i).getSale_date());
                    jsonObject1.put("nos", machineDetailsList.get(i).getNos());

                    JSONArray serviceDetails = new JSONArray();
                    if (machineDetailsList.get(i).getMachine_service_cat() != null &&
                            machineDetailsList.get(i).getMachine_service_cat().size() > 0) {

                        for (int j = 0; j < machineDetailsList.get(i).getMachine_service_cat().size(); j++) {

                            JSONObject serviceCharges = new JSONObject();
                            serviceCharges.put("service_cat_id", machineDetailsList.get(i).getMachine_service_cat().get(j).getService_cat_id());
                            serviceCharges.put("service_charge", machineDetailsList.get(i).getMachine_service_cat().get(j).getService_charge());

                            serviceDetails.put(serviceCharges);
                        }
                    }

                    JSONArray Spares_list = new JSONArray();
                    if (machineDetailsList.get(i).getSpare_Details() != null
                            && machineDetailsList.get(i).getSpare_Details().size() > 0) {

                        for (int j = 0; j < machineDetailsList.get(i).getSpare_Details().size(); j++) {

                            JSONObject jsonSpare = new JSONObject();

                            // A spare named "others" sends its name, any other spare sends its id;
                            // other_spare_name carries the free text.
                            if (machineDetailsList.get(i).getSpare_Details().get(j).getSpare_name().equals("others")) {
                                jsonSpare.put("spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_name());
                            } else {
                                jsonSpare.put("spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_id());
                            }

                            // Nullable spare fields are sent as empty strings rather than left
                            // out.
                            jsonSpare.put("other_spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getOther_spare_name() != null ? machineDetailsList.get(i).getSpare_Details().get(j).getOther_spare_name() : "");
                            jsonSpare.put("spare_qty", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_qty());
                            jsonSpare.put("amt", machineDetailsList.get(i).getSpare_Details().get(j).getAmt());
                            jsonSpare.put("disc_amt", machineDetailsList.get(i).getSpare_Details().get(j).getDisc_amt() != null ? machineDetailsList.get(i).getSpare_Details().get(j).getDisc_amt() : "");
                            jsonSpare.put("warranty_claim_status", machineDetailsList.get(i).getSpare_Details().get(j).getWarranty_claim_status());
                            jsonSpare.put("desc_failure", machineDetailsList.get(i).getSpare_Details().get(j).getDesc_failure());
                            jsonSpare.put("why_failure", machineDetailsList.get(i).getSpare_Details().get(j).getWhy_failure());
                            jsonSpare.put("correct_action", machineDetailsList.get(i).getSpare_Details().get(j).getCorrect_action());
                            jsonSpare.put("new_installation", machineDetailsList.get(i).getSpare_Details().get(j).getNew_installation() != null ? machineDetailsList.get(i).getSpare_Details().get(j).getNew_installation() : "");
                            jsonSpare.put("unit_price", machineDetailsList.get(i).getSpare_Details().get(j).getUnit_price() != null ? machineDetailsList.get(i).getSpare_Details().get(j).getUnit_price() : "");

                            Spares_list.put(jsonSpare);
                        }
                    }

                    jsonObject1.put("Spares_list", Spares_list);
                    jsonObject1.put("Service_charges", serviceDetails);
                    machineDetailsArray.put(jsonObject1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonObject.put("machineDetails", machineDetailsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "Self Installation" sends no assignees and status "17"; any other type sends the
        // assignee list without its final comma and status "1".
        if (strServiceType.equals("Self Installation")) {

            strAssignToName = "";

            status = "17";

        } else {

            // drop the trailing comma
            strAssignToName = strAssignToName.isEmpty() ? "" : strAssignToName.substring(0, strAssignToName.length() - 1);

            status = "1";
        }

        HashMap<String, String> newParams = new HashMap<>();

        // Guava's ImmutableMap.Builder throws on a null value, so strCustomerId, service_zone_loc,
        // zone_coverage and the login employee id must all be set before this runs;
        // Maps.newHashMap copies the result into a mutable HashMap.
        newParams = Maps.newHashMap(
                new ImmutableMap.Builder()
                        .put("customer_name", strCustomerName)
                        .put("customer_id", strCustomerId)
                        .put("br_name", strBranch)
                        .put("mobile", edMobile.getText().toString())
                        .put("email_id", edEmail.getText().toString())
                        .put("address", edAdd.getText().toString())
                        .put("address1", edAdd1.getText().toString())
                        .put("request_date", currentDate.getText().toString() + " " + currentTime.getText().toString())
                        .put("service_type", strServiceType)
                        .put("serial_no", jsonObject.toString())
                        .put("skills", strSelectedProblem.isEmpty() ? "" : strSelectedProblem.substring(0, strSelectedProblem.length() - 1))
                        .put("servicelocationid", service_zone_loc)
                        .put("service_loc_coverage", zone_coverage)
                        .put("service_priority", strPriority)
                        .put("assign_to", strAssignToName)
                        .put("notes", ednotes.getText().toString())
                        .put("req_id", "")
                        .put("probi", "")
                        .put("status", status)
                        .put("additional_charges_name", strAddName)
                        .put("additional_charges", strAddAmt)
                        .put("dealer_name", strDealer)
                        .put("bill_no", strBill)
                        .put("spare_tot", String.valueOf(spare_tot))
                        .put("total_amt", String.valueOf(grandTotal))
                        .put("user_id", loginResponse.getEmp_id())
                        .build());

        Log.d("updateParams", newParams.toString());

        if (SyndicateApplication.getInstance().isOnline()) {

            NewServiceRequest newService = new NewServiceRequest();
            newServiceCallback.startProgressDialog("Loading,", "Please Wait...");
            newService.newService(newParams, newServiceCallback);

        } else {

            newServiceCallback.showAlertBox();
        }
    }

    /**
     * Back returns to AdminActivity as a new task with the old one cleared, after the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Lists the added machines in a vertical RecyclerView inside a dialog that only its close
     * layout dismisses; the adapter gets this activity so row removal calls remove.
     */
    private void showMachineDialog() {
        machineDialog = new Dialog(this);
        machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        machineDialog.setContentView(R.layout.dialog_machine);
        machineDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = (RecyclerView) machineDialog.findViewById(R.id.recyclerView);
        RelativeLayout closeLayout = machineDialog.findViewById(R.id.closeLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (machineDetailsList != null && machineDetailsList.size() > 0) {

            machinesRVAdapter = new MachinesRVAdapter(NewRequestActivity.this,
                    machineDetailsList, NewRequestActivity.this);
            recyclerView.setAdapter(machinesRVAdapter);
        }

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                machineDialog.cancel();
            }
        });

        machineDialog.show();
    }

    /**
     * Removes the machine at the adapter position, refreshes the list or closes the dialog once it
     * is empty, then recomputes the totals; it relies on showMachineDialog having created
     * machinesRVAdapter and machineDialog.
     */
    @Override
    public void remove(int pos) {

        machineDetailsList.remove(pos);

        if (machineDetailsList != null && machineDetailsList.size() > 0) {

            machinesRVAdapter.notifyDataSetChanged();

        } else {

            machineDialog.cancel();
        }
        setTotal();
    }


    /**
     * Opens the add-sale dialog for the current branch. The sales fields are rebound to the
     * dialog's views, the model list is refreshed through getBranchDetails, and a radio group
     * chooses which date and count inputs show.
     */
    public void showSalesDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addsales);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // These locals shadow the activity fields of the same name, so the listeners below read
        // the dialog's own serial and warranty views.
        EditText sNoSpinner = dialog.findViewById(R.id.sNoSpinner);
        edSalesCat = dialog.findViewById(R.id.edCat);
        edSalesSubCat = dialog.findViewById(R.id.edSubCat);
        edSalesBrandName = dialog.findViewById(R.id.edBrandName);
        TextView edWarranty = dialog.findViewById(R.id.edWarranty);
        TextView edDate = dialog.findViewById(R.id.edDate);
        saleModelSpinner = dialog.findViewById(R.id.modelSpinner);
        Spinner noSpinner = dialog.findViewById(R.id.noSpinner);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        View lineView = dialog.findViewById(R.id.lineView);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        RadioButton rb1 = dialog.findViewById(R.id.rb1);
        RadioButton rb2 = dialog.findViewById(R.id.rb2);
        RadioButton rb3 = dialog.findViewById(R.id.rb3);
        LinearLayout dateLayout = dialog.findViewById(R.id.dateLayout);
        LinearLayout noLayout = dialog.findViewById(R.id.noLayout);
        RelativeLayout closeLayout = (RelativeLayout) dialog.findViewById(R.id.closeLayout);

        CustomDialogSpinnerAdapter adapter = new CustomDialogSpinnerAdapter(NewRequestActivity.this, salesModelList);
        saleModelSpinner.setAdapter(adapter);

        // Counts 1 to 5 after a placeholder; submit sends an empty count when the placeholder is
        // selected.
        ArrayList<String> noList = new ArrayList<>();
        noList.add("No's");
        noList.add("1");
        noList.add("2");
        noList.add("3");
        noList.add("4");
        noList.add("5");

        CustomDialogSpinnerAdapter adapter1 = new CustomDialogSpinnerAdapter(NewRequestActivity.this, noList);
        noSpinner.setAdapter(adapter1);

        getBranchDetails(strBranch);

        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCalendar(edDate);
            }
        });

        edWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCalendar(edWarranty);
            }
        });

        // Applies the layout for whichever radio button starts checked: rb1 hides date and count,
        // rb2 shows the date with a "Warranty Date" hint, rb3 shows both with an "End Date" hint.
        if (rb1.isChecked()) {

            dateLayout.setVisibility(View.GONE);
            noLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            edWarranty.setHint("");
            edWarranty.setText("");
            noSpinner.setSelection(0);

        } else if (rb2.isChecked()) {

            dateLayout.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            edWarranty.setHint("Warranty Date");
            edWarranty.setText("");
            noSpinner.setSelection(0);

        } else if (rb3.isChecked()) {

            dateLayout.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            edWarranty.setHint("End Date");
            edWarranty.setText("");
            noSpinner.setSelection(0);

        }

        // Each switch repeats that layout and clears the warranty text and count, so a value
        // entered under one mode is not sent under another.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i == R.id.rb1) {

                    dateLayout.setVisibility(View.GONE);
                    noLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    edWarranty.setHint("");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);

                } else if (i == R.id.rb2) {

                    dateLayout.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    edWarranty.setHint("Warranty Date");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);

                } else if (i == R.id.rb3) {

                    dateLayout.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    edWarranty.setHint("End Date");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);

                }
            }
        });

        // Uses modelDetails at position - 1 because salesModelList was built in the same order
        // after its placeholder.
        saleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                edSalesCat.setText("");
                edSalesSubCat.setText("");
                edSalesBrandName.setText("");

                strSalesModel = "";

                if (position > 0) {

                    strSalesModel = modelDetails.get(position - 1).getId();
                    getDetailsBySalesModel(strSalesModel, strCustomerId);

                } else {

                    strSalesModel = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a model is required; the other values, including empty serial or dates, are sent as
        // they are, and the customer and branch come from the main form.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strNo = sNoSpinner.getText().toString();

                if (saleModelSpinner.getSelectedItemPosition() == 0) {

                    new SweetAlertDialog(NewRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU")
                            .show();

                } else {

                    String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                    Gson gson = new Gson();
                    LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);

                    HashMap<String, String> addParams = new HashMap<>();

                    addParams = Maps.newHashMap(
                            new ImmutableMap.Builder()
                                    .put("customer_id", strCustomerId)
                                    .put("br_name", strBranch)
                                    .put("mobile", edMobile.getText().toString())
                                    .put("email_id", edEmail.getText().toString())
                                    .put("address", edAdd.getText().toString())
                                    .put("user_id", loginResponse.getEmp_id())
                                    .put("serial_no", strNo)
                                    .put("categoryid", strSalesCat)
                                    .put("subcategoryid", strSalesSubCat)
                                    .put("brandid", strSalesBrandName)
                                    .put("modelid", strSalesModel)
                                    .put("warranty_date", edWarranty.getText().toString())
                                    .put("service_zone_loc", service_zone_loc)
                                    .put("sale_date", edDate.getText().toString())
                                    .put("nos", noSpinner.getSelectedItemPosition() != 0 ?
                                            noSpinner.getSelectedItem().toString() : "")
                                    .build());

                    Log.d("addParams", addParams.toString());

                    if (SyndicateApplication.getInstance().isOnline()) {

                        AddSalesRequest addSalesRequest = new AddSalesRequest();
                        addSalesCallback.startProgressDialog("Loading,", "Please Wait...");
                        addSalesRequest.addSales(addParams, addSalesCallback);

                    } else {

                        addSalesCallback.showAlertBox();
                    }

                }

            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });
    }

    /**
     * Same picker as showCalendar(), but writes the padded yyyy-MM-dd text into the given view.
     */
    private void showCalendar(final TextView editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DatePicker picker = new DatePicker(this);
        picker.setCalendarViewShown(false);

        builder.setView(picker);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String year, month, day;

                year = String.valueOf(picker.getYear());
                month = String.valueOf(picker.getMonth() + 1);
                day = String.valueOf(picker.getDayOfMonth());

                if (month.length() == 1) {
                    month = "0" + month;
                }

                if (day.length() == 1) {
                    day = "0" + day;
                }

                editText.setText(year + "-" + month + "-" + day);
            }
        });

        builder.show();

    }


    /**
     * Recomputes both totals from scratch. Spare amounts of every machine give spare_tot; service
     * charges are added unless the type is "Self Installation"; the additional amount is added
     * last. Example: spares 200 and 150, charge 500, additional 50 give spare_tot 350 and
     * grandTotal 900; under "Self Installation" the charge is skipped, giving 400. Amounts are
     * read with Integer.parseInt, so each must be a whole-number string.
     */
    public void setTotal() {

        spare_tot = 0;
        grandTotal = 0;
        if (machineDetailsList != null && machineDetailsList.size() > 0) {

            for (int i = 0; i < machineDetailsList.size(); i++) {

                if (machineDetailsList.get(i).getSpare_Details() != null
                        && machineDetailsList.get(i).getSpare_Details().size() > 0) {

                    for (int j = 0; j < machineDetailsList.get(i).getSpare_Details().size(); j++) {

                        grandTotal = grandTotal + Integer.parseInt(machineDetailsList.get(i).getSpare_Details().get(j).getAmt());
                    }
                }
            }

            // At this point grandTotal holds only the spare sum, so the copy gives the spare-only
            // figure.
            spare_tot = grandTotal;

        } else {

            spare_tot = 0;
        }

        if (!strServiceType.equals("Self Installation")) {

            if (machineDetailsList != null && machineDetailsList.size() > 0) {

                for (int i = 0; i < machineDetailsList.size(); i++) {

                    if (machineDetailsList.get(i).getMachine_service_cat() != null &&
                            machineDetailsList.get(i).getMachine_service_cat().size() > 0) {

                        for (int j = 0; j < machineDetailsList.get(i).getMachine_service_cat().size(); j++) {

                            grandTotal = grandTotal + Integer.parseInt(
                                    machineDetailsList.get(i).getMachine_service_cat().get(j).getService_charge());
                        }
                    }
                }
            }
        }

        if (!edAddAmt.getText().toString().isEmpty()) {

            grandTotal = grandTotal + Integer.parseInt(
                    edAddAmt.getText().toString().trim());
        }

        // The total label shows only for "Self Installation" with a positive total; in every other
        // case it is hidden.
        if (strServiceType.equals("Self Installation")) {

            if (grandTotal > 0) {

                totalTxt.setVisibility(View.VISIBLE);
                totalTxt.setText("Total : " + String.valueOf(grandTotal));

            } else {

                totalTxt.setVisibility(View.GONE);
                totalTxt.setText("Total : 0");
            }
        } else {

            totalTxt.setVisibility(View.GONE);
        }
    }
}
