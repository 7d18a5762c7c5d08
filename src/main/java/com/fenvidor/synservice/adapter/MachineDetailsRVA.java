/*
 * Lists the machines of one work order, showing each machine's details and status and offering
 * quality check, spares and cancellation for active ones. Quality check is handed to the host
 * through QCInterface, and spares open AddSparesActivity. Cancellation runs in a fixed order:
 * tapping the close icon records the row in selected_position, and a dialog collects a non-empty
 * reason. CancelModelRequest then sends it with the work id and serial number, and the shared
 * callback reports the server's answer. On success, once the user confirms, the row is marked
 * inactive, redrawn and the whole list saved to preferences as JSON.
 */
package com.fenvidor.synservice.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.AddSparesActivity;
import com.fenvidor.synservice.model.CancelModelResponse;
import com.fenvidor.synservice.model.MachineDetails;
import com.fenvidor.synservice.request.CancelModelRequest;
import com.fenvidor.synservice.util.BaseCallBack;
import com.fenvidor.synservice.util.PreferencesUtil;
import com.fenvidor.synservice.util.QCInterface;
import com.fenvidor.synservice.util.SyndicateApplication;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class MachineDetailsRVA extends RecyclerView.Adapter<MachineDetailsRVA.TeamHolder> {
    Context             context;
    List<MachineDetails> machineDetailsList;
    QCInterface qcInterface;
    /**
     * The work order id sent with every cancellation; it stays the same for the adapter's life.
     */
    String workId;
    /**
     * Holds only the most recently opened reason dialog, which is the one the success handler
     * cancels.
     */
    Dialog  reasonDialog;
    /**
     * Stays -1 until a close icon is tapped. The success handler indexes the list with it, so a
     * cancel response only makes sense after a tap has set it.
     */
    int selected_position = -1;
    public MachineDetailsRVA(Context context, List<MachineDetails> machineDetailsList
            , QCInterface qcInterface, String workId) {
        this.context = context;
        this.machineDetailsList = machineDetailsList;
        this.workId = workId;
        this.qcInterface = qcInterface;
        // The callback below was built before context was set.
        callBack.setActivity((Activity) context);
    }
    /**
     * Swaps in a new list and redraws all rows. selected_position is not reset, so it keeps its
     * index into the new list.
     */
    public void update(List<MachineDetails> machineDetailsList)
    {
        this.machineDetailsList = machineDetailsList;
        notifyDataSetChanged();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_machine_details, parent, false);
        return new TeamHolder(itemView);
    }

    /**
     * The same callback serves every row, and it learns which machine was cancelled only through
     * selected_position.
     */
    private final BaseCallBack<JSONObject> callBack = new BaseCallBack<JSONObject>((Activity) context) {

        @Override
        public void onDataReady(JSONObject res) {
            Log.d("LoginRes : ", res.toString());
            CancelModelResponse cancelModelResponse = new Gson().fromJson(res.toString(),
                    CancelModelResponse.class);
            // Status "1" is success; in either branch the message shown is the server's response
            // field.
            if (cancelModelResponse.getStatus().equals("1")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(cancelModelResponse.getResponse())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // The reason dialog closes only when the user confirms this alert,
                                // not as soon as the response arrives.
                                reasonDialog.cancel();
                                sweetAlertDialog.dismissWithAnimation();

                                // Flag "1" is what onBindViewHolder reads as inactive, so the
                                // redraw hides that row's controls. Saving the full list under
                                // "machine_details" keeps the change for anything reading that
                                // key.
                                machineDetailsList.get(selected_position).setFlag_status("1");
                                notifyDataSetChanged();
                                PreferencesUtil.saveToPrefs(context, "machine_details",
                                        new Gson().toJson(machineDetailsList));

                            }
                        })
                        .show();
            } else {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Warning !!!")
                        .setContentText(cancelModelResponse.getResponse())
                        .show();

            }

        }

    };
    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final MachineDetails machineDetails = machineDetailsList.get(position);
        holder.serial.setText(machineDetails.getSerial_no());
        holder.cat.setText(machineDetails.getCat_name());
        holder.subcat.setText(machineDetails.getSubcat_name());
        holder.brand.setText(machineDetails.getBrand_name());
        holder.model.setText(machineDetails.getModel_name());
        // A new random colour is picked on every bind, so a row's stripe changes whenever it is
        // rebound, including after notifyDataSetChanged.
        holder.lineview.setBackgroundColor(randomColor());
        // Only "0" and "1" set the status text and controls; any other value leaves them as the
        // recycled holder last had them.
        if (machineDetails.getFlag_status().equals("0")) {
            holder.status.setText("Status : Active");
            holder.qcLayout.setVisibility(View.VISIBLE);
            holder.spareLayout.setVisibility(View.VISIBLE);
            holder.closeImage.setVisibility(View.VISIBLE);
        }else if (machineDetails.getFlag_status().equals("1")) {
            holder.status.setText("Status : Inactive");
            holder.qcLayout.setVisibility(View.GONE);
            holder.spareLayout.setVisibility(View.GONE);
            holder.closeImage.setVisibility(View.GONE);
        }
        holder.qcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host decides what a quality check does with this machine and its position.
                qcInterface.updateMachine(machineDetails, position);

            }
        });

        holder.spareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddSparesActivity.class);
                intent.putExtra("model_id", machineDetails.getModel_id());
                // The spare list goes as a Serializable extra, so the cast throws unless the list
                // object implements Serializable. The position goes as a String.
                intent.putExtra("addedSpares", (Serializable) machineDetails.getSpare_Details());
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
            }
        });

        holder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the dialog opens so the response handler knows which row to
                // mark.
                selected_position = position;
                showReasonDialog(machineDetails.getSerial_no());
            }
        });



    }

    @Override
    public int getItemCount() {
        return machineDetailsList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public final View view;
        TextView serial;
        TextView cat;
        TextView subcat;
        TextView model;
        TextView brand;
        TextView status;
        View lineview;
        ImageView imageView, imageViewSpare, closeImage;
        LinearLayout qcLayout, spareLayout;
        RelativeLayout closeLayout;

        TeamHolder(View view) {
            super(view);
            this.view = view;
            model = (TextView) this.view.findViewById(R.id.model);
            cat = (TextView) this.view.findViewById(R.id.cat);
            serial = (TextView) this.view.findViewById(R.id.serial);
            subcat = (TextView) this.view.findViewById(R.id.subcat);
            brand = (TextView) this.view.findViewById(R.id.brand);
            lineview = this.view.findViewById(R.id.lineView);
            status = (TextView) this.view.findViewById(R.id.status);
            imageView = (ImageView) this.view.findViewById(R.id.imageView);
            imageViewSpare = (ImageView) this.view.findViewById(R.id.imageViewSpare);
            closeImage = (ImageView) this.view.findViewById(R.id.closeImage);
            spareLayout = (LinearLayout) this.view.findViewById(R.id.spareLayout);
            qcLayout = (LinearLayout) this.view.findViewById(R.id.qcLayout);
            closeLayout = (RelativeLayout) this.view.findViewById(R.id.closeLayout);

        }
    }

    /**
     * Alpha 255 makes the colour opaque. Each channel is drawn from 0 to 255 inclusive, since
     * nextInt(256) excludes 256.
     */
    public int randomColor() {

        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * A fresh dialog is built on each call and overwrites the field, so only the latest one can be
     * cancelled from the callback.
     */
    private void showReasonDialog(final String sNo) {
        reasonDialog = new Dialog(context);
        reasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reasonDialog.setContentView(R.layout.dialog_reason);
        // Touches outside do not dismiss it; only the close layout or a confirmed success does.
        reasonDialog.setCanceledOnTouchOutside(false);

        final EditText edReason = (EditText) reasonDialog.findViewById(R.id.reason);
        RelativeLayout relativeLayout = (RelativeLayout) reasonDialog.findViewById(R.id.closeLayout);
        Button button = (Button) reasonDialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Because of the trim, a reason of only spaces counts as empty; it gets a warning
                // and nothing is sent.
                String reason = edReason.getText().toString().trim();
                if (reason.isEmpty() || reason.equals("")) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning !!!")
                            .setContentText("Enter Valid Reason")
                            .show();
                } else {
                    // When offline, no request is made and the callback's showAlertBox is called
                    // instead, leaving the dialog open.
                    if (SyndicateApplication.getInstance().isOnline()) {
                        new CancelModelRequest((Activity) context).cancelModel(workId, sNo,
                                reason, callBack);
                    } else {
                        callBack.showAlertBox();
                    }
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.cancel();
            }
        });
        reasonDialog.show();
    }
}
