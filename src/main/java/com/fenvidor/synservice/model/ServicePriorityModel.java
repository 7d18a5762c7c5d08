/*
 * Read-only holder for a reply's status string and its list of service priorities; either may be
 * null, since nothing here sets them.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The service_priorities reply. */
public class ServicePriorityModel {

    private String status;
    private List<ServicePriorityDetails> servicePriorityDetails;

    public String getStatus() {
        return status;
    }

    public List<ServicePriorityDetails> getServicePriorityDetails() {
        return servicePriorityDetails;
    }
}
