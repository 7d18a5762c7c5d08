package com.fenvidor.synservice.model;

/** The update_service_request reply. */
public class StatusUpdateModel extends StatusResponse {
}
