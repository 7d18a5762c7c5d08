/*
 * Lists a request's spare parts with name, amount, quantity and discount, and lets the user remove
 * a part through each row's close icon. Removal changes the list the adapter holds, which is the
 * object the caller passed in or set through updateList, so the caller sees the shorter list.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.SpareDetailModel;

import java.util.List;

public class SpareDetailsRVAdapter extends RecyclerView.Adapter<SpareDetailsRVAdapter.TeamHolder> {
    Context context;
    /**
     * Shared with the caller; removals change it in place.
     */
    List<SpareDetailModel> spareDetailModelList;

    public SpareDetailsRVAdapter(Context context,List<SpareDetailModel> spareDetailModelList) {
        this.context=context;
        this.spareDetailModelList=spareDetailModelList;
    }

    /**
     * Swaps the list by reference only; rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void updateList(List<SpareDetailModel> spareDetailModelList) {
            this.spareDetailModelList = spareDetailModelList;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sparedetails, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, final int position) {
        final SpareDetailModel model = spareDetailModelList.get(position);
        // A part stored under the exact name "others" shows its free-text name instead.
        if (model.getSpare_name().equals("others")){
            holder.spareName.setText(model.getOther_spare_name());
        }else {
            holder.spareName.setText(model.getSpare_name());

        }
        holder.amount.setText(model.getAmt());
        holder.qty.setText(model.getSpare_qty());
        holder.discount.setText(model.getDisc_amt());

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                // every row, so each close listener gets its current position again.
                spareDetailModelList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return spareDetailModelList.size();
    }



    /**
     * Holds one spare row's labels and its close icon.
     */
    public class TeamHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView spareName;
        public TextView amount;
        public TextView qty;
        public TextView discount;
        ImageView close;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            spareName = (TextView) view.findViewById(R.id.spareName);
            amount = (TextView) view.findViewById(R.id.amount);
            qty = (TextView) view.findViewById(R.id.qty);
            discount = (TextView) view.findViewById(R.id.discount);
            close = (ImageView) view.findViewById(R.id.close);
        }
    }
}
