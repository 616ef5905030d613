/*
 * Starts one of two expense services and reports the result through a listener. getList sends the
 * app session id and four string parameters to ExpenseGetScreenService. getDetail sends only the
 * receiver to ExpenseListGetService. Both point their ServiceReceiver at this object, and
 * onReceiveResult maps the returned bundle to onDone or onError on the listener stored by the most
 * recent call.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.intentService.ExpenseGetScreenService;
import tr.com.ixtenia.mobilik.intentService.ExpenseListGetService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class ExpenseDetail implements ServiceReceiver.Listener {

    public IExpenseDetail listener;
    private SessionList session = new SessionList();

    /**
     * Parameter mapping: expenseType goes to EXTRA_EXP_TYPE, receiptNo to EXTRA_RECEIPT_NO,
     * optionType to I_OPR_TYPE and option to EXTRA_OPTION.
     */
    public void getList(Context context, String expenseType,String receiptNo,String optionType,String option, IExpenseDetail container) {
        listener = container;

        // The connectivity check is outside the try, so an exception thrown by
        // ConnectivityHelper.isConnected propagates to the caller; only Intent building and
        // startService are guarded.
        if (ConnectivityHelper.isConnected()) {
            try {
                Intent intent = new Intent(context, ExpenseGetScreenService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                // An empty register session list throws here and is reported through onError with
                // the exception message.
                intent.putExtra("session_id",MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
                intent.putExtra("I_OPR_TYPE",optionType);
                intent.putExtra("EXTRA_OPTION",option);
                intent.putExtra("EXTRA_EXP_TYPE",expenseType);
                intent.putExtra("EXTRA_RECEIPT_NO",receiptNo);
                context.startService(intent);

            } catch (Exception exception) {
                exception.printStackTrace();
                listener.onError(exception.getMessage());
            }
        } else {
            listener.onError(MobilIkApplication.getInstance().getString(R.string.onInternetError));
        }

    }


    /**
     * Sends no session id, mobile id or other parameters; the service receives only the receiver.
     */
    public void getDetail(Context context, IExpenseDetail container) {
        listener = container;

        // As in getList, only the code inside the try is turned into onError; the connectivity
        // check itself is not guarded.
        if (ConnectivityHelper.isConnected()) {
            try {
                Intent intent = new Intent(context, ExpenseListGetService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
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
        // resultCode is ignored; a null error string means success and any other string goes to
        // onError.
        String error = data.getString(MobilIkApplication.getInstance().getString(R.string.errorString));

        if (error == null) {
            listener.onDone();
        } else {
            listener.onError(error);
        }
    }

    public interface IExpenseDetail {
        void onDone();
        void onError(String message);
    }
}
