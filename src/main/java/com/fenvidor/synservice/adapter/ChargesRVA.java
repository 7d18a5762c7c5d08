/*
 * Lists ServiceCharges entries as checkboxes and records each tick in the entry's selected field
 * as "1" or "0". The adapter keeps the caller's list, so the caller reads selections back from the
 * same objects. The charge name is shown in parentheses beside a label built from category and
 * charge.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.ServiceCharges;

import java.util.List;

public class ChargesRVA extends RecyclerView.Adapter<ChargesRVA.ChargesHolder> {

    Context context;
    List<ServiceCharges> serviceChargesList ;
    int count;

    public ChargesRVA(Context context, List<ServiceCharges> serviceChargesList, int count) {
        this.context = context;
        this.serviceChargesList = serviceChargesList;
        this.count = count;
    }

    @Override
    public ChargesHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_charges, parent, false);
        return new ChargesHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChargesHolder holder, final int position) {
        final ServiceCharges serviceCharges = serviceChargesList.get(position);

        // For example, charge name X, category Y and charge 500 show "( X )" and "Y - Rs 500".
        holder.chargeName.setText("( "+serviceCharges.getCharge_name()+" )");
        holder.checkBox.setText(serviceCharges.getService_category()+" - Rs "+serviceCharges.getService_charge());
        // Only "1" counts as selected; any other value, including "0", shows the box unchecked.
        if (serviceCharges.getSelected().equals("1")){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Looks up the entry through getAdapterPosition when the click happens, not
                    // through the position captured at bind time.
                    serviceChargesList.get(holder.getAdapterPosition()).setSelected("1");
                }else {
                    serviceChargesList.get(holder.getAdapterPosition()).setSelected("0");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return serviceChargesList.size();
    }


    /**
     * Caches the checkbox and charge-name label of one list_item_charges row.
     */
    public class ChargesHolder extends RecyclerView.ViewHolder {
        public View view;
        public CheckBox checkBox;
        public TextView chargeName;


        public ChargesHolder(View itemView) {
            super(itemView);
            view = itemView;
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            chargeName = (TextView) view.findViewById(R.id.chargeName);
        }
    }
}
