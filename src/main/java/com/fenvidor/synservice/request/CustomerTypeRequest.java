/*
 * Posts an empty form to customer_types and hands the JSON reply to the callback.
 */
package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** The customer types. */
public class CustomerTypeRequest {

    public void getCustomerType(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("customer_types", ApiClient.fields(), callBack);
    }
}
