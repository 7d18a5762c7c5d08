/*
 * Fetches the list of serial numbers; the empty ApiClient.fields() call means no request fields
 * are posted with it.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint serial_numbers, no fields. */
public class SNoRequest {

    public SNoRequest(Context context) {
    }

    public void sNo(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("serial_numbers", ApiClient.fields(), callBack);
    }
}
