package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Sets a new password for the mobile whose one-time code was checked. */
public class ChangePassRequest {

    public ChangePassRequest(Context context) {
    }

    public void changePassword(String mobile, String password, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("change_password", ApiClient.fields("mobile", mobile, "password", password), callBack);
    }
}
