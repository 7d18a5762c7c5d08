/*
 * Holds a status string and customer-remark entries as HistoryEntry items, shaped like HCNModel
 * except for the list's field name.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The history_customer_remarks reply. */
public class HCRModel {

    private String status;
    private List<HistoryEntry> history_customer_remarks;

    public String getStatus() {
        return status;
    }

    public List<HistoryEntry> getHistory_customer_remarks() {
        return history_customer_remarks;
    }
}
