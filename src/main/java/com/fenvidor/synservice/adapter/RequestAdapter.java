/*
 * Binds service requests to list rows and runs a reassign flow from each row. Binding fills the
 * row from the request model and wires three taps: the row opens EditRequestActivity, the voice
 * area opens VoiceHistoryActivity, and the assign area calls reassign. reassign asks for the
 * employee list through empCallBack, which fills the dialog's suggestion field. Picking a
 * suggestion turns the name into an employee id kept in sEmp. Submit sends the request id and that
 * employee id through callBack, whose success path closes the dialog and tells the owner to
 * refresh. The dialog, the employee field, the suggestion list and the picked id are adapter
 * fields shared by these steps, so only one reassign dialog is tracked at a time.
 */
package com.fenvidor.synservice.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.EditRequestActivity;
import com.fenvidor.synservice.activity.VoiceHistoryActivity;
import com.fenvidor.synservice.model.Employees;
import com.fenvidor.synservice.model.EmployeesModel;
import com.fenvidor.synservice.model.ReassignResponse;
import com.fenvidor.synservice.model.RequestModel;
import com.fenvidor.synservice.request.EmployeesRequest;
import com.fenvidor.synservice.request.ReassignRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.ReassignCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> {
    Context context;
    List<RequestModel.RequestWorkList> workLists;
    /**
     * Employee names shown as suggestions; each reassign call replaces it with an empty list, and
     * empCallBack fills it.
     */
    List<String> assignList;
    /**
     * Employees from the last employee response, searched by name to find the id of a picked
     * suggestion.
     */
    List<Employees> employeesList;

    /**
     * The reassign dialog opened last, also closed from callBack's success path.
     */
    Dialog dialog;
    AutoCompleteTextView employee;
    /**
     * sEmp is the picked employee's id and stays empty while no valid pick exists; sEmpName is the
     * last picked suggestion text, which the text watcher compares against.
     */
    String sEmp = "", sEmpName = "";
    /**
     * Owner told to refresh once a reassignment succeeds.
     */
    ReassignCallback reassignCallback;

    /**
     * context must be an Activity, because the constructor casts it for both callbacks; any other
     * Context throws ClassCastException.
     */
    public RequestAdapter(List<RequestModel.RequestWorkList> workLists, Context context, ReassignCallback reassignCallback) {
        this.workLists = workLists;
        this.context = context;
        this.reassignCallback = reassignCallback;
        // The callbacks below were built before context was set.
        empCallBack.setActivity((Activity) context);
        callBack.setActivity((Activity) context);
    }

    /**
     * Swaps in the new list by reference and redraws every row, so the adapter reads the caller's
     * list directly.
     */
    public void updateList(List<RequestModel.RequestWorkList> workLists) {
        this.workLists = workLists;
        notifyDataSetChanged();
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_row_item, parent, false);

        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {

        final RequestModel.RequestWorkList workList = workLists.get(position);

        holder.request_id.setText(workList.getRequest_id());
        // Exact, case-sensitive match on the status name; every other status shows the assignee
        // line.
        if (workList.getStatus_name().equals("Self Closed")) {
            holder.assign_to.setVisibility(View.GONE);
            holder.assign_to.setText("");
        } else {
            holder.assign_to.setVisibility(View.VISIBLE);
            holder.assign_to.setText("Assign To : " + workList.getEmp_name());
        }
        // Each reassigned name is followed by a comma, so names A and B show "Reassign To : A,B,";
        // with no names the line is hidden.
        if (workList.getReassigned_emps() != null && workList.getReassigned_emps().size() > 0) {
            holder.reassign.setVisibility(View.VISIBLE);
            String reassignList = "Reassign To : ";
            for (int i = 0; i < workList.getReassigned_emps().size(); i++) {
                reassignList += workList.getReassigned_emps().get(i).getReassigned_emp_name() + ",";
            }
            holder.reassign.setText(reassignList);
        } else {
            holder.reassign.setVisibility(View.GONE);
        }
        holder.company_name.setText("Customer : " + workList.getCompany_name());
        holder.status.setText(workList.getStatus_name());
        holder.mobile.setText("Mobile : " + workList.getMobile());
        // Models X and Y build "X, Y, " and show as "Model : X, Y"; with no machine details the
        // label stays "Model : ".
        String model_name = "";
        if (workList.getMachineDetails() != null && workList.getMachineDetails().size() > 0)
            for (int i = 0; i < workList.getMachineDetails().size(); i++) {
                model_name += workList.getMachineDetails().get(i).getModel_name() + ", ";
            }
        // drop the trailing ", " when any model was appended
        holder.model_name.setText("Model : " + (model_name.length() >= 2 ? model_name.substring(0, model_name.length() - 2) : model_name));

        // Listeners are set again on every bind and capture this row's model, replacing those left
        // from the item the holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditRequestActivity.class);
                // The whole model goes as the "request" extra, so RequestWorkList has to be
                // Serializable or Parcelable for this putExtra.
                intent.putExtra("request", workList);
                context.startActivity(intent);
            }
        });
        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VoiceHistoryActivity.class);
                // Voice history is keyed by getId, not by the displayed request_id.
                intent.putExtra("reqId", workList.getId());
                context.startActivity(intent);
            }
        });
        holder.assignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reassignment is keyed by the displayed request_id, unlike voice history.
                reassign(workList.getRequest_id());
            }
        });


    }

    @Override
    public int getItemCount() {
        // workLists must not be null, both from the constructor and after updateList.
        return workLists.size();
    }

    /**
     * Opens a new reassign dialog for one request. It first replaces assignList and clears sEmp,
     * so submit warns until a new pick is made. The employee request is sent before the dialog is
     * built; empCallBack fills assignList and sets the adapter on the employee field assigned
     * below.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void reassign(String reqId) {
        assignList = new ArrayList<>();
        sEmp = "";
        new EmployeesRequest().getEmp(empCallBack);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; only the close area or a valid
        // submit does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_reassign);
        // The window resizes for the soft keyboard instead of being covered by it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        RelativeLayout close = (RelativeLayout) dialog.findViewById(R.id.closeLayout);

        employee = (AutoCompleteTextView) dialog.findViewById(R.id.employee);
        employee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field, or changing it from the picked name, drops the selected id,
                // so submit warns again.
                if (!employee.getText().toString().trim().equals(sEmpName)) {
                    sEmp = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        employee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Shows the list on touch before anything is typed; returning false lets the field
                // still handle the touch for focus and cursor.
                employee.showDropDown();
                return false;
            }
        });

        employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                sEmp = "";
                // The picked text is kept so the text watcher can tell when the field is edited
                // away from it.
                sEmpName = parent.getItemAtPosition(position).toString();
                if (!sEmpName.isEmpty() && employeesList != null && employeesList.size() > 0) {
                    for (int i = 0; i < employeesList.size(); i++) {
                        // Compares against the field's trimmed text rather than the picked item.
                        // If names repeat, the last match's id wins, and with no match sEmp stays
                        // empty.
                        if (employeesList.get(i).getEmp_name().equals(employee.getText().toString().trim())) {
                            sEmp = employeesList.get(i).getEmp_id();
                        }
                    }
                }
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty sEmp means nothing valid was picked, or the text was changed after
                // picking.
                if (sEmp.isEmpty()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("Warning !!!")
                            .setContentText("Select Valid Employee.")
                            .show();
                } else {
                    // The dialog closes before the request is sent; callBack reports the result in
                    // its own alert.
                    dialog.cancel();
                    new ReassignRequest(context).reassign(reqId, sEmp, callBack);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Parses the employee response into employeesList and adds each name to the assignList made by
     * the latest reassign call. A null employee list leaves the field without an adapter, while an
     * empty list sets an empty one.
     */
    private BaseCallBack<JSONObject> empCallBack = new BaseCallBack<JSONObject>((Activity) context) {
        @Override
        public void onDataReady(JSONObject object) {
            System.out.println("emp list" + object);
            EmployeesModel employeesModel = new Gson().fromJson(object.toString(), EmployeesModel.class);
            employeesList = employeesModel.getEmployees();
            if (employeesList != null) {
                if (employeesList.size() > 0) {
                    for (int i = 0; i < employeesModel.getEmployees().size(); i++) {
                        assignList.add(employeesModel.getEmployees().get(i).getEmp_name());
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, assignList);
                employee.setAdapter(adapter);
                // Suggestions start after one typed character.
                employee.setThreshold(1);
            }
        }
    };

    /**
     * Status "1" shows the server message in a success alert. Any other status shows it as a
     * warning and does not refresh the owner.
     */
    private final BaseCallBack<JSONObject> callBack = new BaseCallBack<JSONObject>((Activity) context) {

        @Override
        public void onDataReady(JSONObject object) {
            Log.d("LoginRes : ", object.toString());
            ReassignResponse reassignResponse = new Gson().fromJson(object.toString(), ReassignResponse.class);
            if (reassignResponse.getStatus().equals("1")) {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("Success !!!")
                        .setContentText(reassignResponse.getResponse());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                // The local SweetAlertDialog named dialog hides the adapter field,
                                // so the reassign dialog is reached through RequestAdapter.this.
                                RequestAdapter.this.dialog.cancel();
                                // Lets the owner reload the list after the change.
                                reassignCallback.refresh();
                            }
                        })
                        .show();
            } else {
                SweetAlertDialog dialogError = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialogError.setTitleText("Warning !!!")
                        .setContentText("      " + reassignResponse.getResponse())
                        .show();
            }

        }
    };

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    static class RequestViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView request_id, assign_to, company_name, model_name, status, mobile, reassign;
        LinearLayout voiceLayout, assignLayout;

        public RequestViewHolder(View item) {
            super(item);
            this.item = item;
            request_id = (TextView) item.findViewById(R.id.request_id);
            assign_to = (TextView) item.findViewById(R.id.assign_to);
            company_name = (TextView) item.findViewById(R.id.company_name);
            model_name = (TextView) item.findViewById(R.id.model_name);
            status = (TextView) item.findViewById(R.id.status);
            mobile = (TextView) item.findViewById(R.id.mobile);
            voiceLayout = (LinearLayout) item.findViewById(R.id.voiceLayout);
            assignLayout = (LinearLayout) item.findViewById(R.id.assignLayout);
            reassign = (TextView) item.findViewById(R.id.reassign);
        }
    }
}
