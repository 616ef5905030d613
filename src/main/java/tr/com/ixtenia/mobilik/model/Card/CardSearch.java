package tr.com.ixtenia.mobilik.model.Card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.CardService;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Asks CardService for the card list between two dates and hands its one result to the stored
 * listener.
 */
public class CardSearch implements ServiceReceiver.Listener {
    public ICardSearchListener listener;

    public interface ICardSearchListener {
        void onDone();

        void onError(String tag);
    }

    public void getCardList(ICardSearchListener listener, Context context, String startDate, String endDate) {
        this.listener = listener;

        try {
            if (ConnectivityHelper.isConnected()) {
                Intent intent = new Intent(context, CardService.class);
                ServiceReceiver resultReceiver = new ServiceReceiver(new Handler());
                resultReceiver.setListener(this);
                intent.putExtra("RECEIVER", resultReceiver);
                intent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                intent.putExtra("session_id", MobilIkApplication.getInstance().getRegister().session.get(0).getSession_app());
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
        String errorString = resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorString == null) {
            listener.onDone();
        } else {
            listener.onError(errorString);
        }
    }
}
