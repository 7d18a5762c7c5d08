package com.fenvidor.synservice.util;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Receives a backend reply on the main thread. Closes its own progress dialog when the reply or a
 * failure arrives, and tells the user of a failure or of a missing network.
 */
public abstract class BaseCallBack<T> {

    private Activity activity;
    private ProgressDialog progressDialog;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack() {
        this(null);
    }

    /** For a callback built before its screen was known, as an adapter's field is. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void onDataReady(T data);

    public void startProgressDialog(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, title, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void onFailure(String message) {
        dismissProgressDialog();
        showAlert("Error !!!", message);
    }

    public void showAlertBox() {
        dismissProgressDialog();
        showAlert("No Internet !!!", "Please check your network connection and try again.");
    }

    private void showAlert(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }
}
