/*
 * Fetches a customer's branches: one customer_id field posted through ApiClient, with the JSON
 * reply or a failure message delivered on the main thread.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint branches, field customer_id. */
public class BranchRequest {

    public BranchRequest(Context context) {
    }

    public void branch(String customerId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("branches", ApiClient.fields("customer_id", customerId), callBack);
    }
}
