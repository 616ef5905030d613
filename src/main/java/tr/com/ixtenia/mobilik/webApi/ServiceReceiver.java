/*
 * Forwards results delivered to this Android ResultReceiver to a single settable Listener and logs
 * each result bundle.
 */
package tr.com.ixtenia.mobilik.webApi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

@SuppressLint("ParcelCreator")
public class ServiceReceiver extends ResultReceiver {

    private Listener listener;

    public interface Listener {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    public ServiceReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Results that arrive while no listener is set are only logged. When a Handler was given, this
     * runs on that Handler's thread.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }

        try {
            Log.d(getClass().getName(), String.valueOf(resultData));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onReceiveResult(resultCode, resultData);
        }
    }
}
