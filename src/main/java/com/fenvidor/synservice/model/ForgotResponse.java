/*
 * Declares no fields; everything it carries comes from StatusResponse.
 */
package com.fenvidor.synservice.model;

public class ForgotResponse extends StatusResponse {
}
