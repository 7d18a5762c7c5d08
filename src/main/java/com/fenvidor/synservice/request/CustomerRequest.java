package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint all_customers, no fields: the customers to pick from in a new request. */
public class CustomerRequest {

    public CustomerRequest(Context context) {
    }

    public void customer(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("all_customers", ApiClient.fields(), callBack);
    }
}
