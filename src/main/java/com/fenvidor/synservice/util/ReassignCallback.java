package com.fenvidor.synservice.util;

/** Told by RequestAdapter after a request was reassigned, to reload the list. */
public interface ReassignCallback {

    void refresh();
}
