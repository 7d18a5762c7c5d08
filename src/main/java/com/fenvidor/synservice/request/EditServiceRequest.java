package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import java.util.Map;

/** Endpoint edit_service_request; the fields are the entries of the map the caller builds. */
public class EditServiceRequest {

    public void editService(Map<String, String> params, BaseCallBack<String> callBack) {
        ApiClient.postForText("edit_service_request", params, callBack);
    }
}
