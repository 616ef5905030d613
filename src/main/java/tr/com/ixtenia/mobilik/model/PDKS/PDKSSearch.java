/*
 * Sends a date-range query to a service class and reports its outcome to a listener. The service
 * defaults to InOutService, but the second constructor lets the same request go to another service
 * class. getPDKSList stores the listener and, when connected, starts that service with an Intent.
 * The Intent carries a ServiceReceiver for this object, the mobile id, the session id and the two
 * dates under I_BEGDA and I_ENDDA. onReceiveResult then calls onDone when the Bundle holds no
 * error string, and onError with that string otherwise.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.InOutService;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Asks InOutService (or the given list service) for the list between two dates and hands its one
 * result to the stored listener.
 */
public class PDKSSearch implements ServiceReceiver.Listener {
    public IPDKSSearchListener listener;
    /**
     * Any class passed here is started with the same extras, so it must accept RECEIVER,
     * mobile_id, session_id, I_BEGDA and I_ENDDA.
     */
    public Class<?> service = InOutService.class;

    public interface IPDKSSearchListener {
        void onDone();

        void onError(String tag);
    }

    public PDKSSearch() {

    }

    public PDKSSearch(Class<?> service) {
        this.service = service;
    }

    public void getPDKSList(IPDKSSearchListener listener, Context context, String startDate, String endDate) {
        this.listener = listener;

        try {
            if (ConnectivityHelper.isConnected()) {
                // The Handler below captures the calling thread's Looper, which is where
                // onReceiveResult will run.
                Intent intent = new Intent(context, service);
                ServiceReceiver resultReceiver = new ServiceReceiver(new Handler());
                resultReceiver.setListener(this);
                intent.putExtra("RECEIVER", resultReceiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                // Dates are passed through as given; no format or ordering check happens here.
                intent.putExtra("I_BEGDA", startDate);
                intent.putExtra("I_ENDDA", endDate);
                context.startService(intent);
            } else {
                listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only the presence of the error string decides the branch; resultCode is not read.
        String errorString = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorString == null) {
            listener.onDone();
        } else {
            listener.onError(errorString);
        }
    }
}
