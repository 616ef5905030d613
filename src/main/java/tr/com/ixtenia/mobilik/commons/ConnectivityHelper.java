/*
 * Reports whether the device has an active network that is connected or still connecting, asking
 * the ConnectivityManager through the application instance, and returns false when there is no
 * active network at all.
 */
package tr.com.ixtenia.mobilik.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tr.com.ixtenia.mobilik.MobilIkApplication;

public class ConnectivityHelper {
    public static boolean isConnected(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MobilIkApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
