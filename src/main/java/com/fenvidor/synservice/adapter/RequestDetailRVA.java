/*
 * Shows one row per QC parameter, with its name and an editable result value, and writes each edit
 * back into the list passed to the constructor. The adapter keeps that list reference, so the
 * caller can read the entered results from the same list.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.Qc_parameter_details;

import java.util.List;

public class RequestDetailRVA extends RecyclerView.Adapter<RequestDetailRVA.TeamHolder> {
    Context context;
    /**
     * Shared with the caller; result edits are written into its items.
     */
    List<Qc_parameter_details> qc_parameter_details;

    public RequestDetailRVA(Context context, List<Qc_parameter_details> qc_parameter_details) {
        this.context=context;
        this.qc_parameter_details=qc_parameter_details;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_request_detail, parent, false);
        return new TeamHolder(view);

    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        final Qc_parameter_details model = qc_parameter_details.get(position);
        holder.qcName.setText(model.getQc_param());
        // When a holder that already has its watcher is rebound, this setText fires that watcher
        // and copies the shown value back into the same item. On a first bind the watcher is
        // attached after this line, so nothing is written.
        holder.resultValue.setText(model.getResult_qc_value());

        // One watcher per holder: a rebound holder keeps the one it has, which always writes to
        // the item the holder shows now.
        if (holder.resultValue.getTag() == null) {
            holder.resultValue.setTag("watched");
            holder.resultValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the edit happens, not captured at bind time, so a
                    // recycled holder writes to the item it currently shows.
                    qc_parameter_details.get(holder.getAdapterPosition()).setResult_qc_value(holder.resultValue.getText().toString());

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return qc_parameter_details.size();
    }

    /**
     * Holds the parameter name label and the result field of one row.
     */
    public class TeamHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView actualValue;
        private TextView qcName;
        private EditText resultValue;

        TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            qcName = (TextView) view.findViewById(R.id.qcName);
            resultValue = (EditText) view.findViewById(R.id.resultValue);
        }
    }
}
