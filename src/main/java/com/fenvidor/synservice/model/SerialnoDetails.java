package com.fenvidor.synservice.model;

/** A sold serial number, its order and its customer. */
public class SerialnoDetails {

    private String serial_no;
    private String order_id;
    private String customer_id;

    public String getSerial_no() {
        return serial_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }
}
