/*
 * Spinner adapter that builds plain TextViews in code for both the closed view and the dropdown
 * rows. getItem returns the string, and getItemId returns the position itself. Dropdown rows are
 * black with 10px padding. In the closed view, entry 0 is shown grey with its dashes removed.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomDialogSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private ArrayList<String> items;
    private final Context activity;

    public CustomDialogSpinnerAdapter(Context activity, ArrayList<String> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A new TextView is built on every call; cnvtView is not reused.
        TextView tv = new TextView(activity);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(15f);
        tv.setGravity(Gravity.START);
        tv.setText(items.get(position));
        tv.setTextColor( Color.parseColor("#000000"));
        return tv;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.START);
        tv.setTextSize(15f);
        // The first entry is the hint and is shown greyed out
        if (pos ==0) {
            tv.setTextColor( Color.parseColor("#797979"));
            // replace removes every "-", so "-- Pick --" is shown as " Pick ".
            tv.setText(items.get(pos).replace("-",""));
        }
        else {
            tv.setTextColor( Color.parseColor("#000000"));
            tv.setText(items.get(pos));
        }
        return tv;
    }
}
