package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint details_by_category, no fields: service categories with charges, and problems. */
public class DetailsByCatRequest {

    public DetailsByCatRequest(Context context) {
    }

    public void detailsByCat(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("details_by_category", ApiClient.fields(), callBack);
    }
}
