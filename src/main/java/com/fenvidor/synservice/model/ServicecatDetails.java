/*
 * Read-only holder for one service category: its id, name, charge amount and charge name, all as
 * text with no setters.
 */
package com.fenvidor.synservice.model;

/** A service category and its charge. */
public class ServicecatDetails {

    private String sercat_id;
    private String service_category;
    /**
     * Text, not a number, so it must be parsed before charges are summed.
     */
    private String service_charge;
    private String ser_charge_name;

    public String getSercat_id() {
        return sercat_id;
    }

    public String getService_category() {
        return service_category;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getSer_charge_name() {
        return ser_charge_name;
    }
}
