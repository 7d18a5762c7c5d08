/*
 * Binds HistoryEntry rows exactly as HistoryRVA does, handing the context and list straight to its
 * constructor and adding nothing.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;

import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/** A call's engineer notes (WorkNotesActivity). */
public class WorkNotesRVA extends HistoryRVA {

    public WorkNotesRVA(Context context, List<HistoryEntry> historyList) {
        super(context, historyList);
    }
}
