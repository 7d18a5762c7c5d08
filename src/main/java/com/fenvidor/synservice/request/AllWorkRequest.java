package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint all_works, no fields: every service request, for the admin dashboard. */
public class AllWorkRequest {

    public void getWorkList(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("all_works", ApiClient.fields(), callBack);
    }
}
