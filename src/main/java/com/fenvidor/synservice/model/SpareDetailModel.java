/*
 * Serializable, mutable record of one spare line on a machine: which spare, how many, its amount,
 * discount and unit price, and the failure report of description, cause, corrective action and
 * warranty claim. Instances are built either empty and filled through setters, or all at once
 * through the twelve-argument constructor. Every value is a String, so whoever totals quantities
 * or prices must parse them.
 */
package com.fenvidor.synservice.model;

import java.io.Serializable;

/** A spare added to a machine; spare_name "others" means a new spare named in other_spare_name. */
public class SpareDetailModel implements Serializable {

    private String spare_name;
    private String spare_id;
    /**
     * Quantity and amount are text; any total built from them needs parsing, and a null or empty
     * value needs handling before that.
     */
    private String spare_qty;
    private String amt;
    private String warranty_claim_status;
    private String desc_failure;
    private String why_failure;
    private String correct_action;
    private String disc_amt;
    private String other_spare_name;
    private String new_installation;
    /**
     * Not part of the full constructor, so it is given a value only through setSpare_status.
     */
    private String spare_status;
    /**
     * Has a getter and no setter, so the full constructor is the only way to give it a value.
     */
    private String unit_price;

    /**
     * Leaves every field null; on this route unit_price stays null for good, since no setter
     * reaches it.
     */
    public SpareDetailModel() {
    }

    /**
     * Fills every field except spare_status, which stays null until its setter is called. All
     * twelve parameters are Strings, so a swapped pair such as amt and disc_amt still compiles and
     * silently stores the wrong values; keep call sites in this exact order.
     */
    public SpareDetailModel(String spare_name, String spare_id, String spare_qty, String amt,
                            String warranty_claim_status, String desc_failure, String why_failure,
                            String correct_action, String disc_amt, String other_spare_name,
                            String new_installation, String unit_price) {
        this.spare_name = spare_name;
        this.spare_id = spare_id;
        this.spare_qty = spare_qty;
        this.amt = amt;
        this.warranty_claim_status = warranty_claim_status;
        this.desc_failure = desc_failure;
        this.why_failure = why_failure;
        this.correct_action = correct_action;
        this.disc_amt = disc_amt;
        this.other_spare_name = other_spare_name;
        this.new_installation = new_installation;
        this.unit_price = unit_price;
    }

    public String getSpare_name() {
        return spare_name;
    }

    public void setSpare_name(String spare_name) {
        this.spare_name = spare_name;
    }

    public String getSpare_id() {
        return spare_id;
    }

    public void setSpare_id(String spare_id) {
        this.spare_id = spare_id;
    }

    public String getSpare_qty() {
        return spare_qty;
    }

    public void setSpare_qty(String spare_qty) {
        this.spare_qty = spare_qty;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getWarranty_claim_status() {
        return warranty_claim_status;
    }

    public void setWarranty_claim_status(String warranty_claim_status) {
        this.warranty_claim_status = warranty_claim_status;
    }

    public String getDesc_failure() {
        return desc_failure;
    }

    public void setDesc_failure(String desc_failure) {
        this.desc_failure = desc_failure;
    }

    public String getWhy_failure() {
        return why_failure;
    }

    public void setWhy_failure(String why_failure) {
        this.why_failure = why_failure;
    }

    public String getCorrect_action() {
        return correct_action;
    }

    public void setCorrect_action(String correct_action) {
        this.correct_action = correct_action;
    }

    public String getDisc_amt() {
        return disc_amt;
    }

    public void setDisc_amt(String disc_amt) {
        this.disc_amt = disc_amt;
    }

    public String getOther_spare_name() {
        return other_spare_name;
    }

    public void setOther_spare_name(String other_spare_name) {
        this.other_spare_name = other_spare_name;
    }

    public String getNew_installation() {
        return new_installation;
    }

    public void setNew_installation(String new_installation) {
        this.new_installation = new_installation;
    }

    public String getSpare_status() {
        return spare_status;
    }

    public void setSpare_status(String spare_status) {
        this.spare_status = spare_status;
    }

    public String getUnit_price() {
        return unit_price;
    }
}
