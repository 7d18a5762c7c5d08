/*
 * Fetches the voice notes recorded for one work item, sending its work id as req_id and handing
 * the callback on to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint voice_notes, field req_id (the work id). */
public class VoiceRequest {

    public VoiceRequest(Context context) {
    }

    public void getvoice(String reqId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("voice_notes", ApiClient.fields("req_id", reqId), callBack);
    }
}
