package com.fenvidor.synservice.model;

/** The add_products reply. */
public class AddODUResponse extends StatusResponse {
}
