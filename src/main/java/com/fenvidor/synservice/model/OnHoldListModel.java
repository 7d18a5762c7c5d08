/*
 * Holds a status string plus HistoryEntry items; getHistory_on_hold returns the stored list, or
 * null.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The history_on_hold reply. */
public class OnHoldListModel {

    private String status;
    private List<HistoryEntry> history_on_hold;

    public String getStatus() {
        return status;
    }

    public List<HistoryEntry> getHistory_on_hold() {
        return history_on_hold;
    }
}
