/*
 * This subclass has no behaviour of its own: rows, visibility rules and item count all come from
 * HistoryRVA.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;

import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/** A call's customer remarks (HisCustRemarksActivity). */
public class HisCustRemarksRVA extends HistoryRVA {

    public HisCustRemarksRVA(Context context, List<HistoryEntry> historyList) {
        super(context, historyList);
    }
}
