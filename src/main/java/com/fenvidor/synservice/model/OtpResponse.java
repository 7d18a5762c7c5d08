/*
 * Declares nothing beyond StatusResponse; it is a separate reply type under its own name.
 */
package com.fenvidor.synservice.model;

public class OtpResponse extends StatusResponse {
}
