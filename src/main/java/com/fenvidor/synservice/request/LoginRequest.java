/*
 * Sends the username and password to the login endpoint as two name–value pairs, passing the
 * caller's callback straight to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

public class LoginRequest {

    public LoginRequest(Context context) {
    }

    public void login(String username, String password, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("login", ApiClient.fields("username", username, "password", password), callBack);
    }
}
