package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint feedback, fields req_id (the work id), happy_code, status, emp_id. */
public class FeedbackRequest {

    public void feedback(String workId, String happyCode, String status, String empId,
                         BaseCallBack<JSONObject> callBack) {
        ApiClient.post("feedback", ApiClient.fields("req_id", workId, "happy_code", happyCode, "status", status,
                "emp_id", empId), callBack);
    }
}
