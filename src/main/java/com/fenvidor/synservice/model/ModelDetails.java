/*
 * Read-only model id and model name; BranchDetailsModel holds a list of these.
 */
package com.fenvidor.synservice.model;

/** A machine model. */
public class ModelDetails {

    private String id;
    private String model;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }
}
