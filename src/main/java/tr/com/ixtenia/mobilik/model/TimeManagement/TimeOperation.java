/*
 * Sends a time operation request to TimeOperationService and relays the outcome to a caller's
 * listener. getOperation checks connectivity and packs the receiver, mobile id, operation type,
 * InfoTab object, app session id and an optional employee into an Intent, then starts the service.
 * onReceiveResult calls onDone when the result bundle has no error string and onError otherwise.
 * The listener field is shared, so each new request replaces where pending results are delivered.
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
import tr.com.ixtenia.mobilik.intentService.TimeOperationService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Tablo bilgilerine göre Timebrowser ve Timerecorder ekranları için bilgi getirir. İzin ekranları için ayrı istekte bulunulur.
 * Timebrowser ekranı için iç tablodan gönderilir.
 * Cekimler Timerecorder ekran bilgileri çekilir.
 */
public class TimeOperation implements ServiceReceiver.Listener {
    public ITimeOperationListener listener;
    public EmployeeList employee_list = new EmployeeList();
    public SessionList session = new SessionList();

    public void getOperation(ITimeOperationListener listener, Context context, String op_Type, Employee employee, InfoTab itInfotab_db) {
        this.listener = listener;
        // The connectivity check also runs inside the try. A missing session entry, or a thread
        // without a Looper for new Handler(), therefore ends in onError rather than a thrown
        // exception.
        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, TimeOperationService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER", receiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("I_OPR_TYPE", op_Type);
                // The InfoTab object is put even when null; only EMPLOYEE is guarded.
                intent.putExtra("INFOTAB", itInfotab_db);
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());

                if (employee != null)
                    intent.putExtra("EMPLOYEE", employee);

                context.startService(intent);

            } else {
                // Here listener resolves to the method parameter, which is the same object just
                // stored in the field.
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

    public interface ITimeOperationListener {
        void onDone();

        void onError(String message);
    }
}
