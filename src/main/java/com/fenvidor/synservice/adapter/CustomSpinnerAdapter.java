package com.fenvidor.synservice.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Spinner adapter over plain strings for the screens' own spinners; row 0 is the hint. It shows
 * its rows as CustomDialogSpinnerAdapter does.
 */
public class CustomSpinnerAdapter extends CustomDialogSpinnerAdapter {

    public CustomSpinnerAdapter(Context activity, ArrayList<String> items) {
        super(activity, items);
    }
}
