/*
 * Rows are bound exactly as in HistoryRVA; this subclass only forwards its constructor arguments
 * and adds nothing else.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;

import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/** A call's coordinator notes (HisCoNotesActivity). */
public class HisCoNotesRVA extends HistoryRVA {

    public HisCoNotesRVA(Context context, List<HistoryEntry> historyList) {
        super(context, historyList);
    }
}
