package com.fenvidor.synservice.model;

/** A sold serial number and its order. */
public class SerialnoDetails {

    private String serial_no;
    private String order_id;

    public String getSerial_no() {
        return serial_no;
    }

    public String getOrder_id() {
        return order_id;
    }
}
