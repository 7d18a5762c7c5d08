/*
 * Shows each Call_parameters entry's type with a yes/no radio pair and writes the user's choice
 * into that entry's status. Because the adapter keeps the caller's list, the caller can read the
 * answers back from it. On each bind the listener is detached, the checks are restored from
 * status, and then a new listener is attached for that entry.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.Call_parameters;

import java.util.List;

public class CallsRVA extends RecyclerView.Adapter<CallsRVA.TeamHolder> {
    Context context;
    List<Call_parameters> call_parametersList ;

    public CallsRVA(Context context, List<Call_parameters> call_parametersList) {
        this.context = context;
        this.call_parametersList = call_parametersList;
    }

    @Override
    public TeamHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_calls, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        // Final so that the listener below writes to this entry object, not to whatever the
        // position later refers to.
        final Call_parameters call_parameters = call_parametersList.get(position);

        holder.name.setText(call_parameters.getType());
        // Detach the recycled holder's listener so restoring state does not write into the previous item
        holder.radioGroup.setOnCheckedChangeListener(null);
        // "yes" checks yes, "no" checks no, and any other status clears both. For example, an
        // empty status shows neither button selected.
        if (call_parameters.getStatus().equals("yes")){
            holder.yes.setChecked(true);
            holder.no.setChecked(false);
        }else if (call_parameters.getStatus().equals("no")){
            holder.yes.setChecked(false);
            holder.no.setChecked(true);
        }else {
            holder.yes.setChecked(false);
            holder.no.setChecked(false);
        }
        // Attached only after the checks are restored, so restoring them does not call this
        // listener.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checkedId, such as -1 when the group is cleared, leaves status
                // unchanged.
                switch (checkedId){
                    case R.id.yes:
                        call_parameters.setStatus("yes");
                        break;
                    case R.id.no:
                        call_parameters.setStatus("no");
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return call_parametersList.size();
    }

    /**
     * Holds the type label, the two radio buttons and their group for one list_item_calls row.
     */
    public class TeamHolder extends RecyclerView.ViewHolder {
        public final View view;
        TextView name;
        RadioButton yes, no;
        RadioGroup radioGroup;

        TeamHolder(View view) {
            super(view);

            this.view = view;
            name = (TextView) this.view.findViewById(R.id.name);
            yes = (RadioButton) this.view.findViewById(R.id.yes);
            no = (RadioButton) this.view.findViewById(R.id.no);
            radioGroup=(RadioGroup)this.view.findViewById(R.id.radioGroup);


        }

    }
}
