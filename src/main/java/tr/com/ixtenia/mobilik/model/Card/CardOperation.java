/*
 * Sends one card request to CardOperationService and relays its outcome to a caller-supplied
 * listener. When the device is online, getOperation starts the service with a ServiceReceiver that
 * points back here. The request carries the stored mobile id, the first Session's session_app from
 * the application's Register, and an optional CardRecord. The reply reaches onReceiveResult, which
 * calls onDone or onError.
 */
package tr.com.ixtenia.mobilik.model.Card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.CardOperationService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

public class CardOperation implements  ServiceReceiver.Listener{
    public ICardOperationListener listener;
    public CardList card_list;
    public SessionList session ;

    public   CardOperation(){
        card_list = new CardList();
        session=new SessionList();
    }

    public void getOperation(ICardOperationListener listener, Context context, CardRecord mRecord) {
        // Stored before any check so the offline and exception paths can report through it; a
        // later call replaces it, so a still-pending reply reaches the newer listener.
        this.listener = listener;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, CardOperationService.class);
                // new Handler() binds to the calling thread's Looper, so replies are posted to
                // that thread; without a Looper it throws, and the catch turns that into onError.
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                // Needs at least one Session in the application's Register; an empty list makes
                // get(0) throw IndexOutOfBoundsException, which the catch reports through onError.
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance().
                        getRegister().session.get(0).getSession_app());

                if(mRecord!=null)
                    mServiceIntent.putExtra("CARDDETAIL", mRecord);

                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));

        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }



    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only the presence of a String under the errorString resource key decides the outcome;
        // resultCode is not consulted.
        String errorMsg=resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorMsg==null)
        {
            listener.onDone();
        }
        else{
            listener.onError(errorMsg);
        }
    }

    public interface ICardOperationListener {
        void  onDone();
        void onError(String message);
    }

}
