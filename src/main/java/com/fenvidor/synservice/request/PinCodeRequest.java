package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** The area and zone of a pincode. */
public class PinCodeRequest {

    public void getPinCodeDetails(String pincode, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("pincode_details", ApiClient.fields("pincode", pincode), callBack);
    }
}
