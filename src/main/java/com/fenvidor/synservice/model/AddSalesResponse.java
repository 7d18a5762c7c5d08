package com.fenvidor.synservice.model;

/** The add_sales reply. */
public class AddSalesResponse extends StatusResponse {
}
