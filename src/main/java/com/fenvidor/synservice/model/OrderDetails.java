package com.fenvidor.synservice.model;

/** The warranty date (prev_main) and status of a sold machine. */
public class OrderDetails {

    private String prev_main;
    private String machine_status;

    public String getPrev_main() {
        return prev_main;
    }

    public String getMachine_status() {
        return machine_status;
    }
}
