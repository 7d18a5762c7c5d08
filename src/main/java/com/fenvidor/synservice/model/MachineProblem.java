package com.fenvidor.synservice.model;

import java.io.Serializable;

/** A problem named on a service request. */
public class MachineProblem implements Serializable {

    private String prob_id;
    private String prob_category;

    public String getProb_id() {
        return prob_id;
    }

    public String getProb_category() {
        return prob_category;
    }
}
