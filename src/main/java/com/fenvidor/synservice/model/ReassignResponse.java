package com.fenvidor.synservice.model;

/** The reassign_request reply. */
public class ReassignResponse extends StatusResponse {
}
