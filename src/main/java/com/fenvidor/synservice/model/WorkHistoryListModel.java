/*
 * Read-only holder for a status string and a list of HistoryEntry items, shaped like
 * WorkNotesListModel but under a different list name.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The history_engg_solutions reply. */
public class WorkHistoryListModel {

    private String status;
    private List<HistoryEntry> history_engg_solutions;

    public String getStatus() {
        return status;
    }

    public List<HistoryEntry> getHistory_engg_solutions() {
        return history_engg_solutions;
    }
}
