/*
 * Mutable record of one QC check: a master id, a parameter name, a qc_value and a result_qc_value,
 * all strings with plain setters and no checks. Its fields are all Strings and it implements
 * Serializable, so it can go along when a MachineDetails is serialized.
 */
package com.fenvidor.synservice.model;

import java.io.Serializable;

/** A QC parameter of a machine and the value found. */
public class Qc_parameter_details implements Serializable {

    private String qc_master_id;
    private String qc_param;
    /**
     * qc_value and result_qc_value are independent fields; setting one leaves the other as it was.
     */
    private String qc_value;
    private String result_qc_value;

    public String getQc_master_id() {
        return qc_master_id;
    }

    public void setQc_master_id(String qc_master_id) {
        this.qc_master_id = qc_master_id;
    }

    public String getQc_param() {
        return qc_param;
    }

    public void setQc_param(String qc_param) {
        this.qc_param = qc_param;
    }

    public String getQc_value() {
        return qc_value;
    }

    public void setQc_value(String qc_value) {
        this.qc_value = qc_value;
    }

    public String getResult_qc_value() {
        return result_qc_value;
    }

    public void setResult_qc_value(String result_qc_value) {
        this.result_qc_value = result_qc_value;
    }
}
