/*
 * Binds each HistoryEntry to one list_item_history row. The hold line is shown only when the entry
 * carries a non-empty on_hold value. The context argument is accepted but not stored, and rows
 * have no click handling. Holders are recycled, so every bind sets each view's text and visibility
 * afresh.
 */
package com.fenvidor.synservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.HistoryEntry;

import java.util.List;

/**
 * Rows of a call's history: each entry's text, its hold-until date when it has one, who wrote it
 * and when. The history screens each use a named subclass.
 */
public class HistoryRVA extends RecyclerView.Adapter<HistoryRVA.TeamHolder> {

    /**
     * The caller's list is used as passed in; getItemCount reads its size on each call.
     */
    List<HistoryEntry> historyList;

    public HistoryRVA(Context context, List<HistoryEntry> historyList) {
        this.historyList = historyList;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_history, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        HistoryEntry entry = historyList.get(position);
        holder.notes.setText(entry.getNotes());
        // Both branches set the visibility, because a recycled holder may still show the previous
        // entry's hold line. A null or empty on_hold hides the line.
        if (entry.getOn_hold() != null && !entry.getOn_hold().isEmpty()) {
            holder.on_hold.setVisibility(View.VISIBLE);
            holder.on_hold.setText("On Hold Till : " + entry.getOn_hold());
        } else {
            holder.on_hold.setVisibility(View.GONE);
        }
        // Example: name N and date D show as "N , D"; a null part appears as the text "null".
        holder.datename.setText(entry.getEmp_name() + " , " + entry.getCreated_on());
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView notes, on_hold, datename;

        public TeamHolder(View itemView) {
            super(itemView);
            view = itemView;
            notes = (TextView) view.findViewById(R.id.notes);
            on_hold = (TextView) view.findViewById(R.id.on_hold);
            datename = (TextView) view.findViewById(R.id.datename);
        }
    }
}
