package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import java.util.Map;

/** Endpoint add_sales; the fields are the entries of the map the caller builds. */
public class AddSalesRequest {

    public void addSales(Map<String, String> params, BaseCallBack<String> callBack) {
        ApiClient.postForText("add_sales", params, callBack);
    }
}
