/*
 * Posts the mobile number together with the code the user typed to the verify_otp endpoint, and
 * passes the caller's callback on to ApiClient.post unchanged.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Checks the one-time code sent to the mobile. */
public class OTPRequest {

    public OTPRequest(Context context) {
    }

    public void otp(String mobile, String otp, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("verify_otp", ApiClient.fields("mobile", mobile, "otp", otp), callBack);
    }
}
