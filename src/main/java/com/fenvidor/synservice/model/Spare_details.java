package com.fenvidor.synservice.model;

/** A spare of the catalogue for a model. */
public class Spare_details {

    private String spare_id;
    private String spare_name;
    private String sales_price;

    public String getSpare_id() {
        return spare_id;
    }

    public String getSpare_name() {
        return spare_name;
    }

    public String getSales_price() {
        return sales_price;
    }
}
