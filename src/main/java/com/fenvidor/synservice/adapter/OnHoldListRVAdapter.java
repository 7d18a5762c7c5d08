/*
 * Behaves exactly like HistoryRVA; its constructor only forwards the context and the entry list to
 * the parent.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;

import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/** A call's on-hold entries (OnHoldActivity). */
public class OnHoldListRVAdapter extends HistoryRVA {

    public OnHoldListRVAdapter(Context context, List<HistoryEntry> historyList) {
        super(context, historyList);
    }
}
