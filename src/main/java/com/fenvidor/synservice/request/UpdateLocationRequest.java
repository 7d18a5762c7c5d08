/*
 * Reports a position for one work item: the work id, latitude and longitude are all posted as
 * strings, so a caller holding double coordinates must turn them into text before calling.
 */
package com.fenvidor.synservice.request;

import android.content.Context;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint update_location, fields req_id (the work id), latitude, longitude. */
public class UpdateLocationRequest {

    public UpdateLocationRequest(Context context) {
    }

    public void update(String workId, String latitude, String longitude, BaseCallBack<JSONObject> callBack) {
        ApiClient.post("update_location",
                ApiClient.fields("req_id", workId, "latitude", latitude, "longitude", longitude), callBack);
    }
}
