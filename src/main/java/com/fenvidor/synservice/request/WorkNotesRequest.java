/*
 * Fetches the engineer notes recorded for one work item, posting its work id under req_id and
 * passing the caller's callback to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint history_engg_notes, field req_id (the work id). */
public class WorkNotesRequest {

    public WorkNotesRequest(Context context) {
    }

    public void getNotes(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("history_engg_notes", ApiClient.fields("req_id", workId), callBack);
    }
}
