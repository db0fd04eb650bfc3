/*
 * Reports whether the device has a connected active network; the WebView error handlers use it to
 * decide on showing the offline snackbar.
 */
package com.jalnenex.tvonmobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Common {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network, or a missing connectivity service, counts as offline.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
