/*
 * Read-only holder of one model's reply: a status, the model, category, subcategory and brand
 * strings, and two lists, one of SerialDetails and one of ServicecatDetails. No setters exist, so
 * fields are filled by a JSON mapper or stay null, and getters return the stored lists themselves.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The details_by_model reply: the model's category, subcategory and brand, serial numbers and service charges. */
public class DetailsByModel {

    private String status;
    private String model;
    /**
     * product_category, subcat_name and brand_name sit beside category, subcategory and brand;
     * this class keeps the two sets apart and never derives one from the other.
     */
    private String product_category;
    private String subcat_name;
    private String brand_name;
    private String category;
    private String subcategory;
    private String brand;
    private List<SerialDetails> serialDetails;
    /**
     * Uses the same ServicecatDetails type as the DetailsByCat reply.
     */
    private List<ServicecatDetails> servicecatDetails;

    public String getStatus() {
        return status;
    }

    public String getModel() {
        return model;
    }

    public String getProduct_category() {
        return product_category;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getBrand() {
        return brand;
    }

    public List<SerialDetails> getSerialDetails() {
        return serialDetails;
    }

    public List<ServicecatDetails> getServicecatDetails() {
        return servicecatDetails;
    }
}
