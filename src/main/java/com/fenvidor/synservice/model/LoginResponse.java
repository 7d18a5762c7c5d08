/*
 * Extends StatusResponse with the user type, an employee id and an id.
 */
package com.fenvidor.synservice.model;

import com.google.gson.annotations.SerializedName;

/** The login reply, kept whole in prefs "response". */
public class LoginResponse extends StatusResponse {

    private String user_type;
    private String emp_id;
    /**
     * Maps the JSON key "id" onto the field ID, so Gson reads and writes it under that key.
     */
    @SerializedName("id")
    private String ID;

    public String getUser_type() {
        return user_type;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getID() {
        return ID;
    }
}
