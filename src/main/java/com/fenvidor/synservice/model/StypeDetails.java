/*
 * Read-only holder for one service type: an id and its type name, as text.
 */
package com.fenvidor.synservice.model;

/** A service type. */
public class StypeDetails {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
