/*
 * Starts the time-management table request on a background service and reports back through a
 * callback. getDetailList and getDetailListWithDate each check connectivity and build an Intent
 * for TimeService. The Intent carries a ServiceReceiver wired to this object, the mobile id, the
 * app session id and the operation type, and then the service is started. getDetailListWithDate
 * also sends a begin and end date. The answer arrives in onReceiveResult, which calls onDone or
 * onError on the listener stored by the latest request; onDone itself carries no data.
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
import tr.com.ixtenia.mobilik.intentService.TimeService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Sadece tablo bilgisi getirir. <br/>
 */
public class Time implements ServiceReceiver.Listener {
    public SessionList session = new SessionList();
    /**
     * Shared by every request on this instance: each call replaces it, so a result that reaches
     * onReceiveResult goes to the listener of the most recent call.
     */
    public ITimeDetailListener listener;
    public TimeDetailList table_detail = new TimeDetailList();
    public ExcuseList excuse_list = new ExcuseList();

    public SessionList getSession() {
        return session;
    }

    public void setSession(SessionList session) {
        this.session = session;
    }

    /**
     * Zaman yönetiminde tablo bilgisini getirmek için servisi başlatır, sonuç listener aracılığıyla döner. <br/>
     */
    public void getDetailList(ITimeDetailListener container, Context context, String op_Type, String type, Employee employee) {
        listener = container;
        // The connectivity check and the Intent building both sit inside the try. Any exception
        // here, such as session.get(0) failing on an empty register session list, is reported
        // through listener.onError with the exception's message, which can be null.
        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, TimeService.class);
                // new Handler() binds to the calling thread's Looper, so this method needs a
                // thread that has one; otherwise the constructor throws and the catch below
                // reports it through onError.
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER", receiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                // Reads the first entry of the registered session list; an empty list throws here
                // and ends in onError.
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_OPR_TYPE", op_Type);
                // type is sent under the key "TYPE". Both optional extras are left out entirely
                // when null.
                if (type != null) intent.putExtra("TYPE", type);
                if (employee != null) intent.putExtra("EMPLOYEE", employee);
                context.startService(intent);

            } else {
                // Offline, the service is not started and the error is delivered synchronously,
                // before this method returns.
                listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    public void getDetailListWithDate(ITimeDetailListener container, Context context, String op_Type, String type, Employee employee, String begda, String endda) {
        listener = container;
        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, TimeService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER", receiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_OPR_TYPE", op_Type);
                // Unlike TYPE and EMPLOYEE, the two dates are always put, even when null.
                intent.putExtra("I_BEGDA", begda);
                intent.putExtra("I_ENDDA", endda);
                if (type != null) intent.putExtra("TYPE", type);
                if (employee != null) intent.putExtra("EMPLOYEE", employee);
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
    public void onReceiveResult(int resultCode, Bundle data) {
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

    /**
     * Callback for the table request. onDone has no arguments; onError receives the offline
     * resource string, an exception message or the service's error string.
     */
    public interface ITimeDetailListener {
        void onDone();

        void onError(String message);
    }
}
