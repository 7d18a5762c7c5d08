/*
 * Grid adapter that loads each string in lstImages into an ImageView with Glide, center-cropped.
 * getView inflates a fresh activity_gridview item for every position, and the count follows the
 * list size. getItem returns null and getItemId returns 0, so callers work with positions only.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvidor.synservice.R;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflter;
    List<String> lstImages;

    public CustomAdapter(Context applicationContext, List<String> lstImages) {
        this.context = applicationContext;
        this.lstImages = lstImages;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return lstImages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = inflter.inflate(R.layout.activity_gridview, null);
         ImageView iconIV = (ImageView) itemView.findViewById(R.id.icon);
        // Each string is handed to Glide as the image source; Glide loads it asynchronously into
        // the item's icon view.
        Glide.with(itemView.getContext())
                .load(lstImages.get(i))
                .centerCrop()
                .into(iconIV);
        return itemView;
    }
}
