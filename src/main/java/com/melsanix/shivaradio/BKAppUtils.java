package com.melsanix.shivaradio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BKAppUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the text parses as an int.
     */
    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
