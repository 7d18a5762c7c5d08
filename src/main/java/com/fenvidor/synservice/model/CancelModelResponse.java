package com.fenvidor.synservice.model;

/** The cancel_model reply. */
public class CancelModelResponse extends StatusResponse {
}
