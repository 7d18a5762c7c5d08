package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint work_list, field emp_id: the calls assigned to the technician (MainActivity). */
public class WorkListRequest {

    public WorkListRequest(Context context) {
    }

    public void getWorks(String empId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("work_list", ApiClient.fields("emp_id", empId), callBack);
    }
}
