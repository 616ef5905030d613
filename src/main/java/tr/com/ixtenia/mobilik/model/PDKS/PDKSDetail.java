/*
 * Starts a PDKSDetailService request in the background and passes its outcome to a listener
 * supplied by the caller. getDetailList stores that listener and checks connectivity. It then
 * builds an Intent carrying a ServiceReceiver bound to this object, plus the mobile id, session
 * id, operation type and any non-null extras, and starts the service. Later the receiver calls
 * onReceiveResult, which picks onDone or onError from the result Bundle. getDetailList must run
 * before a result arrives, because the listener field is shared state and a second call replaces
 * it for whichever result comes next.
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
import tr.com.ixtenia.mobilik.intentService.PDKSDetailService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class PDKSDetail implements ServiceReceiver.Listener {
    public SessionList session = new SessionList();
    public PDKSDetailModelList table_detail = new PDKSDetailModelList();

    public IPDKSDetailListener listener;

    public interface IPDKSDetailListener {
        void onDone();

        void onError(String tag);
    }

    public PDKSDetail() {
    }

    public void getDetailList(IPDKSDetailListener listener, Context context, String I_OPR_TYPE,String portalTuruDesc, PDKS pdks) {
        this.listener = listener;

        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, PDKSDetailService.class);
                // new Handler() binds to the calling thread's Looper, so onReceiveResult runs on
                // that thread; on a thread without a Looper the constructor throws, and the catch
                // below reports it through onError.
                ServiceReceiver resultReceiver = new ServiceReceiver(new Handler());
                resultReceiver.setListener(this);
                intent.putExtra("RECEIVER", resultReceiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                // session.get(0) throws if the register holds no session; the catch turns that
                // into onError with the exception message instead of starting the service.
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_OPR_TYPE", I_OPR_TYPE);
                // TYPE and PDKSDETAIL are only put when non-null, so the service sees these keys
                // as absent rather than null.
                if (portalTuruDesc != null) {
                    intent.putExtra("TYPE",portalTuruDesc);
                }
                if (pdks != null) {
                    intent.putExtra("PDKSDETAIL",pdks);
                }
                context.startService(intent);
            } else {
                // When there is no connection the listener is called synchronously, before
                // getDetailList returns, and no service is started.
                listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Success or failure depends only on whether a string exists under the key named by
        // R.string.errorString; resultCode is not consulted.
        String errorString = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorString == null) {
            listener.onDone();
        } else {
            listener.onError(errorString);
        }
    }
}
