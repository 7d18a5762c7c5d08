package com.fenvidor.synservice.request;

import android.widget.TextView;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** The area and zone of a pincode. */
public class PinCodeRequest {

    public void getPinCodeDetails(String pincode, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("pincode_details", ApiClient.fields("pincode", pincode), callBack);
    }

    /**
     * Looks up the field's pincode as it is typed. Replies may come back in any order: only the
     * one for the text the field still holds reaches the callback.
     */
    public void getPinCodeDetails(final TextView pincode, final BaseCallBack<JSONObject> callBack) {
        final String typed = pincode.getText().toString();
        getPinCodeDetails(typed, new BaseCallBack<JSONObject>() {
            @Override
            public void onDataReady(JSONObject data) {
                if (typed.equals(pincode.getText().toString())) {
                    callBack.onDataReady(data);
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }
}
