/*
 * Shows one service request and lets the field engineer acknowledge it, record the work done and
 * submit a status update. onCreate reads the intent extras, wires the listeners and calls
 * getRequestDetail, whose callback fills the views and stores the request's machine list as JSON
 * under the "machine_details" preference. Other screens and the charges dialog work on that shared
 * preference, and setTotal rereads it to recompute the bill. The OK button validates the inputs,
 * and statusUpdate builds one JSON object. UploadFileToServer posts that object with the photos
 * and an optional voice note, and showAlert reads the reply; status "16" then needs a happy code,
 * and that leads to an invoice request.
 */
package com.fenvidor.synservice.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.adapter.CallsRVA;
import com.fenvidor.synservice.adapter.ChargesRVA;
import com.fenvidor.synservice.adapter.ImagesRVA;
import com.fenvidor.synservice.model.AddedSpareModel;
import com.fenvidor.synservice.model.FeedbackResponse;
import com.fenvidor.synservice.model.ForgotResponse;
import com.fenvidor.synservice.model.InvoiceModel;
import com.fenvidor.synservice.model.LoginResponse;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.model.Qc_parameter_details;
import com.fenvidor.synservice.model.RequestDetail;
import com.fenvidor.synservice.model.ServiceCharges;
import com.fenvidor.synservice.model.SpareDetailModel;
import com.fenvidor.synservice.model.StatusUpdateModel;
import com.fenvidor.synservice.model.Work;
import com.fenvidor.synservice.request.FeedbackRequest;
import com.fenvidor.synservice.request.InvoiceRequest;
import com.fenvidor.synservice.request.RequestDetailRequest;
import com.fenvidor.synservice.request.UpdateLocationRequest;
import com.fenvidor.synservice.util.AndroidMultiPartEntity;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.GPSTracker;
import com.fenvidor.synservice.util.MyGridView;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields that the listeners, dialogs and callbacks share. For
 * example, the dialogs set strAck, strStatus and the hold and reason strings, and statusUpdate
 * reads them later when it builds the request body.
 */
public class RequestDetailActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView request_id, request_date, company_name, contact_name, machine_status, serial_no, model_no,
            engineer_name, accengineer_name, address, area, pincode, mobile, landline, location_coordinates,
            batch_no, total, time_in, callsName, problem;
    EditText eng_notes, eng_solution, edAdditional, edAdditionalName;
    Button button, btnspares, btnAddImages, add_voice, add_charges;
    LinearLayout mainLayout, ackLayout, statusLayout, accengLayout, imagesLayout, ll_calls,
            qcLayout, ll_location, ll_add_voice, ll_add_charges, ll_additional_charges, reassignLayout, dealerLayout;
    RadioButton rb1, rb2, rbAccept, rbReject, rbLater;
    RadioGroup radio, radioAck;
    List<Qc_parameter_details> qc_parameter_details;
    List<RequestDetail> requestDetails = new ArrayList<>();
    List<SpareDetailModel> addedSpareDetails;
    List<ServiceCharges> serviceChargesList;
    RecyclerView callsRv, imagesRv;
    Context context;
    private Dialog onHoldDialog, reasonDialog, happyCodeDialog;
    Dialog jobDoneDialog, chargesDialog;
    /**
     * The strings start as "" so that the isEmpty checks work before any dialog has run. lat and
     * lang stay "0.0" when GPS gives nothing. initialSubmit is "" or "done" and picks how strict
     * the OK button validation is.
     */
    String workId, strHoldDate = "", strHoldReason = "", strHoldNotes = "", strHoldSolution = "", strReason = "",
            strAck = "", strStatus = "", strLatitute = "", strLangtitude = "", datetime,
            strReqId, mId, lat = "0.0", lang = "0.0", strUpdateResponse = "", initialSubmit = "";
    ImageView mapNavigation, addButton, dateIcon, timeIcon;
    GPSTracker gps;
    double latitude, longitude;
    EditText edDate, reason, edReason;
    RequestDetail RDresponse;
    private Work work;
    TextView txtProblem;
    private String imgPathOne;
    MyGridView photoGridView;
    public Bitmap bitmap;
    long totalSize = 0;
    Activity activity;
    ImageView mapUpdation;
    private String userChoosenTask = "";
    /**
     * action comes from the launching intent and picks the layout in requestDetailCallBack; the
     * values handled are "view", "ack" and "accept". It must not be null, because the code calls
     * action.equals on it.
     */
    String model_id, sNo, order_row_id, action, imageFilePath, engg_id, engg_ack;
    ProgressDialog progressdialog;
    /**
     * Holds the file paths of the photos to upload, kept in the order they were added. The add
     * button stops at ten entries, and the upload names them image1, image2 and so on in this
     * order.
     */
    List<String> imagePaths = new ArrayList<>();
    List<Bitmap> lstImages = new ArrayList<>();
    JSONObject jsonObject;
    /**
     * The suffix is set once in onCreate. It is passed to SendVoiceNoteActivity and used again in
     * uploadFile to build the voice file name, so both sides point at the same file.
     */
    String randomNum = "";
    File destination;
    /**
     * These request codes tell camera results from gallery results in onActivityResult. Their
     * values only need to differ from each other.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * The spare sum from the last setTotal run, sent as "spare_tot" in the update body.
     */
    int spare_tot = 0;
    String strDealer = "", strBillNo = "";
    EditText dealerName, billNo;
    /**
     * The time defaults to midnight, so a date picked without a time still gives a full
     * "yyyy-MM-dd HH:mm:ss" value, for example "yyyy-MM-dd 00:00:00".
     */
    String strTimeinDate = "", strTimeinTime = "00:00:00";
    int addedAdditionalCharges = 0;
    static final int SDCARD_PERMISSION = 3;
    static final int ACCESS_PERMISSION = 3;
    LinearLayout totalLayout;
    TextView reassignName;

    /**
     * Intent extra key for the Work object serialized as JSON. onCreate reads it, and every menu
     * screen receives the same JSON under this key.
     */
    public static final String ONHOLD_INFO = "onhold_info";

    /**
     * Handles the feedback reply sent after a happy code. On success it shows the text that
     * showAlert saved in strUpdateResponse, and its confirm button clears the spares preference,
     * closes the screen and asks for the invoice.
     */
    private BaseCallBack<JSONObject> happyCodeCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {

            System.out.println("happy code res :" + jsonObject);

            FeedbackResponse feedbackResponse = new Gson().fromJson(jsonObject.toString(), FeedbackResponse.class);

            // Here the status is compared as an int, while the other replies in this class compare
            // the string "1".
            if (feedbackResponse.getStatus() == 1) {
                final SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText("Success !!!")
                        .setContentText(strUpdateResponse)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                PreferencesUtil.removePrefs(getApplicationContext(), "spares_detail");
                                sDialog.dismiss();
                                // finish() only marks the activity to close; the rest of this
                                // click handler still runs, so the invoice request below is still
                                // sent.
                                finish();

                                // The invoice is requested only when online; offline, the screen
                                // closes with no invoice and no alert.
                                if (SyndicateApplication.getInstance().isOnline()) {
                                    InvoiceRequest request = new InvoiceRequest(getApplicationContext());
                                    invoiceCallBack.startProgressDialog("Generating Invoice..", "Please Wait...");
                                    request.invoice(workId, invoiceCallBack);
                                }

                            }
                        })
                        .show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setContentText(feedbackResponse.getMessage()).show();
            }
        }
    };

    /**
     * Handles the reply to the location update. Status "1" shows the server text and closes the
     * screen on confirm; any other status shows the same text as a warning and keeps the screen
     * open.
     */
    private final BaseCallBack<JSONObject> callBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {

            Log.d("res : ", jsonObject.toString());

            ForgotResponse res = new Gson().fromJson(jsonObject.toString(), ForgotResponse.class);
            if (res.getStatus().equals("1")) {
                new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(res.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(res.getResponse())
                        .show();
            }
        }
    };

    /**
     * On status "1" it starts ViewPdfActivity, passing the response value as "pdf" and "emp" as
     * "from". Any other status shows a fixed "Invoice Not Found" warning.
     */
    private final BaseCallBack<JSONObject> invoiceCallBack = new BaseCallBack<JSONObject>(this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {

            Log.d("res : ", jsonObject.toString());

            InvoiceModel model = new Gson().fromJson(jsonObject.toString(), InvoiceModel.class);
            if (model.getStatus().equals("1")) {
                Intent pdf = new Intent(getApplicationContext(), ViewPdfActivity.class);
                pdf.putExtra("pdf", model.getResponse());
                pdf.putExtra("from", "emp");
                startActivity(pdf);
            } else {
                new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText("Invoice Not Found")
                        .show();
            }
        }
    };

    /**
     * Collects the ten image fields of a server image record, skipping any value whose last
     * character is "." (for example "uploads/." is skipped and "uploads/a.jpg" is kept). Each
     * field must be non-empty, because substring(length - 1) throws on an empty string.
     */
    private List<String> loadRequestImages(RequestDetail.RequestImage requestImage) {

        List<String> response = new ArrayList<>();

        if (!requestImage.getImage1().substring(requestImage.getImage1().length() - 1).equals(".")) {
            response.add(requestImage.getImage1());
        }

        if (!requestImage.getImage2().substring(requestImage.getImage2().length() - 1).equals(".")) {
            response.add(requestImage.getImage2());
        }

        if (!requestImage.getImage3().substring(requestImage.getImage3().length() - 1).equals(".")) {
            response.add(requestImage.getImage3());
        }

        if (!requestImage.getImage4().substring(requestImage.getImage4().length() - 1).equals(".")) {
            response.add(requestImage.getImage4());
        }

        if (!requestImage.getImage5().substring(requestImage.getImage5().length() - 1).equals(".")) {
            response.add(requestImage.getImage5());
        }

        if (!requestImage.getImage6().substring(requestImage.getImage6().length() - 1).equals(".")) {
            response.add(requestImage.getImage6());
        }

        if (!requestImage.getImage7().substring(requestImage.getImage7().length() - 1).equals(".")) {
            response.add(requestImage.getImage7());
        }

        if (!requestImage.getImage8().substring(requestImage.getImage8().length() - 1).equals(".")) {
            response.add(requestImage.getImage8());
        }

        if (!requestImage.getImage9().substring(requestImage.getImage9().length() - 1).equals(".")) {
            response.add(requestImage.getImage9());
        }

        if (!requestImage.getImage10().substring(requestImage.getImage10().length() - 1).equals(".")) {
            response.add(requestImage.getImage10());
        }

        return response;
    }

    /**
     * The order matters. The views must be found before the listeners are set and before
     * getRequestDetail can fill them, and the preference resets come first so that the earlier
     * request's data is not read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requets_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Work-in-Progress");

        // clear prefs machines
        PreferencesUtil.saveToPrefs(getApplicationContext(), "machine_details", "");
        // Asks for the location and storage permissions in one prompt. The photo button checks
        // READ_EXTERNAL_STORAGE again when clicked, because the user can deny it here.
        storagePermission23();

        // The suffix is "_" followed by the current time in milliseconds, for example "_12345". It
        // ties this screen to one voice file name, such as voice_12345.3gpp.
        this.randomNum = "_" + String.valueOf(System.currentTimeMillis());
        Log.d("random", this.randomNum);


        // The location is read once, when the screen opens. If it can't be read, lat and lang stay
        // "0.0" and are sent as-is by the location update.
        gps = new GPSTracker(RequestDetailActivity.this);
        gps.getLocation();

        // clear old audio prefs
        PreferencesUtil.saveToPrefs(getApplicationContext(), "voice_note", "no");

        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            lat = String.valueOf(latitude);
            lang = String.valueOf(longitude);
        } else {
            gps.showSettingsAlert();
        }

        Intent intent = getIntent();
        // work is only passed on to the menu screens. workId identifies the request in every
        // server call made from this screen.
        work = new Gson().fromJson(intent.getStringExtra(ONHOLD_INFO), Work.class);
        workId = intent.getStringExtra("workId");
        action = intent.getStringExtra("action");
        engg_id = intent.getStringExtra("engg_id");
        engg_ack = intent.getStringExtra("engg_ack");

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        qcLayout = (LinearLayout) findViewById(R.id.qcLayout);
        ackLayout = (LinearLayout) findViewById(R.id.ackLayout);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        accengLayout = (LinearLayout) findViewById(R.id.accengLayout);
        ll_add_voice = (LinearLayout) findViewById(R.id.ll_add_voice);
        ll_add_charges = (LinearLayout) findViewById(R.id.ll_add_charges);
        ll_additional_charges = (LinearLayout) findViewById(R.id.ll_additional_charges);
        request_id = (TextView) findViewById(R.id.request_id);
        callsName = (TextView) findViewById(R.id.callsName);
        request_date = (TextView) findViewById(R.id.request_date);
        company_name = (TextView) findViewById(R.id.company_name);
        contact_name = (TextView) findViewById(R.id.contact_name);
        machine_status = (TextView) findViewById(R.id.machine_status);
        serial_no = (TextView) findViewById(R.id.serial_no);
        model_no = (TextView) findViewById(R.id.model_no);
        engineer_name = (TextView) findViewById(R.id.engineer_name);
        address = (TextView) findViewById(R.id.address);
        area = (TextView) findViewById(R.id.area);
        pincode = (TextView) findViewById(R.id.pincode);
        mobile = (TextView) findViewById(R.id.mobile);
        landline = (TextView) findViewById(R.id.landline);
        location_coordinates = (TextView) findViewById(R.id.location_coordinates);
        accengineer_name = (TextView) findViewById(R.id.accengineer_name);
        callsRv = (RecyclerView) findViewById(R.id.callsRv);
        imagesRv = (RecyclerView) findViewById(R.id.imagesRv);

        total = (TextView) findViewById(R.id.total);
        txtProblem = (TextView) findViewById(R.id.problem);
        time_in = (TextView) findViewById(R.id.time_in);

        eng_notes = (EditText) findViewById(R.id.eng_notes);
        eng_solution = (EditText) findViewById(R.id.eng_solution);
        edAdditional = (EditText) findViewById(R.id.edAdditional);
        edAdditionalName = (EditText) findViewById(R.id.edAdditionalName);
        mapNavigation = (ImageView) findViewById(R.id.mapNavigation);
        mapUpdation = (ImageView) findViewById(R.id.mapUpdation);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        timeIcon = (ImageView) findViewById(R.id.timeIcon);
        radio = (RadioGroup) findViewById(R.id.radioGroup);
        radioAck = (RadioGroup) findViewById(R.id.radioGroupAck);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        addButton = (ImageView) findViewById(R.id.addButton);
        rbAccept = (RadioButton) findViewById(R.id.rbAccept);
        rbReject = (RadioButton) findViewById(R.id.rbReject);
        rbLater = (RadioButton) findViewById(R.id.rbLater);
        btnspares = (Button) findViewById(R.id.add_spares);
        btnAddImages = (Button) findViewById(R.id.add_photo);
        add_voice = (Button) findViewById(R.id.add_voice);
        add_charges = (Button) findViewById(R.id.add_charges);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_images);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_calls = (LinearLayout) findViewById(R.id.ll_calls);
        reassignLayout = (LinearLayout) findViewById(R.id.reassignLayout);
        reassignName = (TextView) findViewById(R.id.reassignName);
        photoGridView = (MyGridView) findViewById(R.id.photoGridView);
        // Starts empty, so showChargesDialog has a list even before the detail reply replaces it.
        serviceChargesList = new ArrayList<>();

        dateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date has to be set first; showTimeInCalendar stores it in strTimeinDate, and
                // the time icon checks that field.
                showTimeInCalendar();
            }
        });

        timeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time needs a date because time_in shows the date, a space, then the time.
                if (strTimeinDate.isEmpty()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Date Required.")
                            .show();
                } else {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(RequestDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour, min;
                            // Pads hour and minute to two digits; 9 and 5 give "09:05:00".
                            hour = String.valueOf(selectedHour < 10 ? "0" + selectedHour : selectedHour);
                            min = String.valueOf(selectedMinute < 10 ? "0" + selectedMinute : selectedMinute);
                            strTimeinTime = hour + ":" + min + ":00";
                            time_in.setText(strTimeinDate + " " + strTimeinTime);
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        // The total updates as the additional charge is typed. setTotal parses this field with
        // Integer.parseInt, so it must hold an integer.
        edAdditional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTotal();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The machine list comes from the preference written by requestDetailCallBack.
                // RDresponse must already be loaded, since its branch, request and customer ids go
                // to AddMachineActivity.
                String mList = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");

                MachineDetails[] machineDetailsArray = new Gson().fromJson(mList, MachineDetails[].class);
                ArrayList<MachineDetails> list = new ArrayList<>(Arrays.asList(machineDetailsArray));

                Intent intent = new Intent(RequestDetailActivity.this, AddMachineActivity.class);
                intent.putExtra("machine", (Serializable) list);
                intent.putExtra("br_id", RDresponse.getBr_id());
                intent.putExtra("req_id", RDresponse.getRequest_id());
                intent.putExtra("cust_id", RDresponse.getCust_id());
                intent.putExtra("workId", workId);
                startActivity(intent);

            }
        });

        add_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // voice_note is "no" after onCreate and "yes" once a note exists. uploadFile
                // attaches the audio only for "yes". randomNum is passed so the recorder and the
                // upload use the same suffix.
                String isAudio = PreferencesUtil.getFromPrefs(getApplicationContext(), "voice_note", "");

                Intent i = new Intent(RequestDetailActivity.this, SendVoiceNoteActivity.class);
                i.putExtra("send", isAudio);
                i.putExtra("random", randomNum);
                i.putExtra("voice", (Serializable) RDresponse.getVoice_notes());
                startActivity(i);

            }
        });

        add_charges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The charges dialog opens only when at least one machine is stored. The machine
                // count is passed so the adapter can size its rows.
                String mList = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");

                MachineDetails[] machineDetailsArray = new Gson().fromJson(mList, MachineDetails[].class);
                List<MachineDetails> list = new ArrayList<>(Arrays.asList(machineDetailsArray));

                if (list.size() > 0) {
                    showChargesDialog(list.size());
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Add Machines.")
                            .show();
                }
            }
        });

        mapUpdation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation, then sends the coordinates read in onCreate for this
                // workId. The reply goes to callBack; offline, callBack shows its alert instead.
                SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("Warning !!!")
                        .setContentText("Are You Sure to Update the Location ?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                if (SyndicateApplication.getInstance().isOnline()) {
                                    UpdateLocationRequest request = new UpdateLocationRequest(getApplicationContext());
                                    callBack.startProgressDialog("Loading..", "Please Wait...");
                                    request.update(workId, lat, lang, callBack);
                                } else {
                                    callBack.showAlertBox();
                                }

                            }
                        })
                        .show();

            }
        });


        mapNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates come from the detail reply; an empty value or "0.0" in either
                // one counts as having no location.
                if (!strLatitute.isEmpty() && !strLatitute.equals("0.0") && !strLangtitude.isEmpty()
                        && !strLangtitude.equals("0.0")) {
                    String uri = "http://maps.google.com/maps?q=loc:" + strLatitute + "," + strLangtitude;
                    Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // The maps URL opens in whatever app handles ACTION_VIEW for it. NEW_TASK
                    // starts that app in a task of its own.
                    mapsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mapsIntent);
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Location Not Available")
                            .show();
                }
            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        callsRv.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        imagesRv.setLayoutManager(manager1);

        btnAddImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding stops once exactly ten paths are held. If the storage permission is not
                // granted, the click does nothing.
                if (imagePaths.size() == 10) {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("limit is 10 photos only")
                            .show();
                } else if (ActivityCompat.checkSelfPermission(RequestDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    PopupMenu popup = new PopupMenu(RequestDetailActivity.this, imagesLayout);
                    popup.inflate(R.menu.menu_popup);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // userChoosenTask is set before the picker starts, because both result
                            // handlers drop a result while it is still "".
                            switch (item.getItemId()) {
                                case R.id.camera:
                                    userChoosenTask = "Take Photo";
                                    cameraIntent();
                                    return true;
                                case R.id.gallery:
                                    userChoosenTask = "Choose from Library";
                                    galleryIntent();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();

                }
            }
        });

        // Loads the request; the views stay empty until requestDetailCallBack runs.
        getRequestDetail();

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice depends on the button's position in the group, not its id: 0 opens
                // the on-hold dialog and 1 opens the job-done dialog. After clearCheck, the id is
                // -1, no view is found, the index is -1, and no dialog opens.
                View radioButton = radio.findViewById(checkedId);
                int index = radio.indexOfChild(radioButton);
                switch (index) {
                    case 0:// first button
                        showOnholdDialog();
                        break;
                    case 1:// secondbutton
                        showJobDoneDialog();
                        break;
                }
            }
        });

        radioAck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each acknowledgement sets strAck and hides the work-input sections. "reject"
                // also asks for a reason, and a cleared group sets strAck back to "", which the OK
                // button rejects.
                if (checkedId == R.id.rbAccept) {
                    strAck = "accept";

                    btnspares.setVisibility(View.GONE);
                    btnAddImages.setVisibility(View.GONE);
                    add_voice.setVisibility(View.GONE);
                    add_charges.setVisibility(View.GONE);
                    ll_additional_charges.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    ll_calls.setVisibility(View.GONE);
                    qcLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rbReject) {
                    strAck = "reject";
                    showReasonDialog();

                    btnspares.setVisibility(View.GONE);
                    btnAddImages.setVisibility(View.GONE);
                    add_voice.setVisibility(View.GONE);
                    add_charges.setVisibility(View.GONE);
                    ll_additional_charges.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    ll_calls.setVisibility(View.GONE);
                    qcLayout.setVisibility(View.GONE);

                } else if (checkedId == R.id.rbLater) {
                    strAck = "later";

                    btnspares.setVisibility(View.GONE);
                    btnAddImages.setVisibility(View.GONE);
                    add_voice.setVisibility(View.GONE);
                    add_charges.setVisibility(View.GONE);
                    ll_additional_charges.setVisibility(View.GONE);
                    ll_calls.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    qcLayout.setVisibility(View.GONE);

                } else {
                    strAck = "";
                }
            }
        });

        // Status codes: rb1 (on hold) sends "9", rb2 (job done) sends "16", and no choice sends
        // "1". After an "accept" launch, initialSubmit is "done" and the time-in date and time are
        // also required; otherwise only an acknowledgement is needed.
        button = (Button) findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notes and solution are read here, just before validation, so statusUpdate sends
                // what the fields hold at submit time.
                strHoldNotes = eng_notes.getText().toString().trim();
                strHoldSolution = eng_solution.getText().toString().trim();

                if (!initialSubmit.isEmpty() && !initialSubmit.equals("")) {

                    if (radio.getCheckedRadioButtonId() == R.id.rb1) {
                        strStatus = "9";
                    } else if (radio.getCheckedRadioButtonId() == R.id.rb2) {
                        strStatus = "16";
                    } else {
                        strStatus = "1";
                    }

                    if (strAck.equals("") || strAck.isEmpty()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("Warning !!!")
                                .setContentText("Select Acknowledgement").show();
                    } else if (strTimeinDate.equals("") || strTimeinDate.isEmpty()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("Warning !!!")
                                .setContentText("Date & Time In  Required")
                                .show();
                    } else if (strTimeinTime.equals("") || strTimeinTime.isEmpty()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("Warning !!!")
                                .setContentText("Date & Time In Required")
                                .show();
                    } else {
                        statusUpdate();
                    }

                } else {
                    if (radio.getCheckedRadioButtonId() == R.id.rb1) {
                        strStatus = "9";
                    } else if (radio.getCheckedRadioButtonId() == R.id.rb2) {
                        strStatus = "16";
                    } else {
                        strStatus = "1";
                    }

                    if (strAck.equals("") || strAck.isEmpty()) {
                        SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("Warning !!!")
                                .setContentText("Select Acknowledgement").show();
                    } else {
                        statusUpdate();
                    }
                }
            }
        });

    }

    /**
     * Only RESULT_OK results are used; a cancelled camera or gallery leaves imagePaths unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * If any one of the four permissions is missing, all four are requested together under
     * SDCARD_PERMISSION.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void storagePermission23() {
        if (ContextCompat.checkSelfPermission(RequestDetailActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(RequestDetailActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(RequestDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(RequestDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    RequestDetailActivity.this,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    SDCARD_PERMISSION);

        }
    }

    /**
     * Opens a chooser over the shared image store; the picked URI comes back with SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"), SELECT_FILE);

    }

    /**
     * Starts the camera only when an app can handle the capture intent and the output file was
     * created. If createImageFile throws, nothing starts and the user gets no message. The
     * FileProvider URI lets the camera app write the full-size photo into the app's file.
     */
    private void cameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(RequestDetailActivity.this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                Uri photoURI = FileProvider.getUriForFile(RequestDetailActivity.this,
                        "com.fenvidor.synservice.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Creates an empty temp JPEG in the app's external pictures folder, named
     * "IMG_yyyyMMdd_HHmmss_" plus a suffix chosen by File.createTempFile. It stores the path in
     * destination, which onCaptureImageResult reads, so each result belongs to the most recent
     * capture.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        destination = new File(imageFilePath);
        return image;
    }

    /**
     * The photo is read from destination and not from data, because the camera wrote it through
     * EXTRA_OUTPUT. The bitmap is inserted into the shared image store, and that store's file
     * path, not destination, is what imagePaths receives. destination is then rewritten with the
     * JPEG bytes at quality 90.
     */
    private void onCaptureImageResult(Intent data) {

        if (userChoosenTask.equals("Take Photo") || userChoosenTask.equals("Choose from Library")) {

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(destination.getAbsolutePath(), bitmapOptions);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            imgPathOne = getRealPathFromURI(getImageUri(getApplicationContext(), bitmap));

            imagePaths.add(imgPathOne);

            FileOutputStream fo;
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            loadRequestImages();
        }
    }


    /**
     * MediaStore.Images.Media.insertImage saves the bitmap to the shared image store under the
     * title "Title" and returns its content URI as a string, which is parsed here.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Turns a content URI into a file path by reading the DATA column of the first row of the
     * query.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;

    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        // Resolves the picked URI to a file path through the DATA column; the path is added only
        // when the selection came from the popup menu.
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(projection[0]);
        String selectedImagePath = cursor.getString(column_index);
        cursor.close();

        if (userChoosenTask.equals("Take Photo") || userChoosenTask.equals("Choose from Library")) {
            imagePaths.add(selectedImagePath);
            loadRequestImages();
        }
    }


    /**
     * Online, it asks for the detail of workId; offline, it shows the callback's alert, and the
     * screen stays empty.
     */
    public void getRequestDetail() {
        if (SyndicateApplication.getInstance().isOnline()) {
            RequestDetailRequest request = new RequestDetailRequest(getApplicationContext());
            request.getRequest(workId, requestDetailCallBack);
        } else {
            requestDetailCallBack.showAlertBox();
        }
    }

    private final BaseCallBack<JSONObject> requestDetailCallBack = new BaseCallBack<JSONObject>(RequestDetailActivity.this) {

        @Override
        public void onDataReady(JSONObject jsonObject) {

            Log.d("res : ", jsonObject.toString());

            // RDresponse stays in a field because later clicks read it: add machine, voice note,
            // and the call parameters in statusUpdate. A status other than "1" changes nothing on
            // screen.
            RDresponse = new Gson().fromJson(jsonObject.toString(), RequestDetail.class);
            if (RDresponse.getStatus().equals("1")) {

                // service charges
                serviceChargesList = RDresponse.getMachine_service_cat();

                if (RDresponse.getMachineDetails() != null && RDresponse.getMachineDetails().size() > 0) {
                    // Every machine from the server gets addition_flag "0", and statusUpdate sends
                    // this flag back for each machine.
                    for (int i = 0; i < RDresponse.getMachineDetails().size(); i++) {
                        RDresponse.getMachineDetails().get(i).setAddition_flag("0");
                    }
                }

                // Stored as an array, an empty one when the call has no machines, as every reader expects.
                PreferencesUtil.saveToPrefs(getApplicationContext(), "machine_details", new Gson().toJson(
                        RDresponse.getMachineDetails() == null ? new ArrayList<MachineDetails>() : RDresponse.getMachineDetails()));

                String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                final LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

                // "view" is read-only: it fills the header and contact fields and hides every
                // input section and the OK button. Machine status, serial number, model and
                // problems are not filled in this branch.
                if (action.equals("view")) {
                    request_id.setText("Request Id : " + RDresponse.getRequest_id());
                    request_date.setText(RDresponse.getRequest_date());
                    company_name.setText(RDresponse.getCompany_name());
                    contact_name.setText(RDresponse.getContact_name());

                    accengineer_name.setText(RDresponse.getAccepted_engg_name());

                    // Names are joined with a trailing comma, so "A" and "B" become "A,B,".
                    if (RDresponse.getReassigned_emps() != null && RDresponse.getReassigned_emps().size() > 0) {
                        reassignLayout.setVisibility(View.VISIBLE);

                        String empNames = "";

                        for (int i = 0; i < RDresponse.getReassigned_emps().size(); i++) {
                            empNames = empNames + RDresponse.getReassigned_emps().get(i).getReassigned_emp_name() + ",";
                        }

                        reassignName.setText(empNames);
                    } else {
                        reassignLayout.setVisibility(View.GONE);
                    }

                    // time_in must be non-null and hold a date and a time separated by a space;
                    // strTime[1] throws when there is no space.
                    if (!RDresponse.getTime_in().isEmpty()) {
                        time_in.setText(RDresponse.getTime_in());

                        String strTime[] = RDresponse.getTime_in().split(" ");
                        if (strTime != null && strTime.length > 0) {
                            strTimeinDate = strTime[0];
                            strTimeinTime = strTime[1];
                        }

                    }

                    address.setText(RDresponse.getAddress());
                    area.setText(RDresponse.getArea_name());
                    pincode.setText(RDresponse.getPincode());
                    mobile.setText(RDresponse.getCust_mobile());

                    landline.setText(RDresponse.getLandline());


                    // The two coordinate strings are kept for the map navigation button.
                    location_coordinates.setText(RDresponse.getLatitude() + "," + RDresponse.getLongitude());
                    strLatitute = RDresponse.getLatitude();
                    strLangtitude = RDresponse.getLongitude();

                    engineer_name.setText(RDresponse.getEmp_name());
                    model_id = RDresponse.getModelid();
                    sNo = RDresponse.getSerial_no();
                    order_row_id = RDresponse.getOrder_row_id();
                    strReqId = RDresponse.getRequest_id();
                    mId = RDresponse.getModelid();

                    btnspares.setVisibility(View.GONE);
                    btnAddImages.setVisibility(View.GONE);
                    add_voice.setVisibility(View.GONE);
                    add_charges.setVisibility(View.GONE);
                    ll_additional_charges.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    ll_calls.setVisibility(View.GONE);
                    ackLayout.setVisibility(View.GONE);
                    qcLayout.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);

                } else {
                    // The editing modes fill the same header as "view", plus the machine fields
                    // and the problem list.
                    request_id.setText("Request Id : " + RDresponse.getRequest_id());
                    request_date.setText(RDresponse.getRequest_date());
                    company_name.setText(RDresponse.getCompany_name());
                    contact_name.setText(RDresponse.getContact_name());

                    accengineer_name.setText(RDresponse.getAccepted_engg_name());

                    if (RDresponse.getReassigned_emps() != null && RDresponse.getReassigned_emps().size() > 0) {
                        reassignLayout.setVisibility(View.VISIBLE);

                        String empNames = "";

                        for (int i = 0; i < RDresponse.getReassigned_emps().size(); i++) {
                            empNames = empNames + RDresponse.getReassigned_emps().get(i).getReassigned_emp_name() + ",";
                        }

                        reassignName.setText(empNames);
                    } else {
                        reassignLayout.setVisibility(View.GONE);
                    }

                    if (!RDresponse.getTime_in().isEmpty()) {
                        time_in.setText(RDresponse.getTime_in());

                        String strTime[] = RDresponse.getTime_in().split(" ");
                        if (strTime != null && strTime.length > 0) {
                            strTimeinDate = strTime[0];
                            strTimeinTime = strTime[1];
                        }

                    }

                    address.setText(RDresponse.getAddress());
                    area.setText(RDresponse.getArea_name());
                    pincode.setText(RDresponse.getPincode());
                    mobile.setText(RDresponse.getCust_mobile());

                    landline.setText(RDresponse.getLandline());


                    location_coordinates.setText(RDresponse.getLatitude() + "," + RDresponse.getLongitude());
                    strLatitute = RDresponse.getLatitude();
                    strLangtitude = RDresponse.getLongitude();

                    machine_status.setText(RDresponse.getMachine_status());
                    serial_no.setText(RDresponse.getSerial_no());
                    model_no.setText(RDresponse.getModel());
                    engineer_name.setText(RDresponse.getEmp_name());
                    model_id = RDresponse.getModelid();
                    sNo = RDresponse.getSerial_no();
                    order_row_id = RDresponse.getOrder_row_id();
                    strReqId = RDresponse.getRequest_id();
                    mId = RDresponse.getModelid();

                    String problems = "";

                    // Problem categories are joined with a trailing comma, the same way as the
                    // reassigned names.
                    if (RDresponse.getMachine_problem() != null && RDresponse.getMachine_problem().size() > 0) {
                        for (int i = 0; i < RDresponse.getMachine_problem().size(); i++) {
                            problems = problems + RDresponse.getMachine_problem().get(i).getProb_category() + ",";
                        }
                    }


                    txtProblem.setText(problems);

                    // "ack" shows only the acknowledgement group; initialSubmit stays "", so the
                    // OK button asks for nothing beyond an acknowledgement.
                    if (action.equals("ack")) {
                        initialSubmit = "";

                        ackLayout.setVisibility(View.VISIBLE);
                        qcLayout.setVisibility(View.GONE);
                    } else if (action.equals("accept")) {

                        // "accept" means the engineer already acknowledged. strAck is fixed to
                        // "accept", and initialSubmit "done" makes the time-in date and time
                        // mandatory. The sections for spares, photos, voice, extra charges,
                        // status, call parameters and QC are shown.
                        ackLayout.setVisibility(View.GONE);

                        if (action.equals("accept")) {

                            initialSubmit = "done";

                            strAck = "accept";

                            btnspares.setVisibility(View.VISIBLE);
                            btnAddImages.setVisibility(View.VISIBLE);
                            add_voice.setVisibility(View.VISIBLE);
                            ll_additional_charges.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.VISIBLE);
                            ll_calls.setVisibility(View.VISIBLE);
                            ackLayout.setVisibility(View.GONE);
                            qcLayout.setVisibility(View.VISIBLE);

                            // The call type title and the call parameter list appear only when the
                            // reply has parameters.
                            if (RDresponse.getCall_parameters() != null && RDresponse.getCall_parameters().size() > 0) {
                                callsName.setText(RDresponse.getService_type());
                                CallsRVA rva = new CallsRVA(RequestDetailActivity.this, RDresponse.getCall_parameters());
                                callsRv.setAdapter(rva);
                            }

                            if (RDresponse.getImagelist() != null && RDresponse.getImagelist().size() > 0) {
                                ImagesRVA rva = new ImagesRVA(RequestDetailActivity.this, RDresponse.getImagelist());
                                imagesRv.setAdapter(rva);
                            }

                        } else if (action.equals("reject")) {
                            initialSubmit = "done";

                            strAck = "reject";

                            btnspares.setVisibility(View.GONE);
                            btnAddImages.setVisibility(View.GONE);
                            add_voice.setVisibility(View.GONE);
                            add_charges.setVisibility(View.GONE);
                            ll_additional_charges.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                            ll_calls.setVisibility(View.GONE);
                            ackLayout.setVisibility(View.GONE);
                            qcLayout.setVisibility(View.GONE);

                        } else if (action.equals("later")) {

                            initialSubmit = "done";

                            strAck = "later";

                            btnspares.setVisibility(View.GONE);
                            btnAddImages.setVisibility(View.GONE);
                            add_voice.setVisibility(View.GONE);
                            add_charges.setVisibility(View.GONE);
                            ll_additional_charges.setVisibility(View.GONE);
                            ll_calls.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.GONE);
                            ackLayout.setVisibility(View.GONE);
                            qcLayout.setVisibility(View.GONE);
                        }
                    }

                    btnspares.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                }

                // Setting the text fires the TextWatcher, which already runs setTotal.
                if (RDresponse.getAdditional_charges() != null) {
                    edAdditional.setText(RDresponse.getAdditional_charges());
                    edAdditionalName.setText(RDresponse.getAdditional_charges_name());
                }

                // Runs again after the view branches so that the total also reflects the machine
                // list just stored and whether the ack section is showing.
                setTotal();


            }

        }
    };

    /**
     * Rebuilds every thumbnail row from imagePaths, so the rows always match the list after an add
     * or a remove.
     */
    private void loadRequestImages() {

        imagesLayout.removeAllViews();

        for (int i = 0; i < imagePaths.size(); i++) {

            View view = getLayoutInflater().inflate(R.layout.request_image_row_item, null);
            ImageView photoView = (ImageView) view.findViewById(R.id.request_image);
            Button btnRemove = (Button) view.findViewById(R.id.remove_photo);

            // The index is captured when the row is built. It stays correct because each removal
            // rebuilds all rows with new indexes.
            final int finalI = i;
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImages(finalI);
                }
            });

            // The sample size keeps doubling while both halved dimensions stay at 200 or more. For
            // 4000x3000: scale 2 (2000x1500 passes), 4, 8, then 4000/8/2=250 but 3000/8/2=187
            // stops it, so scale 8 decodes about 500x375.
            final int IMAGE_MAX_SIZE = 200;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image bounds, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePaths.get(i), options);
            int scale = 1;
            while ((options.outWidth / scale / 2) >= IMAGE_MAX_SIZE &&
                    (options.outHeight / scale / 2) >= IMAGE_MAX_SIZE) {
                scale *= 2;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            // The bitmap field is overwritten on each pass and ends up holding the last thumbnail.
            bitmap = BitmapFactory.decodeFile(imagePaths.get(i), options);

            photoView.setImageBitmap(bitmap);

            imagesLayout.addView(view);
        }
    }

    /**
     * Removes the path at that position and redraws, which also renumbers the remaining rows.
     */
    private void removeImages(int finalI) {
        imagePaths.remove(finalI);
        loadRequestImages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.work_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each menu item opens another screen with the same Work JSON under ONHOLD_INFO; home closes
     * this screen. Every case then falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item1:

                Intent history = new Intent(RequestDetailActivity.this, WorkHistoryActivity.class);
                history.putExtra(ONHOLD_INFO, new Gson().toJson(work).toString());
                startActivity(history);

                break;
            case R.id.item2:
                Intent notes = new Intent(RequestDetailActivity.this, WorkNotesActivity.class);
                notes.putExtra(ONHOLD_INFO, new Gson().toJson(work).toString());
                startActivity(notes);

                break;
            case R.id.item3:
                Intent onhold = new Intent(RequestDetailActivity.this, OnHoldActivity.class);
                onhold.putExtra(ONHOLD_INFO, new Gson().toJson(work).toString());
                startActivity(onhold);

                break;
            case R.id.item4:
                Intent hiscustremarks = new Intent(RequestDetailActivity.this, HisCustRemarksActivity.class);
                hiscustremarks.putExtra(ONHOLD_INFO, new Gson().toJson(work).toString());
                startActivity(hiscustremarks);

                break;
            case R.id.item5:
                Intent hisconotes = new Intent(RequestDetailActivity.this, HisCoNotesActivity.class);
                hisconotes.putExtra(ONHOLD_INFO, new Gson().toJson(work).toString());
                startActivity(hisconotes);

                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // On click of calendar button showing
    private void showCalendar(EditText edText) {

        // Shows a date picker in an alert dialog and writes the chosen date into the given field
        // as yyyy-MM-dd; the on-hold dialog uses it for its date.
        AlertDialog.Builder dialog = new AlertDialog.Builder(RequestDetailActivity.this);
        DatePicker picker = new DatePicker(RequestDetailActivity.this);
        picker.setCalendarViewShown(false);
        dialog.setView(picker);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final DatePicker finalPicker = picker;
        dialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = finalPicker.getYear();
                // getMonth is zero-based, hence the +1. Month 3 and day 7 are padded to "03" and
                // "07".
                int month = finalPicker.getMonth() + 1;
                int day = finalPicker.getDayOfMonth();

                String y = String.valueOf(year);
                String m = String.valueOf(month);
                String d = String.valueOf(day);

                String mm, dd;

                mm = String.valueOf(m.length() == 1 ? "0" + m : m);
                dd = String.valueOf(d.length() == 1 ? "0" + d : d);
                edText.setText(y + "-" + mm + "-" + dd);
            }
        });
        dialog.show();
    }

    /**
     * The on-hold dialog needs a reason. Closing it while the reason is still empty clears the
     * status group, so "on hold" is never left selected without a reason.
     */
    private void showOnholdDialog() {

        onHoldDialog = new Dialog(RequestDetailActivity.this);
        onHoldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        onHoldDialog.setContentView(R.layout.onhold_status);
        onHoldDialog.setCanceledOnTouchOutside(false);

        edDate = (EditText) onHoldDialog.findViewById(R.id.Date);
        reason = (EditText) onHoldDialog.findViewById(R.id.reason);
        Button btnOK = (Button) onHoldDialog.findViewById(R.id.btn_ok);

        Calendar c = Calendar.getInstance();
        // The default is today's date, in the same yyyy-MM-dd form the picker writes.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        datetime = df.format(c.getTime());

        edDate.setText(datetime);

        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar(edDate);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strHoldDate = edDate.getText().toString().trim();
                strHoldReason = reason.getText().toString().trim();

                if (strHoldReason.isEmpty() || strHoldReason.equals("")) {

                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Enter Valid On Hold Reason").show();

                } else {
                    // cancel() also runs the dismiss listener below; with a reason entered, that
                    // listener leaves the selection in place.
                    onHoldDialog.cancel();
                }
            }
        });

        onHoldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // strHoldReason keeps its value from an earlier dialog, so a reason entered before
                // also keeps the selection when the dialog is later closed with the back button.
                if (strHoldReason.isEmpty() || strHoldReason.equals("")) {

                    radio.clearCheck();

                }
                onHoldDialog.cancel();
            }
        });
        onHoldDialog.show();
    }

    /**
     * Works like the on-hold dialog, but for a rejection: the reason goes to strReason, which is
     * sent as reject_reason. An empty reason on close clears the acknowledgement group, and strAck
     * becomes "".
     */
    private void showReasonDialog() {

        reasonDialog = new Dialog(RequestDetailActivity.this);
        reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reasonDialog.setContentView(R.layout.dialog_reason);
        reasonDialog.setCanceledOnTouchOutside(false);
        edReason = (EditText) reasonDialog.findViewById(R.id.reason);
        Button btnOK = (Button) reasonDialog.findViewById(R.id.btn_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strReason = edReason.getText().toString().trim();

                if (strReason.isEmpty() || strReason.equals("")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Enter Valid Reason").show();

                } else {
                    reasonDialog.cancel();
                }
            }
        });

        reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (strReason.isEmpty() || strReason.equals("")) {

                    radioAck.clearCheck();
                }
                reasonDialog.cancel();
            }
        });
        reasonDialog.show();
    }

    /**
     * Builds the whole update body into the jsonObject field. The field is needed because
     * UploadFileToServer reads it later on its background thread. The login reply must already be
     * saved under "response", since its ids are read without a null check.
     */
    public void statusUpdate() {

        String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
        final LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

        jsonObject = new JSONObject();

        JSONArray callParameters = new JSONArray();
        JSONArray mDetails = new JSONArray();

        try {

            jsonObject.put("req_id", workId);
            jsonObject.put("modelid", model_id);
            jsonObject.put("order_row_id", order_row_id);
            jsonObject.put("serial_no", sNo);
            jsonObject.put("user_id", loginResponse.getID());
            jsonObject.put("emp_id", loginResponse.getEmp_id());

            jsonObject.put("eng_ack", strAck);
            jsonObject.put("status", strStatus);
            jsonObject.put("eng_notess", strHoldNotes);
            jsonObject.put("cust_solution", strHoldSolution);

            jsonObject.put("on_hold", strHoldDate);
            jsonObject.put("onhold_reason", strHoldReason);
            jsonObject.put("reject_reason", strReason);

            jsonObject.put("additional_charges_name", edAdditionalName.getText().toString());
            jsonObject.put("additional_charges", edAdditional.getText().toString());
            jsonObject.put("spare_tot", String.valueOf(spare_tot));
            // total_amt is the displayed text, which is "" when the sum is zero or when the ack
            // section is showing.
            jsonObject.put("total_amt", total.getText().toString());
            jsonObject.put("dealer_name", strDealer);
            jsonObject.put("bill_no", strBillNo);

            // time_in is sent as displayed, as "date time", whether it was typed in or loaded from
            // the reply.
            jsonObject.put("time_in", time_in.getText().toString());

            String mList = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");
            MachineDetails[] machineDetailsArray = new Gson().fromJson(mList, MachineDetails[].class);
            List<MachineDetails> mDetailsList = new ArrayList<>(Arrays.asList(machineDetailsArray));

            // Each call parameter is sent as its id and current status, read from the objects held
            // in RDresponse.
            if (RDresponse.getCall_parameters() != null && RDresponse.getCall_parameters().size() > 0) {
                for (int i = 0; i < RDresponse.getCall_parameters().size(); i++) {

                    JSONObject callObj = new JSONObject();
                    callObj.put("id", RDresponse.getCall_parameters().get(i).getId());
                    callObj.put("status", RDresponse.getCall_parameters().get(i).getStatus());

                    callParameters.put(callObj);
                }
            }

            // Each stored machine becomes one object with its identity fields, the selected
            // service charges, QC results and spares.
            if (mDetailsList.size() > 0) {
                for (int m = 0; m < mDetailsList.size(); m++) {
                    JSONObject mObj = new JSONObject();

                    mObj.put("serial_no", mDetailsList.get(m).getSerial_no());
                    mObj.put("indoor_serial_no", mDetailsList.get(m).getIndoor_serial_no());
                    mObj.put("categoryid", mDetailsList.get(m).getCat_id());
                    mObj.put("subcategoryid", mDetailsList.get(m).getSubcat_id());
                    mObj.put("brandid", mDetailsList.get(m).getBrand_id());
                    mObj.put("modelid", mDetailsList.get(m).getModel_id());
                    mObj.put("warranty_date", mDetailsList.get(m).getWarranty_date());
                    mObj.put("machine_status", mDetailsList.get(m).getMachine_status());

                    mObj.put("skills", mDetailsList.get(m).getProblem());
                    mObj.put("service_cat", mDetailsList.get(m).getService_cat());
                    mObj.put("addition_flag", mDetailsList.get(m).getAddition_flag());
                    mObj.put("model_idu", mDetailsList.get(m).getModel_idu());
                    mObj.put("flag_status", mDetailsList.get(m).getFlag_status());

                    JSONArray chargesArray = new JSONArray();

                    if (mDetailsList.get(m).getMachine_service_cat() != null && mDetailsList.get(m).getMachine_service_cat().size() > 0) {
                        for (int j = 0; j < mDetailsList.get(m).getMachine_service_cat().size(); j++) {
                            // Only charges whose selected flag is "1" are sent, which matches the
                            // charges setTotal counts.
                            if (mDetailsList.get(m).getMachine_service_cat().get(j).getSelected().equals("1")) {
                                JSONObject cObj = new JSONObject();

                                // fails on a non-numeric charge before it is sent
                                Integer.parseInt(mDetailsList.get(m).getMachine_service_cat().get(j).getService_charge());

                                cObj.put("service_cat_id", mDetailsList.get(m).getMachine_service_cat().get(j).getService_cat_id());
                                cObj.put("service_charge", mDetailsList.get(m).getMachine_service_cat().get(j).getService_charge());
                                chargesArray.put(cObj);
                            }
                        }
                    }
                    mObj.put("Service_charges", chargesArray);

                    JSONArray qcArray = new JSONArray();

                    if (mDetailsList.get(m).getQc_parameter_details() != null && mDetailsList.get(m).getQc_parameter_details().size() > 0) {
                        for (int i = 0; i < mDetailsList.get(m).getQc_parameter_details().size(); i++) {
                            JSONObject qcObj = new JSONObject();
                            qcObj.put("QC_Master_Id", mDetailsList.get(m).getQc_parameter_details().get(i).getQc_master_id());
                            qcObj.put("Result_qc_value", mDetailsList.get(m).getQc_parameter_details().get(i).getResult_qc_value());
                            qcArray.put(qcObj);
                        }
                    }
                    mObj.put("qc_parameter_details", qcArray);

                    JSONArray spareArray = new JSONArray();

                    if (mDetailsList.get(m).getSpare_Details() != null && mDetailsList.get(m).getSpare_Details().size() > 0) {
                        for (int i = 0; i < mDetailsList.get(m).getSpare_Details().size(); i++) {
                            JSONObject spareObj = new JSONObject();

                            // For a custom spare, spare_name carries the literal "others" and
                            // other_spare_name carries the typed name; otherwise spare_name
                            // carries the spare id.
                            if (mDetailsList.get(m).getSpare_Details().get(i).getSpare_name().equals("others")) {
                                spareObj.put("spare_name", mDetailsList.get(m).getSpare_Details().get(i).getSpare_name());
                            } else {
                                spareObj.put("spare_name", mDetailsList.get(m).getSpare_Details().get(i).getSpare_id());
                            }

                            // Null optional values become "", because JSONObject.put with a null
                            // value removes the key, and these keys must be present.
                            spareObj.put("other_spare_name", mDetailsList.get(m).getSpare_Details().get(i).getOther_spare_name() != null ? mDetailsList.get(m).getSpare_Details().get(i).getOther_spare_name() : "");
                            spareObj.put("spare_qty", mDetailsList.get(m).getSpare_Details().get(i).getSpare_qty());
                            spareObj.put("amt", mDetailsList.get(m).getSpare_Details().get(i).getAmt());
                            spareObj.put("disc_amt", mDetailsList.get(m).getSpare_Details().get(i).getDisc_amt() != null ? mDetailsList.get(m).getSpare_Details().get(i).getDisc_amt() : "");
                            spareObj.put("warranty_claim_status", mDetailsList.get(m).getSpare_Details().get(i).getWarranty_claim_status());
                            spareObj.put("desc_failure", mDetailsList.get(m).getSpare_Details().get(i).getDesc_failure());
                            spareObj.put("why_failure", mDetailsList.get(m).getSpare_Details().get(i).getWhy_failure());
                            spareObj.put("correct_action", mDetailsList.get(m).getSpare_Details().get(i).getCorrect_action());
                            spareObj.put("new_installation", mDetailsList.get(m).getSpare_Details().get(i).getNew_installation() != null ? mDetailsList.get(m).getSpare_Details().get(i).getNew_installation() : "");
                            spareObj.put("unit_price", mDetailsList.get(m).getSpare_Details().get(i).getUnit_price() != null ? mDetailsList.get(m).getSpare_Details().get(i).getUnit_price() : "");

                            spareArray.put(spareObj);
                        }
                    }

                    mObj.put("Spares_list", spareArray);
                    mDetails.put(mObj);
                }
            }

            jsonObject.put("Call_Parameters", callParameters);
            jsonObject.put("machineDetails", mDetails);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("json", jsonObject.toString());

        // Offline, nothing is sent and the status callback shows its alert.
        if (SyndicateApplication.getInstance().isOnline()) {
            new UploadFileToServer().execute();
        } else {
            statusUpdateCallback.showAlertBox();
        }
    }

    /**
     * Uploading the file to server
     */
    class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        /**
         * A horizontal progress bar from 0 to 100 that the user can't cancel; onProgressUpdate
         * fills it during the upload.
         */
        @Override
        protected void onPreExecute() {
            // setting progress bar to zero
            progressdialog = new ProgressDialog(RequestDetailActivity.this);
            progressdialog.setProgress(0);
            progressdialog.setIndeterminate(false);
            progressdialog.setTitle("Loading. Please wait...");
            progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressdialog.setCancelable(false);
            progressdialog.setMax(100);
            progressdialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating progress bar value
            progressdialog.setProgress(progress[0]);
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        /**
         * Posts a multipart request to the base URL plus "update_service_request". It returns the
         * body on HTTP 200; otherwise it returns an error text or the exception text, which
         * showAlert tells apart by trying to parse it.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.base_url) + "update_service_request");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percent sent so far. For example, 250000 of 1000000 bytes gives
                                // 25. totalSize is set before the request runs, so it holds the
                                // full length during the transfer.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                for (int i = 0; i < imagePaths.size(); i++) {

                    File sourceFile = new File(imagePaths.get(i));
                    // Part names start at 1, so the first path is sent as "image1".
                    entity.addPart("image" + (i + 1), new FileBody(sourceFile));
                }

                // The JSON built by statusUpdate goes in the text part "update_req".
                entity.addPart("update_req", new StringBody(jsonObject.toString()));


                String isAudio = PreferencesUtil.getFromPrefs(getApplicationContext(), "voice_note", "");

                if (!isAudio.isEmpty() && isAudio.equals("yes")) {
                    // The voice file is looked up under Audios in external storage, with the same
                    // randomNum suffix that was handed to SendVoiceNoteActivity, for example
                    // voice_12345.3gpp.
                    String voiceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audios/voice" + randomNum + ".3gpp";

                    File voiceFile = new File(voiceFilePath);

                    Log.d("file_size", "" + voiceFile.length());

                    entity.addPart("voice_notes", new FileBody(voiceFile));
                }


                // The length is read after every part has been added, so the percentages above are
                // measured against the whole body.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    // A status other than 200 is reported as plain text, not JSON.
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the upload; it closes the progress dialog before
            // showAlert shows the result.
            Log.e("TAG", "Response from server: " + result);

            // showing the server response in an alert dialog

            progressdialog.dismiss();
            System.out.println(result);
            showAlert(result);
            super.onPostExecute(result);
        }

    }

    /**
     * Status "1" shows the server text, and its confirm button clears the spares preference and
     * closes the screen. Any other status shows the text as an error.
     */
    private final BaseCallBack<JSONObject> statusUpdateCallback = new BaseCallBack<JSONObject>(this) {
        @Override
        public void onDataReady(JSONObject jsonObject) {

            StatusUpdateModel res = new Gson().fromJson(jsonObject.toString(), StatusUpdateModel.class);
            if (res.getStatus().equals("1")) {
                final SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText("Success !!!")
                        .setContentText(res.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                PreferencesUtil.removePrefs(getApplicationContext(), "spares_detail");
                                sDialog.dismiss();
                                finish();

                            }
                        })
                        .show();

            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
                dialog.setContentText(res.getResponse()).show();
            }

        }
    };

    /**
     * On status "1", the reply text is saved for the happy code success dialog. Any status other
     * than "16" closes the screen after confirmation, and "16" asks for the happy code instead.
     */
    void showAlert(String response) {

        StatusUpdateModel res;
        try {
            res = new Gson().fromJson(response.toString(), StatusUpdateModel.class);
        } catch (JsonSyntaxException e) {
            // A failed upload hands on its error text, not a JSON reply.
            new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.ERROR_TYPE).setContentText(response).show();
            return;
        }
        if (res.getStatus().equals("1")) {
            strUpdateResponse = res.getResponse();

            // strStatus is the code chosen by the OK button, so only the job-done choice leads
            // here to the happy code step.
            if (!strStatus.equals("16")) {

                final SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText("Success !!!")
                        .setContentText(res.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                PreferencesUtil.removePrefs(getApplicationContext(), "spares_detail");
                                sDialog.dismiss();
                                finish();
                            }
                        })
                        .show();

            } else {
                // The invoice follows once the happy code is accepted.
                showHappyCodeDialog();
            }

        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setContentText(res.getResponse()).show();
        }
    }

    /**
     * The dialog can't be closed by back or by an outside tap. It stays open until a feedback
     * reply succeeds and the screen finishes; after a failure, the engineer can enter the code
     * again.
     */
    void showHappyCodeDialog() {
        happyCodeDialog = new Dialog(RequestDetailActivity.this);
        happyCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        happyCodeDialog.setContentView(R.layout.dialog_happy_code);
        happyCodeDialog.setCancelable(false);
        happyCodeDialog.setCanceledOnTouchOutside(false);

        final EditText edHappyCode = (EditText) happyCodeDialog.findViewById(R.id.happy_code);
        Button btnOK = (Button) happyCodeDialog.findViewById(R.id.btn_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String codeTxt = edHappyCode.getText().toString();
                if (codeTxt.isEmpty()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText("Enter Happy Code").show();
                } else {
                    String response = PreferencesUtil.getFromPrefs(getApplicationContext(), "response", "");
                    final LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

                    FeedbackRequest request = new FeedbackRequest();
                    happyCodeCallBack.startProgressDialog("Please wait...", "Loading...");
                    // Sends the workId, the typed code, the fixed status "16" and the engineer's
                    // emp id; the reply goes to happyCodeCallBack.
                    request.feedback(workId, codeTxt, "16", loginResponse.getEmp_id(), happyCodeCallBack);
                }

            }
        });

        happyCodeDialog.show();
    }

    /**
     * The adapter gets the charge catalogue and the machine count. Submit and close behave the
     * same: both recompute the total from the machine_details preference, then close the dialog.
     */
    private void showChargesDialog(final int mSize) {
        chargesDialog = new Dialog(RequestDetailActivity.this);
        chargesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chargesDialog.setContentView(R.layout.dialog_charges);
        chargesDialog.setCanceledOnTouchOutside(false);
        chargesDialog.setCancelable(false);
        RecyclerView chargesRv = (RecyclerView) chargesDialog.findViewById(R.id.chargesRv);
        Button submit = (Button) chargesDialog.findViewById(R.id.submit);
        RelativeLayout closeLayout = (RelativeLayout) chargesDialog.findViewById(R.id.closeLayout);
        LinearLayoutManager manager = new LinearLayoutManager(RequestDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chargesRv.setLayoutManager(manager);

        // With no charges from the reply, the list stays empty but the dialog still opens.
        if (serviceChargesList != null && serviceChargesList.size() > 0) {
            ChargesRVA cRva = new ChargesRVA(RequestDetailActivity.this, serviceChargesList, mSize);
            chargesRv.setAdapter(cRva);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTotal();
                chargesDialog.cancel();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTotal();
                chargesDialog.cancel();
            }
        });

        chargesDialog.show();

    }

    /**
     * Adds the spare amounts and the selected service charges of every machine whose flag_status
     * is "0", plus the additional charge. For example, spares 500 and 250, a selected charge of
     * 300 and an extra 100 give 1150, with spare_tot 750; a machine flagged "1" adds nothing.
     * Every amount must parse as an integer.
     */
    public void setTotal() {
        int spareTotal = 0, serviceTotal = 0, total_amount = 0;

        String spareList = PreferencesUtil.getFromPrefs(getApplicationContext(), "spares_detail", "");
        if (!spareList.isEmpty() || !spareList.equals("")) {
            // The spares_detail preference, when present, is parsed into addedSpareDetails.
            AddedSpareModel model = new Gson().fromJson(spareList, AddedSpareModel.class);
            addedSpareDetails = model.getSpareDetailModels();
        }

        String mList = PreferencesUtil.getFromPrefs(getApplicationContext(), "machine_details", "");
        if (!mList.isEmpty()) {
            MachineDetails[] machineDetailsArray = new Gson().fromJson(mList, MachineDetails[].class);
            List<MachineDetails> list = new ArrayList<>(Arrays.asList(machineDetailsArray));

            if (list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    // spare amount
                    if (list.get(i).getSpare_Details() != null && list.get(i).getSpare_Details().size() > 0) {
                        // flag_status must be non-null on every machine that has spares, because
                        // equals is called on it.
                        if (list.get(i).getFlag_status().equals("0")) {
                            for (int k = 0; k < list.get(i).getSpare_Details().size(); k++) {
                                spareTotal = spareTotal + Integer.parseInt(list.get(i).getSpare_Details().get(k).getAmt());
                            }
                        }
                    }
                }
            }

            // spare_tot changes only when the machine preference is non-empty; otherwise it keeps
            // its last value.
            spare_tot = spareTotal;
        }

        if (!mList.isEmpty()) {
            MachineDetails[] machineDetailsArray = new Gson().fromJson(mList, MachineDetails[].class);
            List<MachineDetails> list = new ArrayList<>(Arrays.asList(machineDetailsArray));

            if (list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getMachine_service_cat() != null && list.get(i).getMachine_service_cat().size() > 0) {
                        if (list.get(i).getFlag_status().equals("0")) {
                            for (int k = 0; k < list.get(i).getMachine_service_cat().size(); k++) {
                                if (list.get(i).getMachine_service_cat().get(k).getSelected().equals("1")) {
                                    serviceTotal = serviceTotal + Integer.parseInt(list.get(i).getMachine_service_cat().get(k).getService_charge());
                                }
                            }
                        }
                    }
                }

            }
        }

        total_amount = serviceTotal + spareTotal;

        if (!edAdditional.getText().toString().isEmpty()) {
            // The additional charge is trimmed before parsing and must be an integer.
            total_amount = total_amount + Integer.parseInt(edAdditional.getText().toString().trim());
        }


        // While the ack section shows, the total is blank whatever the sum is; a sum of zero or
        // less is also shown blank.
        if (ackLayout.getVisibility() == View.VISIBLE) {

            total.setText("");

        } else {
            if (total_amount > 0) {
                total.setText(String.valueOf(total_amount));
            } else {
                total.setText("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes on every return to this screen, for example after AddMachineActivity, since
        // other screens change the machine and spares preferences.
        setTotal();
    }

    /**
     * The job-done dialog needs both a dealer name and a bill number. These are sent as
     * dealer_name and bill_no, and closing the dialog without both clears the status group.
     */
    private void showJobDoneDialog() {

        jobDoneDialog = new Dialog(RequestDetailActivity.this);
        jobDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        jobDoneDialog.setContentView(R.layout.dialog_jobdone);
        jobDoneDialog.setCanceledOnTouchOutside(false);

        dealerName = (EditText) jobDoneDialog.findViewById(R.id.dealerName);
        billNo = (EditText) jobDoneDialog.findViewById(R.id.billNo);

        Button btnOK = (Button) jobDoneDialog.findViewById(R.id.btn_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strDealer = dealerName.getText().toString().trim();
                strBillNo = billNo.getText().toString().trim();

                if (strDealer.isEmpty() || strDealer.equals("")) {

                    SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Dealer Name Required.").show();

                } else {
                    if (strBillNo.isEmpty() || strBillNo.equals("")) {
                        SweetAlertDialog dialog = new SweetAlertDialog(RequestDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("Warning !!!")
                                .setContentText("Bill No. Required.")
                                .show();
                    } else {
                        jobDoneDialog.cancel();
                    }
                }
            }
        });

        jobDoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // The selection stays only when both values are non-empty; values kept from an
                // earlier dialog also count.
                if (strDealer.isEmpty() || strBillNo.isEmpty()) {

                    radio.clearCheck();

                }
                jobDoneDialog.cancel();
            }
        });
        jobDoneDialog.show();
    }

    /**
     * Works like showCalendar, but stores the date in strTimeinDate and updates time_in with the
     * current time part. For example, picking March 7 with the default time shows "yyyy-03-07
     * 00:00:00".
     */
    private void showTimeInCalendar() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(RequestDetailActivity.this);
        DatePicker picker = new DatePicker(RequestDetailActivity.this);
        picker.setCalendarViewShown(false);
        dialog.setView(picker);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final DatePicker finalPicker = picker;
        dialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = finalPicker.getYear();
                int month = finalPicker.getMonth() + 1;
                int day = finalPicker.getDayOfMonth();

                String y = String.valueOf(year);
                String m = String.valueOf(month);
                String d = String.valueOf(day);

                String mm, dd;

                mm = String.valueOf(m.length() == 1 ? "0" + m : m);
                dd = String.valueOf(d.length() == 1 ? "0" + d : d);
                // The date is stored separately so that a time picked later can be joined to it.
                strTimeinDate = y + "-" + mm + "-" + dd;
                time_in.setText(strTimeinDate + " " + strTimeinTime);
            }
        });
        dialog.show();
    }


}
