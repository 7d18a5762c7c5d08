package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint job_list, field emp_id: the calls the technician has completed. */
public class JobListRequest {

    public JobListRequest(Context context) {
    }

    public void getJobs(String empId, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("job_list", ApiClient.fields("emp_id", empId), callBack);
    }
}
