/*
 * Fetches the engineer solutions recorded for one work item, posting the work id as req_id;
 * WorkNotesRequest asks for the notes history in the same way.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint history_engg_solutions, field req_id (the work id). */
public class WorkHistoryRequest {

    public WorkHistoryRequest(Context context) {
    }

    public void getHistory(String workId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("history_engg_solutions", ApiClient.fields("req_id", workId), callBack);
    }
}
