/*
 * Fetches the service priorities; ApiClient.fields() is called with no name–value pairs, so only
 * the endpoint name and the callback go to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint service_priorities, no fields. */
public class PriorityRequest {

    public PriorityRequest(Context context) {
    }

    public void priority(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("service_priorities", ApiClient.fields(), callBack);
    }
}
