/*
 * Mutable record of one chosen service charge: an id, a category, a charge and a charge name, each
 * with a plain getter and setter and no checks.
 */
package com.fenvidor.synservice.model;

/** A service charge picked on the request form. */
public class SelectedSerCatModel {

    private String service_cat_id;
    private String service_category;
    /**
     * The charge is a string, so a charge of 250 is stored as "250"; a total over several
     * selections must parse each value and handle null or non-numeric text.
     */
    private String service_charge;
    private String charge_name;

    public String getService_cat_id() {
        return service_cat_id;
    }

    public void setService_cat_id(String service_cat_id) {
        this.service_cat_id = service_cat_id;
    }

    public String getService_category() {
        return service_category;
    }

    public void setService_category(String service_category) {
        this.service_category = service_category;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getCharge_name() {
        return charge_name;
    }

    public void setCharge_name(String charge_name) {
        this.charge_name = charge_name;
    }
}
