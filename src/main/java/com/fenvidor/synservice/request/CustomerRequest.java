package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint customer_list, no fields: the customers to pick from in a new request. */
public class CustomerRequest {

    public CustomerRequest(Context context) {
    }

    public void customer(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("customer_list", ApiClient.fields(), callBack);
    }
}
