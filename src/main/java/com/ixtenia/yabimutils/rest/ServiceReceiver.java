/*
 * Hands results sent to a ResultReceiver on to a listener set later. The Handler given to the
 * constructor decides which thread onReceiveResult runs on.
 */
package com.ixtenia.yabimutils.rest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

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
     * A result that arrives while no listener is set is dropped.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }
    }
}
