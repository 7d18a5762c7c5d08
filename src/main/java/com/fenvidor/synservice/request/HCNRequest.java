/*
 * Posts one req_id for a work and passes the coordinator-notes reply, parsed as a JSONObject, to
 * the callback on the main thread.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint history_coordinator_notes, field req_id (the work id). */
public class HCNRequest {

    public HCNRequest(Context context) {
    }

    public void getHCN(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("history_coordinator_notes", ApiClient.fields("req_id", workId), callBack);
    }
}
