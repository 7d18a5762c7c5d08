/*
 * Sends one branch id as a form field through ApiClient; the callback gets the reply as a
 * JSONObject, or a failure message.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint branch_details, field branch_id. */
public class BranchDetailsRequest {

    public BranchDetailsRequest(Context context) {
    }

    public void branchDetails(String branchId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("branch_details", ApiClient.fields("branch_id", branchId), callBack);
    }
}
