/*
 * Holds a status and a Qc_parameter_details list, the same element type MachineDetails stores, so
 * entries can move across unchanged.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The qc_parameters reply. */
public class QCModel {

    private String status;
    private List<Qc_parameter_details> qc_parameter_details;

    public String getStatus() {
        return status;
    }

    public List<Qc_parameter_details> getQc_parameter_details() {
        return qc_parameter_details;
    }
}
