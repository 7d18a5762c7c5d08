/*
 * Shows a list of jobs as rows with request id, date, company, model and time in and out, and
 * turns taps into two actions. Tapping the invoice area asks the server for that job's invoice
 * when the device is online. The single shared callback then either opens the returned PDF or
 * warns that no invoice was found. Tapping elsewhere on the row opens the voice history for that
 * job. The adapter keeps the caller's list by reference, not a copy, so the caller must notify it
 * after changing that list.
 */
package com.fenvidor.synservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.ViewPdfActivity;
import com.fenvidor.synservice.activity.VoiceHistoryActivity;
import com.fenvidor.synservice.model.InvoiceModel;
import com.fenvidor.synservice.model.Job;
import com.fenvidor.synservice.request.InvoiceRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JobListRVAdapter extends RecyclerView.Adapter <JobListRVAdapter.TeamHolder> {
    /**
     * Used to start activities and show dialogs, and cast to Activity for the callback, so it must
     * be an Activity.
     */
    Context             context;

    /**
     * This empty list is always replaced by the constructor argument, so getItemCount reads the
     * caller's list.
     */
    List<Job> jobList = new ArrayList<>();

    /**
     * Passing any Context that is not an Activity throws ClassCastException at the cast below.
     */
    public JobListRVAdapter(Context context, List<Job> jobList) {
        this.context = context;
        this.jobList = jobList;
        // The callback below was built before context was set.
        invoiceCallBack.setActivity((Activity) context);

    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_job, parent, false);
        return new TeamHolder(itemView);
    }

    /**
     * One callback serves every row and carries no job of its own, so each response is handled
     * only from what the server returns.
     */
    private final BaseCallBack<JSONObject> invoiceCallBack = new BaseCallBack<JSONObject>((Activity) context) {

        @Override
        public void onDataReady(JSONObject res) {
            Log.d("res : ", res.toString());
            // Gson maps the raw JSON onto InvoiceModel by field name. A status of exactly "1"
            // means an invoice exists, and its response field becomes the "pdf" extra.
            InvoiceModel invoiceModel = new Gson().fromJson(res.toString(), InvoiceModel.class);

            if (invoiceModel.getStatus().equals("1")) {

                Intent intent = new Intent(context, ViewPdfActivity.class);
                intent.putExtra("pdf", invoiceModel.getResponse());
                intent.putExtra("from", "emp");
                context.startActivity(intent);

            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText("Invoice Not Found")
                        .show();
            }
        }

    };

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final Job job = jobList.get(position);

        holder.request_id.setText(job.getRequest_id());
        holder.request_date.setText(job.getRequest_date());
        holder.company_name.setText(job.getCompany_name());
        holder.model.setText(job.getModel());
        holder.timein.setText("Time In : "+job.getTime_in());
        holder.timeout.setText("Time Out : "+job.getTime_out());

        // Listeners are set again on every bind and replace the earlier ones, so a recycled holder
        // acts on the job it now shows.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline the tap does nothing and shows no message.
                if (SyndicateApplication.getInstance().isOnline()) {
                    new InvoiceRequest(context).invoice(job.getId(), invoiceCallBack);
                }
            }
        });

        // The row's root view carries the voice history action, and the job id goes as the "reqId"
        // extra.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VoiceHistoryActivity.class);
                intent.putExtra("reqId", job.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public final View view;
        TextView request_id;
        TextView request_date;
        TextView company_name;
        TextView model;
        RelativeLayout relativeLayout;
        TextView timein;
        TextView timeout;
        /**
         * Each child is looked up once per inflated row, so binding only sets text and listeners.
         */
        TeamHolder(View view) {
            super(view);
            this.view = view;
            request_id = (TextView) this.view.findViewById(R.id.request_id);
            request_date = (TextView) this.view.findViewById(R.id.request_date);
            company_name = (TextView) this.view.findViewById(R.id.company_name);
            model = (TextView) this.view.findViewById(R.id.model);
            relativeLayout = (RelativeLayout) this.view.findViewById(R.id.invoiceLayout);
            timein = (TextView) this.view.findViewById(R.id.timein);
            timeout = (TextView) this.view.findViewById(R.id.timeout);
        }
    }
}
