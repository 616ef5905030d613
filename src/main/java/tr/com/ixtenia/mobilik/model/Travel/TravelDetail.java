/*
 * Asks TravelDetailService for the details of one travel and reports back through a listener.
 * getDetailList packs the receiver, the app session id, the operation type, the Travel object and
 * an option string into an Intent and starts the service. onReceiveResult calls onDone when the
 * result bundle has no error string and onError otherwise.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.intentService.TravelDetailService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class TravelDetail implements ServiceReceiver.Listener {

    public ITravelDetailListener listener;
    private SessionList session = new SessionList();

    public void getDetailList(Context context, String operationType,String option,Travel travel ,ITravelDetailListener container) {
        listener = container;

        // The connectivity check runs outside the try, so only exceptions from building the Intent
        // or starting the service are turned into onError.
        if (ConnectivityHelper.isConnected()) {
            try {
                Intent intent = new Intent(context, TravelDetailService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                // An empty register session list throws here and is reported through onError.
                intent.putExtra("session_id",MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_OPR_TYPE",operationType);
                // Travel is Serializable, so it goes in through the Serializable overload of
                // putExtra.
                intent.putExtra("EXTRA_TRAVEL",travel);
                intent.putExtra("EXTRA_OPTION",option);
                context.startService(intent);

            } catch (Exception exception) {
                exception.printStackTrace();
                listener.onError(exception.getMessage());
            }
        } else {
            listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
        }

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        // resultCode is not consulted; the error string alone picks the callback.
        String error = data.getString(MobilIkApplication.getInstance().getString(R.string.errorString));

        if (error == null) {
            listener.onDone();
        } else {
            listener.onError(error);
        }
    }

    public interface ITravelDetailListener {
        void onDone();
        void onError(String message);
    }
}
