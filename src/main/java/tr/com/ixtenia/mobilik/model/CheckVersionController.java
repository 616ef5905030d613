/*
 * Turns a ServiceReceiver result into ICheckVersionListener calls: an error string in the result
 * bundle leads to onErrorVersion, and its absence to onDoneVersion.
 */
package tr.com.ixtenia.mobilik.model;

import android.os.Bundle;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.interfaces.ICheckVersionListener;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class CheckVersionController implements ServiceReceiver.Listener {

    /**
     * Must be set before a result arrives, or onReceiveResult throws NullPointerException.
     */
    public ICheckVersionListener listener;
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // resultCode is ignored; only whether the error string is present decides the outcome.
        String error = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (error != null) {
            listener.onErrorVersion(error);
        }else{
            listener.onDoneVersion();
        }
    }
}
