/*
 * Looks up a machine by its serial number at warranty_machine; the number is the only field
 * posted, and the callback goes straight to ApiClient.post.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint warranty_machine, field serial_no. */
public class WarrantyMachineRequest {

    public WarrantyMachineRequest(Context context) {
    }

    public void warrantyMachine(String serialNo, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("warranty_machine", ApiClient.fields("serial_no", serialNo), callBack);
    }
}
