package com.fenvidor.synservice.model;

/** The invoice reply; response is the URL of the invoice PDF. */
public class InvoiceModel extends StatusResponse {
}
