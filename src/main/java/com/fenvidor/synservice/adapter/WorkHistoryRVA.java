/*
 * Uses HistoryRVA's binding and item count unchanged; only the constructor is declared, and it
 * forwards both arguments.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;

import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/** A call's engineer solutions (WorkHistoryActivity). */
public class WorkHistoryRVA extends HistoryRVA {

    public WorkHistoryRVA(Context context, List<HistoryEntry> historyList) {
        super(context, historyList);
    }
}
