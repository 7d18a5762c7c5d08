package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Starts a password reset: the backend sends a one-time code to the mobile. */
public class ForgotRequest {

    public ForgotRequest(Context context) {
    }

    public void forgot(String mobile, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("forgot_password", ApiClient.fields("mobile", mobile), callBack);
    }
}
