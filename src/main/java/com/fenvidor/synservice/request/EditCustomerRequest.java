package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Saves an edited customer; the whole form travels as JSON in field "data". */
public class EditCustomerRequest {

    public void editCustomer(JSONObject params, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("edit_customer", ApiClient.fields("data", params.toString()), callBack);
    }
}
