/*
 * Holds a status string and coordinator-note entries as HistoryEntry items, the same entry type
 * that HCRModel and OnHoldListModel use.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The history_coordinator_notes reply. */
public class HCNModel {

    private String status;
    private List<HistoryEntry> history_coodinator_notes;

    public String getStatus() {
        return status;
    }

    public List<HistoryEntry> getHistory_coodinator_notes() {
        return history_coodinator_notes;
    }
}
