/*
 * Posts one order id through ApiClient and passes the parsed JSON reply, or a failure message, to
 * the callback on the main thread.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint branch_by_serial_no, field order_id (SerialnoDetails.getOrder_id()); replies as branches does. */
public class BranchBySNoRequest {

    public BranchBySNoRequest(Context context) {
    }

    public void branchBySNo(String orderId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("branch_by_serial_no", ApiClient.fields("order_id", orderId), callBack);
    }
}
