/*
 * Holds a status string plus a list of OrderDetails; with no setters, both stay null until
 * deserialized.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The warranty_machine reply. */
public class OrderModel {

    private String status;
    private List<OrderDetails> orderDetails;

    public String getStatus() {
        return status;
    }

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }
}
