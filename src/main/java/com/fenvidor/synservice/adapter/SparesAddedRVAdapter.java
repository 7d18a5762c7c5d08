package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.view.View;

import com.fenvidor.synservice.model.SpareDetailModel;

import java.util.List;

/** The spares added so far (ViewAddedSparesActivity): the spare rows, shown only, with no remove icon. */
public class SparesAddedRVAdapter extends SpareDetailsRVAdapter {

    public SparesAddedRVAdapter(Context context, List<SpareDetailModel> spareDetailModelList) {
        super(context, spareDetailModelList);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.close.setVisibility(View.GONE);
    }
}
