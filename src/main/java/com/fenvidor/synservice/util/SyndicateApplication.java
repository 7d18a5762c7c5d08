/*
 * Keeps a static reference to the running Application, which is set in onCreate, and checks
 * connectivity through the ConnectivityManager.
 */
package com.fenvidor.synservice.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: gives the screens one instance and tells whether the device is online.
 */
public class SyndicateApplication extends Application {

    private static SyndicateApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static SyndicateApplication getInstance() {
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not yet connected.
        return info != null && info.isConnected();
    }
}
