/*
 * Asks TravelService for the travel list of a date range and passes the outcome to a
 * caller-supplied listener. getTravelList stores the listener, then either starts the service with
 * a ServiceReceiver that points back at this object, or reports an error at once when there is no
 * connection. When the service replies, onReceiveResult calls onDone or onError on that stored
 * listener.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.TravelService;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class TravelSearch implements  ServiceReceiver.Listener {
    /**
     * Set on every getTravelList call and read by onReceiveResult, so a second search started
     * before the first reply replaces the listener that receives both replies.
     */
    public ITravelSearchListener listener;


    /**
     * Callback for the travel list search result.
     */
    public interface ITravelSearchListener {
        void onDone();
        void onError(String errorString);
    }

    public void getTravelList(ITravelSearchListener _listener, Context context,String startingDate,String endingDate) {
        listener = _listener;

        try {
            if (ConnectivityHelper.isConnected()) {

                final Intent intent = new Intent(context, TravelService.class);
                final ServiceReceiver serviceReceiver = new ServiceReceiver(new Handler());
                serviceReceiver.setListener(this);

                intent.putExtra("RECEIVER", serviceReceiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_BEGDA", startingDate);
                intent.putExtra("I_ENDDA", endingDate);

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
        // Success depends only on whether the reply holds an error string under the key read from
        // resources; resultCode is not checked.
        String errMessage = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errMessage == null) {
            listener.onDone();
        } else {
            listener.onError(errMessage);
        }
    }
}
