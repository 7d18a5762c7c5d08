/*
 * Requests the QC parameters for one machine model within one service request, posting model_id
 * and request_id as two pairs; request_id carries the request number, not a work id.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint qc_parameters, fields model_id, request_id (the request number). */
public class QCRequest {

    public QCRequest(Context context) {
    }

    public void qc(String modelId, String requestId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("qc_parameters", ApiClient.fields("model_id", modelId, "request_id", requestId), callBack);
    }
}
