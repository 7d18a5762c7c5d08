/*
 * Posts an empty form and hands the employee list reply on as a JSONObject.
 */
package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint employees, no fields. */
public class EmployeesRequest {

    public void getEmp(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("employees", ApiClient.fields(), callBack);
    }
}
