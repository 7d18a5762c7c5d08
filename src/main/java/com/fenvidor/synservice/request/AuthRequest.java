package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** The authorised service companies a customer can be given. */
public class AuthRequest {

    public void getAuth(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("auth_service_companies", ApiClient.fields(), callBack);
    }
}
