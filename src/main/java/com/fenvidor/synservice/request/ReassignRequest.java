/*
 * Hands a service request over to another employee: the request number and the id of the employee
 * who takes it over go to reassign_request, and the callback passes straight through.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint reassign_request, fields request_id (the request number, RequestWorkList.getRequest_id()), emp_id. */
public class ReassignRequest {

    public ReassignRequest(Context context) {
    }

    public void reassign(String requestId, String empId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("reassign_request", ApiClient.fields("request_id", requestId, "emp_id", empId), callBack);
    }
}
