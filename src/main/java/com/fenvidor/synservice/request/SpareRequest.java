/*
 * Loads the spares for one machine model, posting the model id as model_id and passing the
 * caller's callback straight to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint spares, field model_id. */
public class SpareRequest {

    public SpareRequest(Context context) {
    }

    public void getSpare(String modelId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("spares", ApiClient.fields("model_id", modelId), callBack);
    }
}
