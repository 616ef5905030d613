/*
 * Requests a staff list for a date range from EmployeeService and reports the outcome through a
 * listener. getEmployeeList checks connectivity, sends the receiver, mobile id, app session id and
 * the begin and end dates, and starts the service. onReceiveResult later turns the result bundle
 * into onDone or onError. When offline, or on any exception, the error is reported at once, before
 * the method returns.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.EmployeeService;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * İlgili kişiyi aramak için başlangıç ve bitiş bilgisi gönderilerek personel listesi getirilir.
 */
public class TimeSearch implements ServiceReceiver.Listener{

    /**
     * Replaced on each getEmployeeList call, so results from an earlier call are delivered to
     * whichever listener was set last.
     */
    public IEmployeeSearchListener listener;

    public void getEmployeeList(IEmployeeSearchListener container, Context context, String begda, String endda){
        listener=container;
        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, EmployeeService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER", receiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                // Both dates are put as given, including null; no format or order check is done
                // here.
                intent.putExtra("I_BEGDA",begda);
                intent.putExtra("I_ENDDA",endda);
                context.startService(intent);

            } else {
                listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            listener.onError(exception.getMessage());

        }
    }


    @Override
    public void onReceiveResult(int resultCode, Bundle data) {

        // resultCode is not read; only the error string in the bundle decides the branch.
        String error = data.getString(MobilIkApplication.getInstance().getString(R.string.errorString));

        if (error == null) {
        /*
        * İstenen işlem başarılı tamamlandıktan sonra listener içerisindeki
        * onDone methodu doldurularak cevap listener aracılığıyla döndürülür
        */
                listener.onDone();

        } else {
            listener.onError(error);
        }

    }

    public interface IEmployeeSearchListener {
        void onDone();

        void onError(String message);
    }
}
