/*
 * Fetches the service types with an empty ApiClient.fields() set, passing the caller's callback
 * straight through to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint service_types, no fields. */
public class ServiceTypeRequest {

    public ServiceTypeRequest(Context context) {
    }

    public void serviceType(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("service_types", ApiClient.fields(), callBack);
    }
}
