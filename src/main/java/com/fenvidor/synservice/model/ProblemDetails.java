/*
 * Read-only pair of prob_cat_val and prob_category strings; DetailsByCat lists these beside its
 * service categories.
 */
package com.fenvidor.synservice.model;

/** A problem category. */
public class ProblemDetails {

    private String prob_cat_val;
    private String prob_category;

    public String getProb_cat_val() {
        return prob_cat_val;
    }

    public String getProb_category() {
        return prob_category;
    }
}
