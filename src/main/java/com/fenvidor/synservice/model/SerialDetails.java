package com.fenvidor.synservice.model;

/** A serial number of a model. */
public class SerialDetails {

    private String serial_no;

    public String getSerial_no() {
        return serial_no;
    }
}
