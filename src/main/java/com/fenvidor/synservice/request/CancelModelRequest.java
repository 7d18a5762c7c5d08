/*
 * Posts a cancellation with three fields in fixed order through ApiClient; a null serial number or
 * reason is still sent, with an empty value, and the callback gets the JSON reply.
 */
package com.fenvidor.synservice.request;

import android.app.Activity;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint cancel_model, fields req_id (the work id), serial_no, reason. */
public class CancelModelRequest {

    public CancelModelRequest(Activity activity) {
    }

    public void cancelModel(String workId, String serialNo, String reason, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("cancel_model",
                ApiClient.fields("req_id", workId, "serial_no", serialNo, "reason", reason), callBack);
    }
}
