package com.fenvidor.synservice.model;

import java.util.List;

/** The details_by_category reply: service categories with charges, and problems. */
public class DetailsByCat {

    private List<ServicecatDetails> servicecatDetails;
    private List<ProblemDetails> problemDetails;

    public List<ServicecatDetails> getServicecatDetails() {
        return servicecatDetails;
    }

    public List<ProblemDetails> getProblemDetails() {
        return problemDetails;
    }
}
