/*
 * Read-only holder of one service priority string, with no setter.
 */
package com.fenvidor.synservice.model;

/** A service priority. */
public class ServicePriorityDetails {

    private String servicepriority;

    public String getServicepriority() {
        return servicepriority;
    }
}
