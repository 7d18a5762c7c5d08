/*
 * Unlike most string statuses here, status is an int, reading 0 when unset.
 */
package com.fenvidor.synservice.model;

/** The feedback reply. */
public class FeedbackResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
