package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import java.util.Map;

/** Endpoint new_service_request; the fields are the entries of the map the caller builds. */
public class NewServiceRequest {

    public void newService(Map<String, String> params, BaseCallBack<String> callBack) {
        ApiClient.postForText("new_service_request", params, callBack);
    }
}
