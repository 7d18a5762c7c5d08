/*
 * Read-only holder for a reply's status string and its sold serial numbers with their orders and
 * customers.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The serial_numbers reply. */
public class SerialnoModel {

    private String status;
    private List<SerialnoDetails> serialnoDetails;

    public String getStatus() {
        return status;
    }

    public List<SerialnoDetails> getSerialnoDetails() {
        return serialnoDetails;
    }
}
