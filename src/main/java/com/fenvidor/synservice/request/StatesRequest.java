/*
 * Fetches the list of states with no request fields, passing the callback straight to
 * ApiClient.post.
 */
package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** The states. */
public class StatesRequest {

    public void getStates(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("states", ApiClient.fields(), callBack);
    }
}
