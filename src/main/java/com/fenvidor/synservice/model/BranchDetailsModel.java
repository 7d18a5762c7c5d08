/*
 * Read-only holder of one branch's contact, address, location and zone strings plus a list of
 * ModelDetails; each getter returns the stored field as is, and getModelDetails hands back the
 * list itself, so changes made to it show in this object.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The branch_details reply: the branch's contact and zone, and the models sold there. */
public class BranchDetailsModel {

    /**
     * status is kept as raw text; nothing here checks its value, so callers compare it as a
     * string.
     */
    private String status;
    private String mobile;
    private String email_id;
    private String address;
    private String address1;
    private String service_loc;
    private String service_zone_loc;
    private String zone_coverage;
    /**
     * Stays null if the reply carried no model list, so callers must check before looping.
     */
    private List<ModelDetails> modelDetails;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress1() {
        return address1;
    }

    public String getService_loc() {
        return service_loc;
    }

    public String getService_zone_loc() {
        return service_zone_loc;
    }

    public String getZone_coverage() {
        return zone_coverage;
    }

    public List<ModelDetails> getModelDetails() {
        return modelDetails;
    }
}
