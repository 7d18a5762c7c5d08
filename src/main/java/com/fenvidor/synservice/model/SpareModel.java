/*
 * Read-only holder for a reply's status and its list of catalogue spares; both stay null unless a
 * parser fills them.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The spares reply. */
public class SpareModel {

    private String status;
    private List<Spare_details> spare_details;

    public String getStatus() {
        return status;
    }

    public List<Spare_details> getSpare_details() {
        return spare_details;
    }
}
