/*
 * Shows customer rows from AllCustomerModel.ChannelDetail and opens EditCustomerActivity for the
 * row whose edit area is tapped. The row is passed as Gson JSON under "detail", together with its
 * adapter position under "position". updateList swaps in a new list and redraws every row. The
 * list is kept by reference, so changes the caller makes to it show up after the next notify.
 */
package com.fenvidor.synservice.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.activity.EditCustomerActivity;
import com.fenvidor.synservice.model.AllCustomerModel;

import java.util.List;

public class CustomersAdapter extends RecyclerView.Adapter<CustomersAdapter.CustomerViewHolder> {
    List<AllCustomerModel.ChannelDetail> channelDetails ;

    public CustomersAdapter(List<AllCustomerModel.ChannelDetail> channelDetails) {
        this.channelDetails = channelDetails;
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void updateList(List<AllCustomerModel.ChannelDetail> channelDetails) {
        this.channelDetails = channelDetails;
        this.notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customers_row_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, final int position) {
        final AllCustomerModel.ChannelDetail channelDetail = channelDetails.get(position);

        holder.customer_type.setText(channelDetail.getCustomerType());
        holder.companyName.setText(channelDetail.getCompanyName());
        holder.custId.setText(channelDetail.getCustId());
        holder.mobile.setText(channelDetail.getMobile());
        // For example, address X and city Y show "X, Y".
        holder.location.setText(channelDetail.getAddress()+", "+channelDetail.getCity());

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), EditCustomerActivity.class);
                // With SINGLE_TOP, an EditCustomerActivity already on top of the task receives the
                // intent through onNewIntent instead of a new instance being started.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The receiving activity must read these extras under the same keys, "detail" and
                // "position". The position is the one captured when this row was bound.
                intent.putExtra("detail", new Gson().toJson(channelDetail));
                intent.putExtra("position",position);
                view.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return channelDetails.size();
    }


    /**
     * Static, since it needs no reference to the adapter; it caches the row's five text views and
     * the edit area.
     */
    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView customer_type, companyName, custId, mobile, location;
        RelativeLayout editLayout;

        CustomerViewHolder(View itemView) {

            super(itemView);
            customer_type = (TextView) itemView.findViewById(R.id.customer_type);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            custId = (TextView) itemView.findViewById(R.id.custId);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            location = (TextView) itemView.findViewById(R.id.location);
            editLayout = (RelativeLayout) itemView.findViewById(R.id.editLayout);
        }
    }
}
