/*
 * This screen collects a product name, category, subcategory, brand and two model strings, then
 * posts them as a multipart form to the server's add_products endpoint. On creation it requests
 * category data; the callback fills the category and brand dropdowns, and picking a category fills
 * the subcategory dropdown from that category's nested list. Each dropdown pick turns a display
 * name into an id held in sCat, sSubCat or sBrand, and text watchers blank an id when its field is
 * emptied. The OK button checks the fields in a fixed order and only then starts a background
 * upload, whose reply is parsed and shown in a dialog.
 */
package com.fenvidor.synservice.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvidor.synservice.R;
import com.fenvidor.synservice.model.AddODUResponse;
import com.fenvidor.synservice.model.CategoryModel;
import com.fenvidor.synservice.request.CategoryRequest;
import com.fenvidor.synservice.util.AndroidMultiPartEntity;
import com.fenvidor.synservice.util.BaseCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AddODUActivity extends AppCompatActivity {

    /**
     * Dropdown fields whose picks are turned into ids by the item click listeners set up in
     * onCreate.
     */
    AutoCompleteTextView category, subcategory, brand;
    EditText proName, model, model_idu;
    Button btn_ok;

    ProgressDialog progressdialog;

    /**
     * Plain text values read from the edit fields when OK is clicked; the background upload reads
     * them from here.
     */
    String strProduct = "", strModel = "", strModelIDU = "";
    /**
     * Each id and name pair is filled by a dropdown pick; an empty id means no valid choice, which
     * the OK button rejects.
     */
    String sCat = "", sCatName = "";
    String sSubCat = "", sSubCatName = "";
    String sBrand = "", sBrandName = "";

    /**
     * Byte length of the multipart body, set just before the request is sent and used by the
     * progress listener as the divisor for percentages.
     */
    long totalSize = 0;

    CategoryModel categoryModel;
    /**
     * Lists from the category response; subCategoryList is replaced with the picked category's
     * list on each category pick.
     */
    List<CategoryModel.Category> categoryList;
    List<CategoryModel.SubCategory> subCategoryList;
    List<CategoryModel.Brands> brandsList;

    /**
     * Display names that back the dropdown adapters, kept in the same order as their source lists.
     */
    ArrayList<String> catNameArr = new ArrayList<>();
    ArrayList<String> brandNameArr = new ArrayList<>();
    ArrayList<String> subcatNameArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_odu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Model ODU");

        category = (AutoCompleteTextView) findViewById(R.id.category);
        subcategory = (AutoCompleteTextView) findViewById(R.id.subcategory);
        brand = (AutoCompleteTextView) findViewById(R.id.brand);

        proName = (EditText) findViewById(R.id.proName);
        model = (EditText) findViewById(R.id.model);
        model_idu = (EditText) findViewById(R.id.model_idu);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // The reply arrives through catCallBack, which attaches the category and brand adapters;
        // until then those fields have no suggestions.
        new CategoryRequest().getCategory(catCallBack);

        category.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a blank field clears the id; the stored display name is left as it was.
                if (category.getText().toString().trim().isEmpty()) {
                    sCat = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        subcategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (subcategory.getText().toString().trim().isEmpty()) {
                    sSubCat = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (brand.getText().toString().trim().isEmpty()) {
                    sBrand = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Opens the full list on touch so a user can pick without typing; returning false lets the
        // view still handle the touch for focus and cursor.
        category.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                category.showDropDown();
                return false;
            }
        });

        category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Cleared first so that a name with no match leaves the category unselected and
                // blocks submission.
                sCat = "";
                sCatName = parent.getItemAtPosition(position).toString();

                // Fresh lists drop the previous category's subcategories before the new ones are
                // loaded.
                subCategoryList = new ArrayList<>();
                subcatNameArr = new ArrayList<>();

                sSubCat = "";
                sSubCatName = "";
                // Emptying the text also fires the subcategory watcher, which keeps sSubCat blank
                // until a new pick.
                subcategory.setText("");

                if (!sCatName.isEmpty() && categoryList != null && categoryList.size() > 0) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        // Matches on the trimmed field text; the loop does not stop, so if two
                        // categories share a name the later one's id and subcategories win. For
                        // example, with categories AC and Fan, picking Fan sets sCat to the cid of
                        // the Fan entry.
                        if (categoryList.get(i).getCategory_name().trim().equals(category.getText().toString().trim())) {
                            sCat = categoryList.get(i).getCid();
                            subCategoryList = categoryList.get(i).getSubCategory();

                            // The subcategory adapter is only built when the picked category has a
                            // subcategory list; a threshold of 1 shows suggestions after one typed
                            // character.
                            if (subCategoryList != null) {
                                for (int j = 0; j < subCategoryList.size(); j++) {
                                    subcatNameArr.add(subCategoryList.get(j).getSubcategory_name());
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddODUActivity.this, android.R.layout.simple_list_item_1, subcatNameArr);
                                subcategory.setAdapter(adapter);
                                subcategory.setThreshold(1);
                            }

                        }
                    }
                }
            }
        });


        subcategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                subcategory.showDropDown();
                return false;
            }
        });

        subcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Blanked before the search so a pick with no match in the current subcategory
                // list leaves nothing selected.
                sSubCat = "";
                sSubCatName = parent.getItemAtPosition(position).toString();

                if (!sSubCatName.isEmpty() && subCategoryList != null && subCategoryList.size() > 0) {

                    for (int i = 0; i < subCategoryList.size(); i++) {

                        // Searches only the subcategories of the last picked category; as with
                        // categories, the last matching name decides the id.
                        if (subCategoryList.get(i).getSubcategory_name().trim().equals(subcategory.getText().toString().trim())) {
                            sSubCat = subCategoryList.get(i).getSubid();
                        }
                    }
                }

            }
        });


        brand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                brand.showDropDown();
                return false;
            }
        });

        brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Brands are independent of the category, so they are searched in the single list
                // from the category response.
                sBrand = "";
                sBrandName = parent.getItemAtPosition(position).toString();

                if (!sBrandName.isEmpty() && brandsList != null && brandsList.size() > 0) {

                    for (int i = 0; i < brandsList.size(); i++) {

                        if (brandsList.get(i).getBrand_name().trim().equals(brand.getText().toString().trim())) {
                            sBrand = brandsList.get(i).getBrand_id();
                        }
                    }
                }

            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time, so edits made up to the moment of clicking are
                // what gets uploaded.
                strProduct = proName.getText().toString();
                strModel = model.getText().toString();
                strModelIDU = model_idu.getText().toString();

                // The checks run in a fixed order and only the first failing one shows a warning;
                // the upload starts only when all six values are non-empty.
                if (strProduct.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Enter Valid Product Name").show();
                } else if (sCat.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Select Valid Category").show();
                } else if (sSubCat.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Select Valid Sub Category").show();
                } else if (sBrand.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Select Valid Brand").show();
                } else if (strModel.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Enter Valid Model Name").show();
                } else if (strModelIDU.isEmpty()) {
                    new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning !!!")
                            .setContentText("Enter Valid Model IDU").show();
                } else {
                    new UploadFileToServer().execute();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; super still runs for every item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    // Category
    private BaseCallBack<JSONObject> catCallBack = new BaseCallBack<JSONObject>(this) {

        // Runs with the category response and builds both dropdowns from it.
        @Override
        public void onDataReady(JSONObject response) {
            System.out.println("states list" + response);
            // Gson maps the JSON text onto CategoryModel, whose category and brands lists feed the
            // dropdowns.
            categoryModel = new Gson().fromJson(response.toString(), CategoryModel.class);

            categoryList = categoryModel.getCategory();
            brandsList = categoryModel.getBrands();

            // Either list may be absent; each dropdown gets an adapter only when its list exists.
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    // Appended to the existing name list, so positions line up with categoryList
                    // for the lookups done on pick.
                    catNameArr.add(categoryList.get(i).getCategory_name());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddODUActivity.this, android.R.layout.simple_list_item_1, catNameArr);
                category.setAdapter(adapter);
                category.setThreshold(1);
            }

            if (brandsList != null) {
                for (int i = 0; i < brandsList.size(); i++) {
                    brandNameArr.add(brandsList.get(i).getBrand_name());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddODUActivity.this, android.R.layout.simple_list_item_1, brandNameArr);
                brand.setAdapter(adapter);
                brand.setThreshold(1);
            }

        }
    };

    /**
     * Turns the upload result into a dialog: a JSON reply is shown by its status, anything else is
     * shown as raw text.
     */
    void showAlert(String response) {

        AddODUResponse mainResponse;
        try {
            // A JsonSyntaxException is caught and treated the same as a null result, so the
            // failure branch below shows the text itself.
            mainResponse = new Gson().fromJson(response, AddODUResponse.class);
        } catch (JsonSyntaxException e) {
            mainResponse = null;
        }

        // Upload errors come back as plain text, not JSON
        if (mainResponse == null) {
            new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Warning !!!")
                    .setContentText(response)
                    .show();
            return;
        }

        // Only a status of the string "1" counts as success; the success dialog cannot be closed
        // by an outside touch, and confirming it closes this screen.
        if ("1".equals(mainResponse.getStatus())) {
            SweetAlertDialog sDialog = new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.SUCCESS_TYPE);
            sDialog.setCanceledOnTouchOutside(false);
            sDialog.setTitleText("Success !!!").setContentText(mainResponse.getResponse())
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();

                            AddODUActivity.this.finish();
                        }
                    })
                    .show();
        } else {
            // Any other status keeps the user on the form and shows the server's message.
            new SweetAlertDialog(AddODUActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Warning !!!")
                    .setContentText(mainResponse.getResponse())
                    .show();
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * network post; the progress dialog is shared through a field of the activity.
     */
    class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // setting progress bar to zero
            progressdialog = new ProgressDialog(AddODUActivity.this);
            progressdialog.setProgress(0);
            progressdialog.setIndeterminate(false);
            progressdialog.setTitle("Loading. Please wait...");
            // A horizontal bar with max 100 matches the percentages passed to publishProgress.
            progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancellable, so the dialog stays until onPostExecute dismisses it.
            progressdialog.setCancelable(false);

            progressdialog.setMax(100);

            progressdialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating progress bar value
            progressdialog.setProgress(progress[0]);
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            // The endpoint is the base_url string resource with add_products appended.
            HttpPost httppost = new HttpPost(getString(R.string.base_url) + "add_products");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Float division keeps fractions; with totalSize 2000 and 500
                                // bytes sent, 500 / 2000f = 0.25, times 100 gives 25 percent.
                                // Integer division would give 0 until the end.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                // Each form part carries a value checked by the OK button, and ids rather than
                // display names are sent for category, subcategory and brand.
                entity.addPart("product_name", new StringBody(strProduct));
                entity.addPart("category", new StringBody(sCat));
                entity.addPart("subcategory", new StringBody(sSubCat));
                entity.addPart("brand", new StringBody(sBrand));
                entity.addPart("model_odu", new StringBody(strModel));
                entity.addPart("model_idu", new StringBody(strModelIDU));

                // Set before execute because the progress listener divides by it during the
                // request.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 reply has its body read; any other status becomes a message string,
                // and network exceptions become their toString text. When these do not parse as
                // JSON, showAlert displays them as raw text.
                if (statusCode == HttpStatus.SC_OK) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "Response from server: " + result);
            // The progress dialog is dismissed before the result dialog is shown, so the two do
            // not stack.
            progressdialog.dismiss();

            System.out.println(result);
            showAlert(result);

            super.onPostExecute(result);
        }

    }


}
