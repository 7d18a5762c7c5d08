/*
 * Posts a model id and a customer id; a null customer id still sends the customer_id field with an
 * empty value, and the reply arrives as a JSONObject.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint details_by_model, fields model_id, customer_id (may be empty). */
public class DetailsByModelRequest {

    public DetailsByModelRequest(Context context) {
    }

    public void detailsByModel(String modelId, String customerId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("details_by_model", ApiClient.fields("model_id", modelId, "customer_id", customerId), callBack);
    }
}
