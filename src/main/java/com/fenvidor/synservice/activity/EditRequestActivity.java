/*
 * Edits an existing service request handed in through the intent extra "request". onCreate wires
 * the form and starts lookups; each response callback fills its list, re-selects the value stored
 * in workList and, where one follows, starts the next lookup in the chain customer, branch, branch
 * details, model details, serial number, warranty. Machines gather in machineDetailsList, seeded
 * from the stored request by addOldMachine and extended by the add-machine button, and setTotal
 * recomputes spare_tot and grandTotal from that list. Submit validates the form and newService
 * posts it; success either returns to AdminActivity or fetches an invoice PDF. A separate dialog
 * records a sale.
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
import com.fenvidor.synservice.model.Employees;
import com.fenvidor.synservice.model.EmployeesModel;
import com.fenvidor.synservice.model.InvoiceModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.model.ModelDetails;
import com.fenvidor.synservice.model.NewServiceRequestModel;
import com.fenvidor.synservice.model.OrderDetails;
import com.fenvidor.synservice.model.OrderModel;
import com.fenvidor.synservice.model.ProblemDetails;
import com.fenvidor.synservice.model.RequestModel;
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
import com.fenvidor.synservice.request.EditServiceRequest;
import com.fenvidor.synservice.request.EmployeesRequest;
import com.fenvidor.synservice.request.InvoiceRequest;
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
 * Implements MachinesInterface so the MachinesRVAdapter built in showMachineDialog can call
 * remove(pos) when a machine row is deleted. Most fields are package-private state written both by
 * view listeners and by network callbacks, and those callbacks run in whatever order their
 * responses arrive.
 */
@SuppressWarnings("FieldCanBeLocal")
public class EditRequestActivity extends AppCompatActivity implements MachinesInterface {
    /**
     * For these Spinner fields the adapter's item 0 is a placeholder label, so a selected position
     * i corresponds to index i - 1 of the matching details list, and position 0 means no choice
     * has been made.
     */
    Spinner searchBySpinner, prioritySpinner, saleModelSpinner;
    /**
     * Auto-complete fields whose text is matched by name against the downloaded customer and
     * service-type lists, not by adapter position.
     */
    AutoCompleteTextView custSpinner, serviceTypeSpinner;
    /**
     * Multi-choice fields using a comma tokenizer; their text holds one name per line, each
     * followed by ", ", and it is split on commas at submit or add-machine time to map names back
     * to ids.
     */
    MultiAutoCompleteTextView serCatSpinner, assignToSpinner;
    Spinner branchSpinner;
    Spinner modelSpinner, searchSNoSpinner, sNoSpinner;
    EditText edCustomerName, edMobile, edEmail, edAdd, edAdd1, edCat, edSubCat, edBrandName, edWarranty, edMachine,
            edZone, ednotes, edDealer, edBill, edAddName, edAddAmt, edSalesCat, edSalesSubCat, edSalesBrandName;
    /**
     * Problem field; its text is mapped to problem ids through selectedProblemList when the form
     * is submitted.
     */
    MultiAutoCompleteTextView edProblem;
    LinearLayout submitLayout, custSpinLayout, sNoSpinLayout, closeLayout;
    Button submit, addMachine, viewMachine;
    View custView;
    LinearLayout qcLayout;
    ImageView addButton, addSales;
    TextView totalTxt, rid, currentDate, currentTime;
    /**
     * Label lists bound to the adapters; several begin with a placeholder string so that positions
     * line up with the details lists offset by one.
     */
    ArrayList<String> serialNoList, branchList, modelList, searchByList, serCatList, sTypeList, priorityList,
            custNameList, searchSNoList, assignList, salesModelList;
    /**
     * Raw items from the server responses, kept so a selected position or a typed name can be
     * turned back into an id.
     */
    List<ServicecatDetails> servicecatDetails;
    List<ServicePriorityDetails> servicePriorityDetails;
    List<StypeDetails> stypeDetails;
    List<SerialnoDetails> serialnoDetails;
    List<BranchDetails> branchDetails;
    List<ModelDetails> modelDetails;
    List<SerialDetails> serialDetails;
    List<AssignToModel> assignToModels;
    List<OrderDetails> orderDetails;
    /**
     * Request being edited, read from the launching intent; callbacks compare downloaded items
     * with its stored values to restore the saved choices.
     */
    RequestModel.RequestWorkList workList;
    List<AllCustomerModel.ChannelDetail> customerDetails;
    Dialog dialog;
    /**
     * Current form values. Several start as "" because validation and setTotal call equals or
     * isEmpty on them; strCustomerId is set once a customer is matched by name.
     */
    String strCustomerName = "", strCustomerId, strMobile, strEmail, strAdd, strAdd1, strCat = "", strSubCat = "",
            strBrandName = "", strWarranty, strMachine, strZone, strProblem = "", strnotes = "";
    String strSalesModel = "", strSearchSNo, strSearchBy = "", strSNo, strBranch = "", strServiceType = "", strNewModel,
            strModel = "", strSelectedProblem = "", strPriority = "", strAssignTo = "", strSelectedSerCat = "", strSerCat,
            strSerCatName, strAssignName = "", strServiceTypeName = "", strAssignToName = "";
    /**
     * Created with the activity so addOldMachine, setTotal and the add-machine button can use it
     * before any dialog opens; it is the source of the machine JSON sent by newService.
     */
    List<MachineDetails> machineDetailsList = new ArrayList<>();
    MachinesRVAdapter machinesRVAdapter;
    Dialog machineDialog;
    /**
     * Name-to-id tables filled by detailByCatCallBack: problem names map to problem ids, and
     * service charge names map to category id, category and charge.
     */
    List<SelectedProblemModel> selectedProblemList;
    List<SelectedSerCatModel> selectedSerCatModelList;
    String datetime, strProblemAligned;
    /**
     * The strTemp values hold a field's text captured when the field is touched; the item-click
     * listeners use them to detect a repeated choice and to rebuild the field text.
     */
    String strSalesCat = "", strSalesSubCat = "", strSalesBrandName = "", strTempProblem = "", strTempAssEmp = "", strTempSerCat = "";
    String status = "", strDealer = "", strBill = "", strAddName = "", strAddAmt = "";
    /**
     * Recomputed from scratch by setTotal and sent as total_amt and spare_tot.
     */
    int grandTotal = 0, spare_tot = 0;
    /**
     * Copied from the branch details response and sent with both the edit request and the sale
     * request.
     */
    String service_zone_loc, zone_coverage;
    /**
     * Handles the invoice lookup started after a successful edit that has a dealer name. Status
     * "1" opens ViewPdfActivity with the response as the "pdf" extra and "from" set to "admin",
     * then closes this screen; any other status shows a warning and leaves the form open.
     */
    private final BaseCallBack<JSONObject> invoiceCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            InvoiceModel model = new Gson().fromJson(json.toString(), InvoiceModel.class);
            if (model.getStatus().equals("1")) {
                Intent intent = new Intent(EditRequestActivity.this.getApplicationContext(), ViewPdfActivity.class);
                intent.putExtra("pdf", model.getResponse());
                intent.putExtra("from", "admin");
                EditRequestActivity.this.startActivity(intent);
                EditRequestActivity.this.finish();
            } else {
                new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText("Invoice Not Found")
                        .show();
            }
        }
    };
    /**
     * Handles the add-sale response. On status "1" the confirm button closes both the alert and
     * the sale dialog held in the dialog field; otherwise the server message is shown as a warning
     * and the sale dialog stays open for correction.
     */
    private final BaseCallBack<String> addSalesCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String json) {
            Log.d("addres : ", json.toString());
            AddSalesResponse model = new Gson().fromJson(json, AddSalesResponse.class);
            if (model.getStatus().equals("1")) {
                new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(model.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                EditRequestActivity.this.dialog.cancel();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(model.getResponse())
                        .show();
            }
        }
    };
    /**
     * Fills the customer suggestions with company names, then, if the stored request has a
     * customer id, finds that customer, writes its name into the field, records name and id, and
     * calls getBranch to continue the restore chain.
     */
    private final BaseCallBack<JSONObject> customerCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            AllCustomerModel model = new Gson().fromJson(json.toString(), AllCustomerModel.class);
            customerDetails = model.getCustomerDetails();
            if (model.getStatus() == 1 && customerDetails != null && customerDetails.size() > 0) {
                // Names are appended to custNameList without clearing it first, so entries
                // accumulate across responses.
                for (int i = 0; i < customerDetails.size(); i++) {
                    custNameList.add(customerDetails.get(i).getCompanyName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(EditRequestActivity.this, android.R.layout.simple_list_item_1, custNameList);
                custSpinner.setAdapter(adapter);
                // A threshold of 1 lets suggestions appear after a single typed character.
                custSpinner.setThreshold(1);
            }
            if (workList.getCustomer_id() != null && !workList.getCustomer_id().isEmpty()) {
                for (int i = 0; i < customerDetails.size(); i++) {
                    if (workList.getCustomer_id().toString().equals(customerDetails.get(i).getCustId())) {
                        custSpinner.setText(customerDetails.get(i).getCompanyName());
                        strCustomerName = customerDetails.get(i).getCompanyName();
                        strCustomerId = customerDetails.get(i).getCustId();
                        getBranch(strCustomerId);
                    }
                }
            }
        }
    };
    /**
     * Builds the serial-number search list with "Select Serial No." at position 0, so
     * searchSNoSpinner position i maps to serialnoDetails index i - 1. When the status is not "1"
     * the adapter is rebound to the list as it already stood.
     */
    private final BaseCallBack<JSONObject> sNoCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            SerialnoModel model = new Gson().fromJson(json.toString(), SerialnoModel.class);
            serialnoDetails = model.getSerialnoDetails();
            if (model.getStatus().equals("1")) {
                if (serialnoDetails != null && serialnoDetails.size() > 0) {
                    // Clearing and re-adding the placeholder means a repeated response replaces
                    // the list instead of stacking onto it.
                    searchSNoList.clear();
                    searchSNoList.add("Select Serial No.");
                    for (int i = 0; i < serialnoDetails.size(); i++) {
                        searchSNoList.add(serialnoDetails.get(i).getSerial_no());
                    }
                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, searchSNoList);
                    searchSNoSpinner.setAdapter(adapter);
                }
            } else {
                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, searchSNoList);
                searchSNoSpinner.setAdapter(adapter);
            }
        }
    };
    /**
     * Shared by getBranch and getBranchBySNo. The list is reset to its placeholder before parsing,
     * so a response replaces the previous branches; the company name from the response fills
     * edCustomerName, which submit later requires.
     */
    private final BaseCallBack<JSONObject> branchCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            branchList.clear();
            branchList.add("Select Branch Name");
            Log.d("res : ", json.toString());
            BranchModel model = new Gson().fromJson(json.toString(), BranchModel.class);
            branchDetails = model.getBranchDetails();
            if (model.getStatus().equals("1")) {
                edCustomerName.setText(model.getCompany_name());
                if (branchDetails != null && branchDetails.size() > 0) {
                    for (int i = 0; i < branchDetails.size(); i++) {
                        branchList.add(branchDetails.get(i).getBranch_name());
                    }
                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, branchList);
                    branchSpinner.setAdapter(adapter);
                }
            } else {
                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, branchList);
                branchSpinner.setAdapter(adapter);
            }
            // Restores the stored branch: a match at index i selects spinner position i + 1
            // because of the placeholder, and getBranchDetails continues the chain to contact
            // details and models. Without a stored branch the placeholder is selected.
            if (workList.getBranch_id() != null && !workList.getBranch_id().isEmpty()) {
                for (int i = 0; i < branchDetails.size(); i++) {
                    if (workList.getBranch_id().equals(branchDetails.get(i).getId())) {
                        branchSpinner.setSelection(i + 1);
                        strBranch = branchDetails.get(i).getId();
                        getBranchDetails(strBranch);
                    }
                }
            } else {
                branchSpinner.setSelection(0);
            }
        }
    };
    /**
     * Fills contact and zone fields from the branch details and keeps zone location and coverage
     * for submission. The same model names go into modelList for the form and salesModelList for
     * the sale dialog; saleModelSpinner is non-null only once showSalesDialog has run, so the sale
     * adapter is refreshed only then.
     */
    private final BaseCallBack<JSONObject> branchdetailCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            BranchDetailsModel model = new Gson().fromJson(json.toString(), BranchDetailsModel.class);
            modelDetails = model.getModelDetails();
            if (model.getStatus().equals("1")) {
                edMobile.setText(model.getMobile());
                edEmail.setText(model.getEmail_id());
                edAdd.setText(model.getAddress());
                edAdd1.setText(model.getAddress1());
                edZone.setText(model.getService_loc());
                service_zone_loc = model.getService_zone_loc();
                zone_coverage = model.getZone_coverage();
                if (modelDetails != null) {
                    if (modelDetails.size() > 0) {
                        // Both lists are rebuilt from the placeholder so a later branch's models
                        // replace the earlier branch's models.
                        modelList.clear();
                        modelList.add("Select Model ODU");
                        salesModelList.clear();
                        salesModelList.add("Select Model ODU");
                        for (int i = 0; i < modelDetails.size(); i++) {
                            modelList.add(modelDetails.get(i).getModel());
                            salesModelList.add(modelDetails.get(i).getModel());
                        }
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, modelList);
                        modelSpinner.setAdapter(adapter);
                        if (saleModelSpinner != null) {
                            CustomDialogSpinnerAdapter adapter1 = new CustomDialogSpinnerAdapter(EditRequestActivity.this, salesModelList);
                            saleModelSpinner.setAdapter(adapter1);
                        }
                    } else {
                        modelList.clear();
                        modelList.add("Select Model ODU");
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, modelList);
                        modelSpinner.setAdapter(adapter);
                        if (saleModelSpinner != null) {
                            salesModelList.clear();
                            salesModelList.add("Select Model ODU");
                            CustomDialogSpinnerAdapter adapter1 = new CustomDialogSpinnerAdapter(EditRequestActivity.this, salesModelList);
                            saleModelSpinner.setAdapter(adapter1);
                        }
                    }
                } else {
                    modelList.clear();
                    modelList.add("Select Model ODU");
                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, modelList);
                    modelSpinner.setAdapter(adapter);
                }
            }
            // Restores the stored model at position i + 1 and calls getDetailsByModel with the
            // current customer id to load category, brand and serial numbers for it.
            if (workList.getModel_id() != null && !workList.getModel_id().isEmpty()) {
                if (modelDetails != null && modelDetails.size() > 0) {
                    for (int i = 0; i < modelDetails.size(); i++) {
                        if (workList.getModel_id().equals(modelDetails.get(i).getId())) {
                            modelSpinner.setSelection(i + 1);
                            strModel = modelDetails.get(i).getId();
                            getDetailsByModel(strModel, strCustomerId);
                        }
                    }
                }
            } else {
                modelSpinner.setSelection(0);
            }
        }
    };
    /**
     * Shows warranty and machine status from the first order entry when the status is "1"; further
     * entries in the response are not read.
     */
    private final BaseCallBack<JSONObject> warrantyMachineCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            OrderModel model = new Gson().fromJson(json.toString(), OrderModel.class);
            orderDetails = model.getOrderDetails();
            if (model.getStatus().equals("1")) {
                edWarranty.setText(orderDetails.get(0).getPrev_main());
                edMachine.setText(orderDetails.get(0).getMachine_status());
            }
        }
    };
    /**
     * Appends the service type names to the suggestion list. When the stored request has a type,
     * the matching name is written back, recorded in strServiceType and the field is disabled so
     * it shows as fixed black text; a stored "Self Installation" also reveals qcLayout.
     */
    private final BaseCallBack<JSONObject> sTypeCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            StypeModel model = new Gson().fromJson(json.toString(), StypeModel.class);
            stypeDetails = model.getStypeDetails();
            if (model.getStatus().equals("1")) {
                if (stypeDetails != null && stypeDetails.size() > 0) {
                    for (int i = 0; i < stypeDetails.size(); i++) {
                        sTypeList.add(stypeDetails.get(i).getType());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(EditRequestActivity.this, android.R.layout.simple_list_item_1, sTypeList);
                    serviceTypeSpinner.setAdapter(adapter);
                    serviceTypeSpinner.setThreshold(1);
                }
            } else {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(EditRequestActivity.this, android.R.layout.simple_list_item_1, sTypeList);
                serviceTypeSpinner.setAdapter(adapter);
                serviceTypeSpinner.setThreshold(1);
            }
            if (workList.getService_type() != null && !workList.getService_type().isEmpty()) {
                for (int i = 0; i < stypeDetails.size(); i++) {
                    if (workList.getService_type().equals(stypeDetails.get(i).getType())) {
                        serviceTypeSpinner.setText(stypeDetails.get(i).getType());
                        strServiceType = stypeDetails.get(i).getType();
                        serviceTypeSpinner.setEnabled(false);
                        serviceTypeSpinner.setTextColor(EditRequestActivity.this.getResources().getColor(R.color.black));
                        if (strServiceType.equals("Self Installation")) {
                            qcLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                serviceTypeSpinner.setText("");
            }
        }
    };
    /**
     * Handles model details for the main form: category, subcategory and brand ids go into strCat,
     * strSubCat and strBrandName for the next added machine, and their display names into the
     * read-only fields. Serial numbers fill sNoSpinner after a placeholder at position 0.
     */
    private final BaseCallBack<JSONObject> branchByModelCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            DetailsByModel model = new Gson().fromJson(json.toString(), DetailsByModel.class);
            serialDetails = model.getSerialDetails();
            servicecatDetails = model.getServicecatDetails();
            if (model.getStatus().equals("1")) {
                strNewModel = model.getModel();
                edCat.setText(model.getProduct_category());
                edSubCat.setText(model.getSubcat_name());
                edBrandName.setText(model.getBrand_name());
                strCat = model.getCategory();
                strSubCat = model.getSubcategory();
                strBrandName = model.getBrand();
                if (serialDetails != null) {
                    if (serialDetails.size() > 0) {
                        // The serial list is rebuilt from its placeholder so only the current
                        // model's serial numbers are offered.
                        serialNoList.clear();
                        serialNoList.add("Select Serial No.");
                        for (int i = 0; i < serialDetails.size(); i++) {
                            serialNoList.add(serialDetails.get(i).getSerial_no());
                        }
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, serialNoList);
                        sNoSpinner.setAdapter(adapter);
                    } else {
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, serialNoList);
                        sNoSpinner.setAdapter(adapter);
                    }
                } else {
                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, serialNoList);
                    sNoSpinner.setAdapter(adapter);
                }

                // Restores the stored serial number at position i + 1 and fetches its warranty and
                // machine status; otherwise the placeholder stays selected.
                if (workList.getSerial_no() != null && !workList.getSerial_no().isEmpty()) {
                    for (int i = 0; i < serialDetails.size(); i++) {
                        if (workList.getSerial_no().equals(serialDetails.get(i).getSerial_no())) {
                            sNoSpinner.setSelection(i + 1);
                            strSNo = serialDetails.get(i).getSerial_no();
                            getWarrantyMachine(strSNo);
                        }
                    }
                } else {
                    sNoSpinner.setSelection(0);
                }
            }
        }
    };
    /**
     * Same response type as branchByModelCallBack but writes into the sale dialog's fields and the
     * strSales values, so loading a sale model leaves the machine being entered on the main form
     * untouched.
     */
    private final BaseCallBack<JSONObject> branchBySalesModelCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            DetailsByModel model = new Gson().fromJson(json.toString(), DetailsByModel.class);
            if (model.getStatus().equals("1")) {
                edSalesCat.setText(model.getProduct_category());
                edSalesSubCat.setText(model.getSubcat_name());
                edSalesBrandName.setText(model.getBrand_name());
                strSalesCat = model.getCategory();
                strSalesSubCat = model.getSubcategory();
                strSalesBrandName = model.getBrand();
            }
        }
    };
    /**
     * Builds two lookup pairs from one response. Problem names go into a string array for
     * suggestions and, in the same order, into selectedProblemList with their ids; charge names go
     * into the service category suggestions and into selectedSerCatModelList. Later code maps
     * names back by text, so a chosen name must equal the stored name after trimming.
     */
    private final BaseCallBack<JSONObject> detailByCatCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            DetailsByCat model = new Gson().fromJson(json.toString(), DetailsByCat.class);
            servicecatDetails = model.getServicecatDetails();
            List<ProblemDetails> problemDetails = model.getProblemDetails();
            if (problemDetails != null && model.getProblemDetails().size() > 0) {
                String[] problem = new String[model.getProblemDetails().size()];
                selectedProblemList = new ArrayList<>();
                selectedProblemList.clear();
                for (int i = 0; i < model.getProblemDetails().size(); i++) {
                    problem[i] = model.getProblemDetails().get(i).getProb_category();
                    SelectedProblemModel model1 = new SelectedProblemModel();
                    model1.setId(model.getProblemDetails().get(i).getProb_cat_val());
                    model1.setCategory(model.getProblemDetails().get(i).getProb_category());
                    selectedProblemList.add(model1);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(EditRequestActivity.this, android.R.layout.simple_list_item_1, problem);
                edProblem.setAdapter(adapter);
                edProblem.setThreshold(1);
            }
            if (servicecatDetails != null && servicecatDetails.size() > 0) {
                String[] serCat = new String[servicecatDetails.size()];
                selectedSerCatModelList = new ArrayList<>();
                selectedSerCatModelList.clear();
                for (int i = 0; i < servicecatDetails.size(); i++) {
                    serCat[i] = servicecatDetails.get(i).getSer_charge_name();
                    SelectedSerCatModel model1 = new SelectedSerCatModel();
                    model1.setService_cat_id(servicecatDetails.get(i).getSercat_id());
                    model1.setService_category(servicecatDetails.get(i).getService_category());
                    model1.setService_charge(servicecatDetails.get(i).getService_charge());
                    model1.setCharge_name(servicecatDetails.get(i).getSer_charge_name());
                    selectedSerCatModelList.add(model1);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(EditRequestActivity.this, android.R.layout.simple_list_item_1, serCat);
                serCatSpinner.setAdapter(adapter);
                serCatSpinner.setThreshold(1);
            }
        }
    };
    /**
     * Appends priority names after the "Select Service Priority" placeholder and restores the
     * stored priority at position i + 1, which also sets strPriority so submit validation passes
     * without a new selection.
     */
    private final BaseCallBack<JSONObject> priorityCallBack = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject json) {
            Log.d("res : ", json.toString());
            ServicePriorityModel model = new Gson().fromJson(json.toString(), ServicePriorityModel.class);
            servicePriorityDetails = model.getServicePriorityDetails();
            if (model.getStatus().equals("1")) {
                if (servicePriorityDetails != null && servicePriorityDetails.size() > 0) {
                    for (int i = 0; i < servicePriorityDetails.size(); i++) {
                        priorityList.add(servicePriorityDetails.get(i).getServicepriority());
                    }
                    CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, priorityList);
                    prioritySpinner.setAdapter(adapter);
                }
            } else {
                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, priorityList);
                prioritySpinner.setAdapter(adapter);
            }
            if (workList.getService_priority() != null && !workList.getService_priority().isEmpty()) {
                for (int i = 0; i < servicePriorityDetails.size(); i++) {
                    if (workList.getService_priority().equals(servicePriorityDetails.get(i).getServicepriority())) {
                        prioritySpinner.setSelection(i + 1);
                        strPriority = servicePriorityDetails.get(i).getServicepriority();
                    }
                }
            } else {
                prioritySpinner.setSelection(0);
            }
        }
    };
    /**
     * Handles the edit response. On status "1" a success alert that ignores taps outside it is
     * shown; its confirm button either returns to AdminActivity in a fresh task when no dealer
     * name was entered, or requests the invoice for workList.getId() and lets invoiceCallBack open
     * it. Any other status shows the server message as a warning.
     */
    private final BaseCallBack<String> newServiceCallback = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String json) {
            NewServiceRequestModel model = new Gson().fromJson(json, NewServiceRequestModel.class);
            if (model.getStatus().equals("1")) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Success !!!");
                sweetAlertDialog.setContentText(model.getResponse());
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (strDealer.isEmpty()) {
                            sweetAlertDialog.dismissWithAnimation();
                            Intent intent = new Intent(EditRequestActivity.this, AdminActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            EditRequestActivity.this.startActivity(intent);
                            EditRequestActivity.this.finish();
                        } else {
                            sweetAlertDialog.dismissWithAnimation();
                            InvoiceRequest invoiceRequest = new InvoiceRequest(EditRequestActivity.this.getApplicationContext());
                            invoiceCallBack.startProgressDialog("Generating Invoice..", "Please Wait...");
                            invoiceRequest.invoice(workList.getId(), invoiceCallBack);
                        }
                    }
                });
                sweetAlertDialog.show();
            } else {
                new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(model.getResponse())
                        .show();
            }
        }
    };
    /**
     * Builds assignToModels with id, name and mobile and the parallel name list for the assignee
     * suggestions, then sets the assignee field from the stored request.
     */
    private BaseCallBack<JSONObject> empCallBack = new BaseCallBack<JSONObject>(
            EditRequestActivity.this) {

        @Override
        public void onDataReady(JSONObject json) {
            System.out.println("emp list" + json);
            EmployeesModel model = new Gson().fromJson(json.toString(),
                    EmployeesModel.class);
            List<Employees> employees = model.getEmployees();
            if (employees != null) {
                if (model.getEmployees().size() > 0) {
                    assignList.clear();
                    assignToModels = new ArrayList<>();
                    assignToModels.clear();
                    for (int i = 0; i < model.getEmployees().size(); i++) {
                        AssignToModel model1 = new AssignToModel();
                        model1.setEmpId(model.getEmployees().get(i).getEmp_id());
                        model1.setEmpName(model.getEmployees().get(i).getEmp_name());
                        model1.setEmpMbile(model.getEmployees().get(i).getEmp_mobile());
                        assignToModels.add(model1);
                        assignList.add(model.getEmployees().get(i).getEmp_name());
                    }
                }
                // The adapter is rebound whenever the employee list is present, including when it
                // is empty, so the field reflects the latest response.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditRequestActivity.this, android.R.layout.simple_list_item_1, assignList);
                assignToSpinner.setAdapter(adapter);
                assignToSpinner.setThreshold(1);
            }

            // For a stored "Self Installation" request the assignee field is disabled and emptied
            // and closeLayout is shown; any other type enables the field, hides closeLayout and
            // restores the stored assignees.
            if (workList.getService_type().equals("Self Installation")) {
                assignToSpinner.setEnabled(false);
                assignToSpinner.setText("");
                closeLayout.setVisibility(View.VISIBLE);
            } else {
                assignToSpinner.setEnabled(true);
                closeLayout.setVisibility(View.GONE);
                // Stored assign_to holds employee ids separated by commas; each trimmed id is
                // looked up in assignToModels to collect names. Example: "3, 8" with employee 3
                // named A and 8 named B gives assignedEmpName "A,B,", displayed as "\nA, \nB, \n",
                // and strTempAssEmp keeps "A,B," for later duplicate checks.
                String[] commaSeparatedValues = workList.getAssign_to().split(",");
                if (commaSeparatedValues.length > 0) {
                    String assignedEmpName = "";
                    for (int i = 0; i < commaSeparatedValues.length; i++) {
                        if (assignToModels != null && assignToModels.size() > 0) {
                            for (int j = 0; j < assignToModels.size(); j++) {
                                if (assignToModels.get(j).getEmpId().equals(commaSeparatedValues[i].trim())) {
                                    assignedEmpName += assignToModels.get(j).getEmpName() + ",";
                                }
                            }
                        }
                    }
                    Log.d("assignedEmpName", assignedEmpName);
                    String[] assigned = assignedEmpName.trim().split(",");
                    String assEmp = "\n";
                    for (int i = 0; i < assigned.length; i++) {
                        assEmp += assigned[i] + ", \n";
                    }
                    assignToSpinner.setText(assEmp);
                    strTempAssEmp = assignedEmpName;
                }
            }
        }
    };

    /**
     * Views and placeholder adapters are set up first, then listeners, then the lookups (employees,
     * then customers, serial numbers, service types, priorities and categories) all start together.
     * Responses can arrive in any order, and each callback restores its own field from workList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_request);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Edit Service Request");
        // workList comes from the "request" extra as a serializable RequestModel.RequestWorkList
        // and drives every restore step below.
        workList = (RequestModel.RequestWorkList) getIntent().getSerializableExtra("request");

        custSpinner = findViewById(R.id.custSpinner);
        searchBySpinner = findViewById(R.id.searchBySpinner);
        branchSpinner = findViewById(R.id.branchSpinner);
        serviceTypeSpinner = findViewById(R.id.serviceTypeSpinner);
        modelSpinner = findViewById(R.id.modelSpinner);
        sNoSpinner = findViewById(R.id.sNoSpinner);
        prioritySpinner = findViewById(R.id.prioritySpinner);
        searchSNoSpinner = findViewById(R.id.searchSNoSpinner);
        submitLayout = findViewById(R.id.submitLayout);
        sNoSpinLayout = findViewById(R.id.sNoSpinLayout);
        custSpinLayout = findViewById(R.id.custSpinLayout);
        closeLayout = findViewById(R.id.closeLayout);
        submit = findViewById(R.id.submit);
        custView = findViewById(R.id.custView);
        addMachine = findViewById(R.id.addMachine);
        viewMachine = findViewById(R.id.viewMachine);
        edCustomerName = findViewById(R.id.edCustomerName);
        edMobile = findViewById(R.id.edMobile);
        edEmail = findViewById(R.id.edEmail);
        edAdd = findViewById(R.id.edAdd);
        edAdd1 = findViewById(R.id.edAdd1);
        edCat = findViewById(R.id.edCat);
        edSubCat = findViewById(R.id.edSubCat);
        edBrandName = findViewById(R.id.edBrandName);
        edWarranty = findViewById(R.id.edWarranty);
        edMachine = findViewById(R.id.edMachine);
        edZone = findViewById(R.id.edZone);
        ednotes = findViewById(R.id.ednotes);
        qcLayout = findViewById(R.id.qcLayout);
        addButton = findViewById(R.id.addButton);
        edDealer = findViewById(R.id.edDealer);
        edBill = findViewById(R.id.edBill);
        edAddName = findViewById(R.id.edAddName);
        edAddAmt = findViewById(R.id.edAddAmt);
        currentDate = findViewById(R.id.currentDate);
        currentTime = findViewById(R.id.currentTime);
        rid = findViewById(R.id.rid);
        addSales = findViewById(R.id.addSales);
        totalTxt = findViewById(R.id.total);
        edProblem = findViewById(R.id.edProblem);
        assignToSpinner = findViewById(R.id.assignToSpinner);
        serCatSpinner = findViewById(R.id.serCatSpinner);

        // With a comma tokenizer a chosen suggestion is inserted as a token followed by a comma,
        // so several choices can share one field.
        edProblem.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        assignToSpinner.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        serCatSpinner.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Start empty so submit and add-machine can loop over them before detailByCatCallBack
        // replaces them.
        selectedProblemList = new ArrayList<>();
        selectedSerCatModelList = new ArrayList<>();

        // Date and time default to now in yyyy-MM-dd and HH:mm form; for a request being edited
        // they are overwritten with its stored request_date further down.
        Calendar currentCal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        datetime = date.format(currentCal.getTime());
        currentDate.setText(datetime);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        currentTime.setText(time.format(currentCal.getTime()));
        currentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        currentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // 24-hour picker opened at the current time; the chosen value is zero padded, so
                // hour 9 and minute 5 become "09:05".
                TimePickerDialog mTimePicker = new TimePickerDialog(EditRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        currentTime.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Search modes: position 1 selects by customer name, position 2 by serial number, and
        // position 0 hides both search inputs.
        custNameList = new ArrayList<>();
        searchByList = new ArrayList<>();
        searchByList.add("Search By");
        searchByList.add("Customer Name");
        searchByList.add("Serial No.");
        CustomSpinnerAdapter searchbyAdp = new CustomSpinnerAdapter(this, searchByList);
        searchBySpinner.setAdapter(searchbyAdp);
        searchSNoList = new ArrayList<>();
        searchSNoList.add("Select Serial No.");
        branchList = new ArrayList<>();
        branchList.add("Select Branch Name");
        sTypeList = new ArrayList<>();
        priorityList = new ArrayList<>();
        priorityList.add("Select Service Priority");
        modelList = new ArrayList<>();
        modelList.add("Select Model ODU");
        CustomSpinnerAdapter adapter1 = new CustomSpinnerAdapter(this, modelList);
        modelSpinner.setAdapter(adapter1);
        salesModelList = new ArrayList<>();
        salesModelList.add("Select Model ODU");
        serialNoList = new ArrayList<>();
        serialNoList.add("Select Serial No.");
        CustomSpinnerAdapter snoAdapter = new CustomSpinnerAdapter(this, serialNoList);
        sNoSpinner.setAdapter(snoAdapter);
        CustomSpinnerAdapter bAdpater = new CustomSpinnerAdapter(EditRequestActivity.this, branchList);
        branchSpinner.setAdapter(bAdpater);

        // The assignee field gets an adapter over the still empty assignList, which empCallBack
        // later fills and rebinds.
        assignList = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditRequestActivity.this, android.R.layout.simple_list_item_1, assignList);
        assignToSpinner.setAdapter(adapter);
        assignToSpinner.setThreshold(1);
        // The employee lookup starts here, ahead of the other lookups and without the online check
        // they use.
        new EmployeesRequest().getEmp(empCallBack);
        addSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalesDialog();
            }
        });
        // Enter on the problem field moves focus to the assignee field; returning true consumes
        // the key so no newline is inserted.
        edProblem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        assignToSpinner.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // Enter on the service category field moves focus to the problem field instead of
        // inserting a newline.
        serCatSpinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        edProblem.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        // Opening the drop-down on touch and capturing the current text into strTempSerCat gives
        // the item-click listener the text as it was before the choice; returning false lets
        // normal touch handling continue.
        serCatSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                serCatSpinner.showDropDown();
                strTempSerCat = serCatSpinner.getText().toString().trim();
                Log.d("str", strTempSerCat);
                Log.d("ed", serCatSpinner.getText().toString().trim());
                return false;
            }
        });
        // Same touch handling for problems, capturing the text into strTempProblem.
        edProblem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edProblem.showDropDown();
                strTempProblem = edProblem.getText().toString().trim();
                return false;
            }
        });
        // Rebuilds the problem text from the captured snapshot rather than the text the tokenizer
        // produced. Tokens are split on commas, stripped of newlines and trimmed before comparing
        // with the chosen item. Example: snapshot "Noise, \nLeak," and choice "Leak" shows
        // "Already Exist" and text "\nNoise, \nLeak, \n"; choice "Smell" makes the snapshot
        // "Noise, \nLeak,Smell," and the text "\nNoise, \nLeak, \nSmell, \n".
        edProblem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                Object obj = arg0.getItemAtPosition(arg2);
                String[] split1 = strTempProblem.trim().split(",");
                if (split1 == null || split1.length <= 0) {
                    return;
                } else {
                    boolean isexit = false;
                    for (int i = 0; i < split1.length; i++) {
                        if (split1[i].replaceAll("\n", "").trim().equals(String.valueOf(obj))) {
                            isexit = true;
                        }
                    }
                    if (isexit == true) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();
                        String[] split = strTempProblem.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        edProblem.setText(str);
                    } else {
                        strTempProblem += obj + ",";
                        String[] split = strTempProblem.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        edProblem.setText(str);
                    }
                }
            }
        });
        // Same duplicate check and one-per-line reformatting for service categories, working on
        // strTempSerCat.
        serCatSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                Object obj = arg0.getItemAtPosition(arg2);
                String[] split1 = strTempSerCat.trim().split(",");
                if (split1 == null || split1.length <= 0) {
                    return;
                } else {
                    boolean isexit = false;
                    for (int i = 0; i < split1.length; i++) {
                        if (split1[i].replaceAll("\n", "").trim().equals(String.valueOf(obj))) {
                            isexit = true;
                        }
                    }
                    if (isexit == true) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();
                        String[] split = strTempSerCat.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        serCatSpinner.setText(str);
                    } else {
                        strTempSerCat += obj + ",";
                        String[] split = strTempSerCat.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        serCatSpinner.setText(str);
                    }
                }
            }
        });
        // Captures the assignee text on touch for the duplicate check in the item-click listener.
        assignToSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                assignToSpinner.showDropDown();
                strTempAssEmp = assignToSpinner.getText().toString().trim();
                return false;
            }
        });
        // Same duplicate check and reformatting for assignees; the names written here are matched
        // to employee ids at submit.
        assignToSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                Object obj = arg0.getItemAtPosition(arg2);
                String[] split1 = strTempAssEmp.trim().split(",");
                if (split1 == null || split1.length <= 0) {
                    return;
                } else {
                    boolean isexit = false;
                    for (int i = 0; i < split1.length; i++) {
                        if (split1[i].replaceAll("\n", "").trim().equals(String.valueOf(obj))) {
                            isexit = true;
                        }
                    }
                    if (isexit == true) {
                        Toast.makeText(getApplicationContext(), "Already Exist", Toast.LENGTH_SHORT).show();
                        String[] split = strTempAssEmp.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        assignToSpinner.setText(str);
                    } else {
                        strTempAssEmp += obj + ",";
                        String[] split = strTempAssEmp.trim().split(",");
                        String str = "\n";
                        for (int j = 0; j < split.length; j++) {
                            str += split[j].replaceAll("\n", "").trim() + ", \n";
                        }
                        assignToSpinner.setText(str);
                    }
                }
            }
        });
        // Changing the search mode clears the contact fields and resets the branch list to its
        // placeholder before showing the input that matches the mode.
        searchBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSearchBy = searchByList.get(i);
                edCustomerName.setText("");
                edMobile.setText("");
                edEmail.setText("");
                edAdd.setText("");
                edAdd1.setText("");
                branchList.clear();
                branchList.add("Select Branch Name");
                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, branchList);
                branchSpinner.setAdapter(adapter);
                if (i == 1) {
                    sNoSpinLayout.setVisibility(View.GONE);
                    custSpinLayout.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    sNoSpinLayout.setVisibility(View.VISIBLE);
                    custSpinLayout.setVisibility(View.GONE);
                } else {
                    sNoSpinLayout.setVisibility(View.GONE);
                    custSpinLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Opens the customer suggestions on touch, even while the text is empty.
        custSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                custSpinner.showDropDown();
                return false;
            }
        });
        // Clears the customer name field and resets the serial search, then finds the customer
        // whose trimmed company name equals the field text and calls getBranch with its id; empty
        // text clears the stored name and id instead.
        custSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                edCustomerName.setText("");
                searchSNoSpinner.setSelection(0);
                if (!custSpinner.getText().toString().equals("") && !custSpinner.getText().toString().isEmpty()) {
                    for (int j = 0; j < customerDetails.size(); j++) {
                        if (customerDetails.get(j).getCompanyName().trim().equals(custSpinner.getText().toString().trim())) {
                            strCustomerName = customerDetails.get(j).getCompanyName();
                            strCustomerId = customerDetails.get(j).getCustId();
                            getBranch(strCustomerId);
                        }
                    }
                } else {
                    strCustomerName = "";
                    strCustomerId = "";
                }
            }
        });
        // Choosing a serial number clears the customer fields and sends that item's order id,
        // found at serialnoDetails index i - 1, to getBranchBySNo, whose response refills the
        // branch list through branchCallBack.
        searchSNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edCustomerName.setText("");
                custSpinner.setText("");
                if (i > 0) {
                    strSearchSNo = serialnoDetails.get(i - 1).getOrder_id();
                    getBranchBySNo(strSearchSNo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position i maps to branchDetails index i - 1; picking a branch loads its details and
        // models, while the placeholder clears strBranch so submit asks for a branch.
        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    strBranch = branchDetails.get(i - 1).getId();
                    getBranchDetails(strBranch);
                } else {
                    strBranch = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        serviceTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                serviceTypeSpinner.showDropDown();
                return false;
            }
        });
        // Looks up the chosen type name in stypeDetails and stores the matching entry's id in
        // strServiceType; the "Self Installation" checks below compare against that stored value.
        // preType keeps the value from before the change so the two blocks act only on a switch
        // between that type and another.
        serviceTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String preType = strServiceType;
                strServiceType = "";
                strServiceTypeName = adapterView.getItemAtPosition(i).toString();
                if (!strServiceTypeName.isEmpty() && stypeDetails != null && stypeDetails.size() > 0) {
                    for (int j = 0; j < stypeDetails.size(); j++) {
                        if (stypeDetails.get(j).getType().equals(serviceTypeSpinner.getText().toString().trim())) {
                            strServiceType = stypeDetails.get(j).getId();
                            if (strServiceType.equals("Self Installation")) {
                                qcLayout.setVisibility(View.VISIBLE);
                                assignToSpinner.setEnabled(false);
                                closeLayout.setVisibility(View.VISIBLE);
                            } else {
                                qcLayout.setVisibility(View.GONE);
                                assignToSpinner.setEnabled(true);
                                closeLayout.setVisibility(View.GONE);
                            }
                            // Leaving "Self Installation": dealer, bill and additional charge
                            // values are cleared and the machine list is emptied, then reloaded
                            // from the stored request only when the stored type is not "Self
                            // Installation".
                            if (preType.equals("Self Installation") && !strServiceType.equals("Self Installation")) {
                                strDealer = "";
                                strBill = "";
                                strAddName = "";
                                strAddAmt = "";
                                edAddName.setText("");
                                edAddAmt.setText("");
                                edDealer.setText("");
                                edBill.setText("");
                                machineDetailsList.clear();
                                if (!workList.getService_type().equals("Self Installation")) {
                                    addOldMachine();
                                }
                            }

                            // Entering "Self Installation": dealer, bill and additional charges
                            // are taken back from the stored request, and stored machines are
                            // reloaded only when the stored type is itself "Self Installation".
                            if (!preType.equals("Self Installation") && strServiceType.equals("Self Installation")) {
                                strDealer = workList.getDealer_name();
                                strBill = workList.getBill_no();
                                strAddName = workList.getAdditional_charges_name();
                                strAddAmt = workList.getAdditional_charges();
                                edDealer.setText(workList.getDealer_name());
                                edBill.setText(workList.getBill_no());
                                edAddName.setText(workList.getAdditional_charges_name());
                                edAddAmt.setText(workList.getAdditional_charges());
                                machineDetailsList.clear();
                                if (workList.getService_type().equals("Self Installation")) {
                                    addOldMachine();
                                }
                            }
                            // The total is recomputed because service charges count toward it only
                            // outside "Self Installation".
                            setTotal();
                        }
                    }
                }
            }
        });
        // A new model choice discards the previous serial list, category text, warranty and
        // machine status and clears strModel and strSNo, so no earlier serial can pair with the
        // new model; position i > 0 then loads details for modelDetails index i - 1.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                serialNoList = new ArrayList<>();
                serialNoList.add("Select Serial No.");
                serCatList = new ArrayList<>();
                serCatList.add("Select Service Category");
                CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(EditRequestActivity.this, serialNoList);
                sNoSpinner.setAdapter(adapter);
                edCat.setText("");
                edSubCat.setText("");
                edBrandName.setText("");
                edWarranty.setText("");
                edMachine.setText("");
                strModel = "";
                strSNo = "";
                if (i > 0) {
                    strModel = modelDetails.get(i - 1).getId();
                    getDetailsByModel(strModel, strCustomerId);
                } else {
                    strModel = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Serial position i maps to serialDetails index i - 1 and triggers the warranty lookup;
        // the placeholder clears strSNo.
        sNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    strSNo = serialDetails.get(i - 1).getSerial_no();
                    getWarrantyMachine(strSNo);
                } else {
                    strSNo = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Keeps the id and name of servicecatDetails at index i - 1, or clears both for position
        // 0.
        serCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    strSerCat = servicecatDetails.get(i - 1).getSercat_id();
                    strSerCatName = servicecatDetails.get(i - 1).getService_category();
                } else {
                    strSerCat = "";
                    strSerCatName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Priority position i maps to servicePriorityDetails index i - 1; position 0 clears
        // strPriority, which submit then rejects.
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    strPriority = servicePriorityDetails.get(i - 1).getServicepriority();
                } else {
                    strPriority = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // These lookups start after every listener is attached; each callback restores its own
        // part of workList when its response arrives.
        getChannel();
        getSno();
        getServiceType();
        getPriority();
        getDetailsByCat();

        // Each edit of the additional amount recomputes the total; setTotal parses it with
        // Integer.parseInt, so the field must hold an integer or be empty.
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

        // Selecting search mode 1 runs its listener, which shows the customer input and clears the
        // contact fields and branch list that the restore chain then refills. Dealer, bill and
        // additional charges are shown only for a stored "Self Installation" request.
        if (workList != null) {
            searchBySpinner.setSelection(1);
            rid.setText(workList.getRequest_id());
            ednotes.setText(workList.getNotes());
            if (workList.getService_type().equals("Self Installation")) {
                edDealer.setText(workList.getDealer_name());
                edBill.setText(workList.getBill_no());
                edAddName.setText(workList.getAdditional_charges_name());
                edAddAmt.setText(workList.getAdditional_charges());
            }
            // request_date is expected as a date and a time separated by a single space; the two
            // parts go into the date and time labels.
            String[] splitDate = workList.getRequest_date().split(" ");
            currentDate.setText(splitDate[0]);
            currentTime.setText(splitDate[1]);
            // Stored problem names are joined as "A,B," and shown in the same one-per-line form as
            // chosen items, while strTempProblem keeps the comma form for duplicate checks. With
            // no stored problems the split yields one empty token and the text becomes "\n, \n".
            String oldProbName = "";
            if (workList.getMachine_problem() != null && workList.getMachine_problem().size() > 0) {
                for (int j = 0; j < workList.getMachine_problem().size(); j++) {
                    oldProbName += workList.getMachine_problem().get(j).getProb_category() + ",";
                }
            }
            String[] split = oldProbName.trim().split(",");
            String str = "\n";
            for (int j = 0; j < split.length; j++) {
                str += split[j] + ", \n";
            }
            edProblem.setText(str);
            strTempProblem = oldProbName;
            // Stored machines are loaded first, and strServiceType is set to the stored type
            // before setTotal so the total follows the "Self Installation" rule.
            addOldMachine();
            strServiceType = workList.getService_type();
            setTotal();
        }

        // Adding a machine needs a selected model and some service category text, and rejects a
        // model name and serial number pair already present in machineDetailsList.
        addMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strModel.equals("") || strModel.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU")
                            .show();
                } else if (serCatSpinner.getText().toString().isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Service Category Required.")
                            .show();
                } else {
                    boolean isSno = false;
                    if (machineDetailsList != null && machineDetailsList.size() > 0) {
                        for (int i = 0; i < machineDetailsList.size(); i++) {
                            if (machineDetailsList.get(i).getModel_name().equals(modelSpinner.getSelectedItem().toString()) &&
                                    machineDetailsList.get(i).getSerial_no().equals(strSNo.trim())) {
                                isSno = true;
                            }
                        }
                    }
                    if (isSno) {
                        new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning !!!")
                                .setContentText("Serial NO. Already Added")
                                .show();
                    } else {
                        // Each comma token of the category text is trimmed and matched against
                        // charge names; each match adds a ServiceCharges with id, category, name
                        // and charge. Example: text "\nGas, \nClean, \n" yields tokens "Gas" and
                        // "Clean", and one entry is added for each charge whose name equals one of
                        // them.
                        List<ServiceCharges> serChargeModelList = new ArrayList<>();
                        strSerCat = serCatSpinner.getText().toString().trim();
                        String[] selectedSerCat = strSerCat.split(",");
                        strSelectedSerCat = "";
                        if (selectedSerCat != null && selectedSerCat.length > 0) {
                            for (int i = 0; i < selectedSerCat.length; i++) {
                                for (int j = 0; j < selectedSerCatModelList.size(); j++) {
                                    if (selectedSerCatModelList.get(j).getCharge_name().trim().
                                            equals(selectedSerCat[i].trim())) {
                                        ServiceCharges serviceCharges = new ServiceCharges();
                                        serviceCharges.setService_charge(selectedSerCatModelList.get(j).getService_charge());
                                        serviceCharges.setService_category(selectedSerCatModelList.get(j).getService_category());
                                        serviceCharges.setCharge_name(selectedSerCatModelList.get(j).getCharge_name());
                                        serviceCharges.setService_cat_id(selectedSerCatModelList.get(j).getService_cat_id());
                                        serChargeModelList.add(serviceCharges);
                                    }
                                }
                            }
                        }
                        // The machine takes its ids from the values set by branchByModelCallBack
                        // and its display names from the visible fields and the selected model
                        // item.
                        MachineDetails details = new MachineDetails();
                        details.setSerial_no(strSNo.trim());
                        details.setCat_id(strCat);
                        details.setSubcat_id(strSubCat);
                        details.setBrand_id(strBrandName);
                        details.setModel_id(strModel);
                        details.setMachine_status(edMachine.getText().toString());
                        details.setWarranty_date(edWarranty.getText().toString());
                        details.setCat_name(edCat.getText().toString());
                        details.setBrand_name(edBrandName.getText().toString());
                        details.setModel_name(modelSpinner.getSelectedItem().toString());
                        details.setSubcat_name(edSubCat.getText().toString());
                        // Machines added on this screen carry addition flag "0" and an empty sale
                        // date and count.
                        details.setAddition_flag("0");
                        details.setSale_date("");
                        details.setNos("");
                        details.setMachine_service_cat(serChargeModelList);
                        // Spares for the machine are read as a JSON array of SpareDetailModel from
                        // the "admin_spares" preference. That preference is then emptied below,
                        // so the next machine starts with no spares.
                        String elementsObject = PreferencesUtil.getFromPrefs(getApplicationContext(), "admin_spares", "");
                        if (!elementsObject.isEmpty()) {
                            Gson gson = new Gson();
                            SpareDetailModel[] elementsArray = gson.fromJson(elementsObject, SpareDetailModel[].class);
                            details.setSpare_Details(new ArrayList<>(Arrays.asList(elementsArray)));
                        }
                        // After adding, the model, serial and category inputs are reset so the
                        // next machine starts blank, and the total is recomputed to include the
                        // new machine's spares.
                        machineDetailsList.add(details);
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
                        setTotal();
                    }
                }
            }
        });
        // The machine list dialog opens only when at least one machine exists.
        viewMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (machineDetailsList != null && machineDetailsList.size() > 0) {
                    showMachineDialog();
                } else {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Please Add Machines.")
                            .show();
                }
            }
        });

        // Spares are entered in AddAdminSparesActivity for the selected model id; the add-machine
        // handler reads spares from the "admin_spares" preference, so a model must be chosen
        // before both.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strModel.equals("") || strModel.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU.")
                            .show();
                } else {
                    Intent intent = new Intent(EditRequestActivity.this, AddAdminSparesActivity.class);
                    intent.putExtra("model_id", strModel);
                    startActivity(intent);
                }
            }
        });

        // Reads the form into fields, then turns assignee names into "id-name-mobile," entries.
        // Example: selected employee A with id 3 and mobile 111 gives "3-A-111,", whose trailing
        // comma newService removes. Names not found in assignToModels add nothing.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strnotes = ednotes.getText().toString();
                strCustomerName = edCustomerName.getText().toString();
                strDealer = edDealer.getText().toString();
                strBill = edBill.getText().toString();
                strAddName = edAddName.getText().toString();
                strAddAmt = edAddAmt.getText().toString();
                strAssignTo = assignToSpinner.getText().toString().trim();
                String[] assignTo = strAssignTo.split(",");
                strAssignToName = "";
                if (assignTo.length > 0) {
                    for (int i = 0; i < assignTo.length; i++) {
                        for (int j = 0; assignToModels != null && j < assignToModels.size(); j++) {
                            if (assignToModels.get(j).getEmpName().equals(assignTo[i].trim())) {
                                strAssignToName = strAssignToName + assignToModels.get(j).getEmpId() + "-" + assignToModels.get(j).getEmpName() + "-" + assignToModels.get(j).getEmpMobile() + ",";
                            }
                        }
                    }
                }

                // Problem names are turned into their ids through selectedProblemList, each id
                // followed by a comma; names with no match add nothing.
                strProblem = edProblem.getText().toString().trim();
                String[] SelectedProblem = strProblem.split(",");
                strSelectedProblem = "";
                if (SelectedProblem.length > 0) {
                    for (int i = 0; i < SelectedProblem.length; i++) {
                        for (int j = 0; j < selectedProblemList.size(); j++) {
                            if (selectedProblemList.get(j).getCategory().equals(SelectedProblem[i].trim())) {
                                strSelectedProblem = strSelectedProblem + selectedProblemList.get(j).getId() + ",";
                            }
                        }
                    }
                }
                // Checks run in order customer, branch, service type, machines, priority, assignee
                // (skipped for "Self Installation") and notes; the first that fails shows its
                // warning and nothing is sent. The customer name is read from edCustomerName,
                // which branchCallBack fills.
                if (strCustomerName.isEmpty() || strCustomerName.equals("")) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Customer Name / Serial No.")
                            .show();
                } else if (strBranch.equals("") || strBranch.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Branch Name")
                            .show();
                } else if (strServiceType.equals("") || strServiceType.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Service Type")
                            .show();
                } else if (machineDetailsList == null || machineDetailsList.size() == 0) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Add Machine")
                            .show();
                } else if (strPriority.equals("") || strPriority.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Service Priority")
                            .show();
                } else if (!strServiceType.equals("Self Installation") && (strAssignTo.equals("") || strAssignTo.isEmpty())) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Assign Employee")
                            .show();
                } else if (strnotes.equals("") || strnotes.isEmpty()) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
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
     * The lookup helpers below share one pattern: when online they send their request with a
     * dedicated callback whose onDataReady handles the response; when offline they show that
     * callback's alert box instead. This one loads the customer list.
     */
    public void getChannel() {
        if (SyndicateApplication.getInstance().isOnline()) {
            CustomerRequest request = new CustomerRequest(getApplicationContext());
            request.customer(customerCallBack);
        } else {
            customerCallBack.showAlertBox();
        }
    }

    /**
     * Loads the serial numbers offered in the serial search mode.
     */
    public void getSno() {
        if (SyndicateApplication.getInstance().isOnline()) {
            SNoRequest request = new SNoRequest(getApplicationContext());
            request.sNo(sNoCallBack);
        } else {
            sNoCallBack.showAlertBox();
        }
    }

    /**
     * Loads the branches of a customer id; branchCallBack then restores the stored branch.
     */
    public void getBranch(String id) {
        if (SyndicateApplication.getInstance().isOnline()) {
            BranchRequest request = new BranchRequest(getApplicationContext());
            request.branch(id, branchCallBack);
        } else {
            branchCallBack.showAlertBox();
        }
    }

    /**
     * Loads contact details, zone values and models for a branch id.
     */
    public void getBranchDetails(String id) {
        if (SyndicateApplication.getInstance().isOnline()) {
            BranchDetailsRequest request = new BranchDetailsRequest(getApplicationContext());
            request.branchDetails(id, branchdetailCallBack);
        } else {
            branchdetailCallBack.showAlertBox();
        }
    }

    /**
     * Finds branches by an order id from the serial search; it reuses branchCallBack, so the
     * result fills the same branch spinner and restore path as getBranch.
     */
    public void getBranchBySNo(String sNo) {
        if (SyndicateApplication.getInstance().isOnline()) {
            BranchBySNoRequest request = new BranchBySNoRequest(getApplicationContext());
            request.branchBySNo(sNo, branchCallBack);
        } else {
            branchCallBack.showAlertBox();
        }
    }

    /**
     * Loads the service type names used for the type suggestions.
     */
    public void getServiceType() {
        if (SyndicateApplication.getInstance().isOnline()) {
            ServiceTypeRequest request = new ServiceTypeRequest(getApplicationContext());
            request.serviceType(sTypeCallBack);
        } else {
            sTypeCallBack.showAlertBox();
        }
    }

    /**
     * Loads category, brand and serial numbers for a model and customer into the main form.
     */
    public void getDetailsByModel(String id, String custid) {
        if (SyndicateApplication.getInstance().isOnline()) {
            DetailsByModelRequest request = new DetailsByModelRequest(getApplicationContext());
            request.detailsByModel(id, custid, branchByModelCallBack);
        } else {
            branchByModelCallBack.showAlertBox();
        }
    }

    /**
     * Same request as getDetailsByModel but answered by branchBySalesModelCallBack, so only the
     * sale dialog's fields change.
     */
    public void getDetailsBySalesModel(String id, String custid) {
        if (SyndicateApplication.getInstance().isOnline()) {
            DetailsByModelRequest request = new DetailsByModelRequest(getApplicationContext());
            request.detailsByModel(id, custid, branchBySalesModelCallBack);
        } else {
            branchBySalesModelCallBack.showAlertBox();
        }
    }

    /**
     * Loads the problem list and service category list together.
     */
    public void getDetailsByCat() {
        if (SyndicateApplication.getInstance().isOnline()) {
            DetailsByCatRequest request = new DetailsByCatRequest(getApplicationContext());
            request.detailsByCat(detailByCatCallBack);
        } else {
            detailByCatCallBack.showAlertBox();
        }
    }

    /**
     * Loads warranty and machine status for a serial number.
     */
    public void getWarrantyMachine(String sNo) {
        if (SyndicateApplication.getInstance().isOnline()) {
            WarrantyMachineRequest request = new WarrantyMachineRequest(getApplicationContext());
            request.warrantyMachine(sNo, warrantyMachineCallBack);
        } else {
            warrantyMachineCallBack.showAlertBox();
        }
    }

    /**
     * Loads the service priority names.
     */
    public void getPriority() {
        if (SyndicateApplication.getInstance().isOnline()) {
            PriorityRequest request = new PriorityRequest(getApplicationContext());
            request.priority(priorityCallBack);
        } else {
            priorityCallBack.showAlertBox();
        }
    }

    /**
     * DatePicker months start at 0, so 1 is added, and single digits are padded: month index 2 and
     * day 7 give "03" and "07", joined as year-month-day. Cancel leaves the date text unchanged.
     */
    private void showCalendar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditRequestActivity.this);
        final DatePicker picker = new DatePicker(EditRequestActivity.this);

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
                String year = String.valueOf(picker.getYear());
                String month = String.valueOf((picker.getMonth() + 1));
                String day = String.valueOf(picker.getDayOfMonth());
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
     * Up navigation opens AdminActivity in a fresh task and closes this screen before the default
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent(EditRequestActivity.this, AdminActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the payload: each machine becomes an object with its ids, warranty, status, sale date
     * and count, plus "Service_charges" and "Spares_list" arrays. The array is wrapped as
     * {"machineDetails": [...]} and sent in the serial_no parameter.
     */
    public void newService() {
        // The stored login response supplies the employee id sent as user_id.
        String loginResponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        LoginResponse loginRsp = new Gson().fromJson(loginResponse, LoginResponse.class);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (machineDetailsList != null && machineDetailsList.size() > 0) {
            for (int i = 0; i < machineDetailsList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("serial_no", machineDetailsList.get(i).getSerial_no());
                    jsonObject1.put("categoryid", machineDetailsList.get(i).getCat_id());
                    jsonObject1.put("subcategoryid", machineDetailsList.get(i).getSubcat_id());
                    jsonObject1.put("brandid", machineDetailsList.get(i).getBrand_id());
                    jsonObject1.put("modelid", machineDetailsList.get(i).getModel_id());
                    jsonObject1.put("warranty_date", machineDetailsList.get(i).getWarranty_date());
                    jsonObject1.put("machine_status", machineDetailsList.get(i).getMachine_status());
                    jsonObject1.put("sale_date", machineDetailsList.get(i).getSale_date());
                    jsonObject1.put("nos", machineDetailsList.get(i).getNos());
                    JSONArray jsonArray1 = new JSONArray();
                    // Only category id and charge are sent for a service charge; name and category
                    // text stay on the device.
                    if (machineDetailsList.get(i).getMachine_service_cat() != null && machineDetailsList.get(i).getMachine_service_cat().size() > 0) {
                        for (int j = 0; j < machineDetailsList.get(i).getMachine_service_cat().size(); j++) {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("service_cat_id", machineDetailsList.get(i).getMachine_service_cat().get(j).getService_cat_id());
                            jsonObject2.put("service_charge", machineDetailsList.get(i).getMachine_service_cat().get(j).getService_charge());
                            jsonArray1.put(jsonObject2);
                        }
                    }
                    JSONArray jsonArray2 = new JSONArray();
                    if (machineDetailsList.get(i).getSpare_Details() != null && machineDetailsList.get(i).getSpare_Details().size() > 0) {
                        for (int j = 0; j < machineDetailsList.get(i).getSpare_Details().size(); j++) {
                            JSONObject jsonObject2 = new JSONObject();
                            // A spare named "others" is sent by name, any other spare by its spare
                            // id. Optional spare fields that are null are sent as "".
                            if (machineDetailsList.get(i).getSpare_Details().get(j).getSpare_name().equals("others")) {
                                jsonObject2.put("spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_name());
                            } else {
                                jsonObject2.put("spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_id());
                            }
                            jsonObject2.put("other_spare_name", machineDetailsList.get(i).getSpare_Details().get(j).getOther_spare_name() != null ?
                                    machineDetailsList.get(i).getSpare_Details().get(j).getOther_spare_name() : "");
                            jsonObject2.put("spare_qty", machineDetailsList.get(i).getSpare_Details().get(j).getSpare_qty());
                            jsonObject2.put("amt", machineDetailsList.get(i).getSpare_Details().get(j).getAmt());

                            jsonObject2.put("disc_amt", machineDetailsList.get(i).getSpare_Details().get(j).getDisc_amt() != null ?
                                    machineDetailsList.get(i).getSpare_Details().get(j).getDisc_amt() : "");
                            jsonObject2.put("warranty_claim_status", machineDetailsList.get(i).getSpare_Details().get(j).getWarranty_claim_status());

                            jsonObject2.put("desc_failure", machineDetailsList.get(i).getSpare_Details().get(j).getDesc_failure());
                            jsonObject2.put("why_failure", machineDetailsList.get(i).getSpare_Details().get(j).getWhy_failure());
                            jsonObject2.put("correct_action", machineDetailsList.get(i).getSpare_Details().get(j).getCorrect_action());
                            jsonObject2.put("new_installation", machineDetailsList.get(i).getSpare_Details().get(j).getNew_installation() != null ?
                                    machineDetailsList.get(i).getSpare_Details().get(j).getNew_installation() : "");
                            jsonObject2.put("unit_price", machineDetailsList.get(i).getSpare_Details().get(j).getUnit_price() != null ?
                                    machineDetailsList.get(i).getSpare_Details().get(j).getUnit_price() : "");

                            jsonArray2.put(jsonObject2);
                        }
                    }
                    jsonObject1.put("Spares_list", jsonArray2);
                    jsonObject1.put("Service_charges", jsonArray1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject1);
            }
        }

        try {
            jsonObject.put("machineDetails", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "Self Installation" sends no assignees and status "17"; other types send status "1".
        if (strServiceType.equals("Self Installation")) {
            strAssignToName = "";
            status = "17";
        } else {
            // Drops the trailing comma that is appended after each matched employee, e.g.
            // "3-A-111,8-B-222," becomes "3-A-111,8-B-222".
            strAssignToName = strAssignToName.isEmpty() ? "" : strAssignToName.substring(0, strAssignToName.length() - 1);
            status = "1";
        }

        // Guava's ImmutableMap.Builder throws on a null value or a repeated key, so every value
        // here must be non-null; Maps.newHashMap then copies the built map into the mutable
        // HashMap passed to the request.
        HashMap<String, String> updateParams = new HashMap<>();
        ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<String, String>()
                .put("customer_name", strCustomerName)
                .put("customer_id", strCustomerId)
                .put("br_name", strBranch)
                .put("mobile", edMobile.getText().toString())
                .put("email_id", edEmail.getText().toString())
                .put("address", edAdd.getText().toString())
                .put("address1", edAdd1.getText().toString())
                .put("request_date", currentDate.getText().toString() + " " + currentTime.getText().toString())
                .put("service_type", strServiceType)
                .put("serial_no", jsonObject.toString());
        // strip the trailing comma of the selected problem ids
        String skills = strSelectedProblem.isEmpty() ? "" : strSelectedProblem.substring(0, strSelectedProblem.length() - 1);
        // skills carries the selected problem ids and assign_to the employee entries built at
        // submit.
        updateParams = Maps.newHashMap(builder.put("skills", skills)
                .put("servicelocationid", service_zone_loc)
                .put("service_loc_coverage", zone_coverage)
                .put("service_priority", strPriority)
                .put("assign_to", strAssignToName)
                .put("notes", ednotes.getText().toString())
                .put("req_id", workList.getId())
                .put("req_row_id", workList.getReq_row_id())
                .put("probi", "")
                .put("status", status)
                .put("additional_charges_name", strAddName)
                .put("additional_charges", strAddAmt)
                .put("dealer_name", strDealer)
                .put("bill_no", strBill)
                .put("spare_tot", String.valueOf(spare_tot))
                .put("total_amt", String.valueOf(grandTotal))
                .put("user_id", loginRsp.getEmp_id())
                .build());
        Log.d("updateParams", updateParams.toString());
        // The progress dialog starts before the request is sent; newServiceCallback handles the
        // reply.
        if (SyndicateApplication.getInstance().isOnline()) {
            EditServiceRequest request = new EditServiceRequest();
            newServiceCallback.startProgressDialog("Loading,", "Please Wait...");
            request.editService(updateParams, newServiceCallback);
        } else {
            newServiceCallback.showAlertBox();
        }
    }

    /**
     * Back also returns to AdminActivity with a cleared task rather than to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(EditRequestActivity.this, AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the current machines in a list; the adapter receives this activity as its
     * MachinesInterface so a row removal calls remove(pos). Tapping outside does not close it;
     * closeLayout does.
     */
    private void showMachineDialog() {
        machineDialog = new Dialog(this);
        machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        machineDialog.setContentView(R.layout.dialog_machine);
        machineDialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = machineDialog.findViewById(R.id.recyclerView);
        RelativeLayout relativeLayout = machineDialog.findViewById(R.id.closeLayout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        if (machineDetailsList != null && machineDetailsList.size() > 0) {
            machinesRVAdapter = new MachinesRVAdapter(this, machineDetailsList, this);
            recyclerView.setAdapter(machinesRVAdapter);
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                machineDialog.cancel();
            }
        });
        machineDialog.show();
    }

    /**
     * Removes the machine at pos, refreshes the open list or closes the dialog once it is empty,
     * and recomputes the total without that machine.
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
     * Opens the add-sale dialog. The dialog field is also closed by addSalesCallback, and
     * saleModelSpinner is kept in a field so branchdetailCallBack can refresh its models; calling
     * getBranchDetails here reloads them for the current branch.
     */
    public void showSalesDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addsales);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // These locals shadow the activity fields sNoSpinner and edWarranty, so the sale form's
        // serial text and date leave the main form's widgets alone.
        final EditText sNoSpinner = dialog.findViewById(R.id.sNoSpinner);
        edSalesCat = dialog.findViewById(R.id.edCat);
        edSalesSubCat = dialog.findViewById(R.id.edSubCat);
        edSalesBrandName = dialog.findViewById(R.id.edBrandName);
        final TextView edWarranty = dialog.findViewById(R.id.edWarranty);
        final TextView edDate = dialog.findViewById(R.id.edDate);
        saleModelSpinner = dialog.findViewById(R.id.modelSpinner);
        final Spinner noSpinner = dialog.findViewById(R.id.noSpinner);
        Button submit = dialog.findViewById(R.id.submit);
        final View lineView = dialog.findViewById(R.id.lineView);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        final RadioButton rb1 = dialog.findViewById(R.id.rb1);
        final RadioButton rb2 = dialog.findViewById(R.id.rb2);
        final RadioButton rb3 = dialog.findViewById(R.id.rb3);
        final LinearLayout dateLayout = dialog.findViewById(R.id.dateLayout);
        final LinearLayout noLayout = dialog.findViewById(R.id.noLayout);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.closeLayout);

        // The adapter starts from salesModelList as it is now; the branch details reload started
        // below rebinds it when its response arrives.
        CustomDialogSpinnerAdapter salesModelAdp = new CustomDialogSpinnerAdapter(EditRequestActivity.this, salesModelList);
        saleModelSpinner.setAdapter(salesModelAdp);

        ArrayList<String> noList = new ArrayList<>();
        noList.add("No's");
        noList.add("1");
        noList.add("2");
        noList.add("3");
        noList.add("4");
        noList.add("5");

        CustomDialogSpinnerAdapter adapter = new CustomDialogSpinnerAdapter(EditRequestActivity.this, noList);
        noSpinner.setAdapter(adapter);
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
        // Applies the starting radio choice with the same layout as the change listener below.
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
        // rb1 hides date and count, rb2 shows a date with hint "Warranty Date", and rb3 shows a
        // date with hint "End Date" plus the count spinner; any switch clears the date and resets
        // the count to its placeholder.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    dateLayout.setVisibility(View.GONE);
                    noLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    edWarranty.setHint("");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);
                } else if (checkedId == R.id.rb2) {
                    dateLayout.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    edWarranty.setHint("Warranty Date");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);
                } else if (checkedId == R.id.rb3) {
                    dateLayout.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    edWarranty.setHint("End Date");
                    edWarranty.setText("");
                    noSpinner.setSelection(0);
                }
            }
        });

        // salesModelList is built from modelDetails after a placeholder, so position i maps to
        // modelDetails index i - 1; choosing one loads its category and brand into the sale form.
        saleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edSalesCat.setText("");
                edSalesSubCat.setText("");
                edSalesBrandName.setText("");
                strSalesModel = "";
                if (i > 0) {
                    strSalesModel = modelDetails.get(i - 1).getId();
                    getDetailsBySalesModel(strSalesModel, strCustomerId);
                } else {
                    strSalesModel = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Requires a model; the count is sent only when a number other than the "No's" placeholder
        // is chosen, otherwise "". Every value must be non-null for the ImmutableMap builder.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sNo = sNoSpinner.getText().toString();
                if (saleModelSpinner.getSelectedItemPosition() == 0) {
                    new SweetAlertDialog(EditRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Select Model ODU")
                            .show();
                } else {
                    // The employee id from the stored login response is sent as user_id for the
                    // sale.
                    String loginResponse = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                    LoginResponse loginRsp = new Gson().fromJson(loginResponse, LoginResponse.class);
                    HashMap<String, String> addParams = new HashMap<>();
                    ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<String, String>()
                            .put("customer_id", strCustomerId)
                            .put("br_name", strBranch)
                            .put("mobile", edMobile.getText().toString())
                            .put("email_id", edEmail.getText().toString())
                            .put("address", edAdd.getText().toString())
                            .put("user_id", loginRsp.getEmp_id())
                            .put("serial_no", sNo)
                            .put("categoryid", strSalesCat)
                            .put("subcategoryid", strSalesSubCat)
                            .put("brandid", strSalesBrandName)
                            .put("modelid", strSalesModel)
                            .put("warranty_date", edWarranty.getText().toString())
                            .put("service_zone_loc", service_zone_loc)
                            .put("sale_date", edDate.getText().toString())
                            .put("nos", noSpinner.getSelectedItemPosition() != 0 ? noSpinner.getSelectedItem().toString() : "");
                    addParams = Maps.newHashMap(builder.build());
                    Log.d("addParams", addParams.toString());
                    if (SyndicateApplication.getInstance().isOnline()) {
                        AddSalesRequest request = new AddSalesRequest();
                        addSalesCallback.startProgressDialog("Loading,", "Please Wait...");
                        request.addSales(addParams, addSalesCallback);
                    } else {
                        addSalesCallback.showAlertBox();
                    }
                }
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Same padded year-month-day picker as showCalendar(), writing the result into the given view
     * instead of currentDate.
     */
    private void showCalendar(final TextView editText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(EditRequestActivity.this);
        final DatePicker picker = new DatePicker(EditRequestActivity.this);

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
                String year = String.valueOf(picker.getYear());
                String month = String.valueOf((picker.getMonth() + 1));
                String day = String.valueOf(picker.getDayOfMonth());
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
     * Recomputes totals from zero. Spare amounts of the listed machines form spare_tot; service
     * charges are added only outside "Self Installation"; the additional amount is added last.
     * Example: spares 100 and 50, one charge 300 and additional 20 give spare_tot 150 and
     * grandTotal 470. Amounts are parsed with Integer.parseInt and must be integer strings.
     */
    public void setTotal() {
        spare_tot = 0;
        grandTotal = 0;
        if (machineDetailsList != null && machineDetailsList.size() > 0) {
            for (int i = 0; i < machineDetailsList.size(); i++) {
                if (machineDetailsList.get(i).getSpare_Details() != null && machineDetailsList.get(i).getSpare_Details().size() > 0) {
                    for (int j = 0; j < machineDetailsList.get(i).getSpare_Details().size(); j++) {
                        grandTotal += Integer.parseInt(machineDetailsList.get(i).getSpare_Details().get(j).getAmt());
                    }
                }
            }
            spare_tot = grandTotal;
        } else {
            spare_tot = 0;
        }
        if (!strServiceType.equals("Self Installation")) {
            if (machineDetailsList != null && machineDetailsList.size() > 0) {
                for (int i = 0; i < machineDetailsList.size(); i++) {
                    if (machineDetailsList.get(i).getMachine_service_cat() != null && machineDetailsList.get(i).getMachine_service_cat().size() > 0) {
                        for (int j = 0; j < machineDetailsList.get(i).getMachine_service_cat().size(); j++) {
                            grandTotal += Integer.parseInt(machineDetailsList.get(i).getMachine_service_cat().get(j).getService_charge());
                        }
                    }
                }
            }
        }
        if (!edAddAmt.getText().toString().isEmpty()) {
            grandTotal += Integer.parseInt(edAddAmt.getText().toString().trim());
        }
        // The total label changes only for "Self Installation": a positive total is shown,
        // otherwise the label is hidden. With the example spares under that type, 150 + 20 shows
        // "Total : 170".
        if (strServiceType.equals("Self Installation")) {
            if (grandTotal > 0) {
                totalTxt.setVisibility(View.VISIBLE);
                totalTxt.setText("Total : " + String.valueOf(grandTotal));
            } else {
                totalTxt.setVisibility(View.GONE);
                totalTxt.setText("Total : 0");
            }
        }
    }

    /**
     * Appends the stored request's machines to machineDetailsList without clearing it, so callers
     * that reload clear the list first. Only service categories whose selected flag is "1" are
     * kept, with the flag reset to ""; the addition flag is "0" and sale date and count are empty.
     */
    public void addOldMachine() {
        if (workList.getMachineDetails() != null && workList.getMachineDetails().size() > 0) {
            for (int i = 0; i < workList.getMachineDetails().size(); i++) {
                MachineDetails details = new MachineDetails();
                details.setSerial_no(workList.getMachineDetails().get(i).getSerial_no());
                details.setCat_id(workList.getMachineDetails().get(i).getCat_id());
                details.setSubcat_id(workList.getMachineDetails().get(i).getSubcat_id());
                details.setBrand_id(workList.getMachineDetails().get(i).getBrand_id());
                details.setModel_id(workList.getMachineDetails().get(i).getModel_id());
                details.setMachine_status(workList.getMachineDetails().get(i).getMachine_status());
                details.setWarranty_date(workList.getMachineDetails().get(i).getWarranty_date());
                details.setCat_name(workList.getMachineDetails().get(i).getCat_name());
                details.setBrand_name(workList.getMachineDetails().get(i).getBrand_name());
                details.setModel_name(workList.getMachineDetails().get(i).getModel_name());
                details.setSubcat_name(workList.getMachineDetails().get(i).getSubcat_name());
                details.setSpare_Details(workList.getMachineDetails().get(i).getSpare_Details());
                details.setAddition_flag("0");
                details.setSale_date("");
                details.setNos("");
                List<ServiceCharges> serChargeModelList = new ArrayList<>();
                if (workList.getMachineDetails().get(i).getMachine_service_cat() != null && workList.getMachineDetails().get(i).getMachine_service_cat().size() > 0) {
                    for (int j = 0; j < workList.getMachineDetails().get(i).getMachine_service_cat().size(); j++) {
                        if (workList.getMachineDetails().get(i).getMachine_service_cat().get(j).getSelected().equals("1")) {
                            ServiceCharges serCharge = new ServiceCharges();
                            serCharge.setService_cat_id(workList.getMachineDetails().get(i).getMachine_service_cat().get(j).getService_cat_id());
                            serCharge.setCharge_name(workList.getMachineDetails().get(i).getMachine_service_cat().get(j).getCharge_name());
                            serCharge.setService_category(workList.getMachineDetails().get(i).getMachine_service_cat().get(j).getService_category());
                            serCharge.setService_charge(workList.getMachineDetails().get(i).getMachine_service_cat().get(j).getService_charge());
                            serCharge.setSelected("");
                            serChargeModelList.add(serCharge);
                        }
                    }
                }
                details.setMachine_service_cat(serChargeModelList);
                machineDetailsList.add(details);
            }
        }
    }
}
