/*
 * Asks the history_on_hold endpoint about one work item: the work id is posted under the field
 * name req_id, and the callback goes straight to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint history_on_hold, field req_id (the work id). */
public class OnHoldListRequest {

    public OnHoldListRequest(Context context) {
    }

    public void getOnhold(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("history_on_hold", ApiClient.fields("req_id", workId), callBack);
    }
}
