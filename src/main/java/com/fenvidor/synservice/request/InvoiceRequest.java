package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint invoice, field req_id (the work id); the reply names the invoice PDF URL. */
public class InvoiceRequest {

    public InvoiceRequest(Context context) {
    }

    public void invoice(String reqId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("invoice", ApiClient.fields("req_id", reqId), callBack);
    }
}
