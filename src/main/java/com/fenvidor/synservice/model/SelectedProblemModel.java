/*
 * Mutable id and category pair; each getter returns whatever was last set, or null before any set.
 */
package com.fenvidor.synservice.model;

/** A problem picked on the request form. */
public class SelectedProblemModel {

    private String id;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
