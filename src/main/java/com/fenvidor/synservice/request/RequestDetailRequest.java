/*
 * Loads the details of one request from request_detail, posting the work id under the field name
 * req_id, the same field the history endpoints here use.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint request_detail, field req_id (the work id). */
public class RequestDetailRequest {

    public RequestDetailRequest(Context context) {
    }

    public void getRequest(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("request_detail", ApiClient.fields("req_id", workId), callBack);
    }
}
