/*
 * Read-only holder for a status string and a list of HistoryEntry notes; nothing here sets either,
 * so both may be null.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The history_engg_notes reply. */
public class WorkNotesListModel {

    private String status;
    private List<HistoryEntry> history_engg_notes;

    public String getStatus() {
        return status;
    }

    public List<HistoryEntry> getHistory_engg_notes() {
        return history_engg_notes;
    }
}
