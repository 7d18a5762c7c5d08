/*
 * Posts one req_id for a work and passes the customer-remarks reply, parsed as a JSONObject, to
 * the callback on the main thread.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint history_customer_remarks, field req_id (the work id). */
public class HCRRequest {

    public HCRRequest(Context context) {
    }

    public void getHCR(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("history_customer_remarks", ApiClient.fields("req_id", workId), callBack);
    }
}
