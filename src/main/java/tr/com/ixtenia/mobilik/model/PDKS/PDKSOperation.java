/*
 * Sends one operation request to PDKSOperationService and reports its outcome to a listener
 * supplied by the caller. getOperation saves the listener and, when connected, starts the service
 * with an Intent that carries a ServiceReceiver pointing back here. The Intent also carries the
 * mobile id, operation type, info tab, session id and, if given, the PDKS item. onReceiveResult
 * then reads the error entry from the returned Bundle and calls onDone or onError on whichever
 * listener was stored last.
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
import tr.com.ixtenia.mobilik.intentService.PDKSOperationService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class PDKSOperation implements ServiceReceiver.Listener {
    public PDKSList pdks_list=new PDKSList();
    public SessionList session = new SessionList();

    public IPDKSOperationListener listener;

    public interface IPDKSOperationListener {
        void onDone();

        void onError(String tag);
    }

    public PDKSOperation() {
    }

    public void getOperation(IPDKSOperationListener listener, Context context, String I_OPR_TYPE, PDKS pdks,PDKSInfoTab infoTab) {
        this.listener = listener;

        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, PDKSOperationService.class);
                // The Handler takes the caller's Looper, so the result callback arrives on the
                // thread that called getOperation.
                ServiceReceiver resultReceiver = new ServiceReceiver(new Handler());
                resultReceiver.setListener(this);
                intent.putExtra("RECEIVER", resultReceiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("I_OPR_TYPE", I_OPR_TYPE);
                // infoTab is put even when null, unlike pdks, so the service always finds the
                // INFOTAB key.
                intent.putExtra("INFOTAB",infoTab);
                // Throws when no session is registered; the catch converts that into onError and
                // no service starts.
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                if (pdks != null) {
                    intent.putExtra("PDKSDETAIL",pdks);
                }

                context.startService(intent);
            } else {
                // Offline failure is reported synchronously, inside getOperation, with the
                // localized no-connection message.
                listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A missing error string counts as success; resultCode is ignored.
        String errorString = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorString == null) {
            listener.onDone();
        } else {
            listener.onError(errorString);
        }
    }

}
