package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Adds a customer; the whole form travels as JSON in field "data". */
public class AddCustomerRequest {

    public void addCustomer(JSONObject params, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("add_customer", ApiClient.fields("data", params.toString()), callBack);
    }
}
