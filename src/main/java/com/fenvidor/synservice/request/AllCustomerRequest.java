package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Every customer, with its service locations and authorised companies. */
public class AllCustomerRequest {

    public void allCustomers(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("all_customers", ApiClient.fields(), callBack);
    }
}
