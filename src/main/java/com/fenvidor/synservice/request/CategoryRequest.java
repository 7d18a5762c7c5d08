package com.fenvidor.synservice.request;

import com.fenvidor.synservice.util.BaseCallBack;

import org.json.JSONObject;

/** Endpoint categories, no fields: categories with their subcategories, and brands. */
public class CategoryRequest {

    public void getCategory(BaseCallBack<JSONObject> callBack) {
        ApiClient.post("categories", ApiClient.fields(), callBack);
    }
}
