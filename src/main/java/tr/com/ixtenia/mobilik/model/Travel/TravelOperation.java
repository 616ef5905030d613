/*
 * Starts one of five travel and expense services and reports each outcome through a single
 * listener. Every public method stores the listener, checks connectivity, builds an Intent with a
 * ServiceReceiver pointing at this object plus method-specific extras, and starts the service.
 * None of these requests sends a session or mobile id. onReceiveResult turns the result bundle
 * into onDoneTravelOperation or onErrorTravelOperation, and overlapping requests all report to the
 * listener of the latest call.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.intentService.CostSendApprovalService;
import tr.com.ixtenia.mobilik.intentService.ExpenseOperationService;
import tr.com.ixtenia.mobilik.intentService.LimitCheckService;
import tr.com.ixtenia.mobilik.intentService.PdfGetService;
import tr.com.ixtenia.mobilik.intentService.TravelOperationService;
import tr.com.ixtenia.mobilik.model.Login.SessionList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Seyahat işlemleri
 * Tabloyu ve yazdırmayı getirmek veya limit check ve çekim işlemini tetikler.
 */
public class TravelOperation implements ServiceReceiver.Listener {
    public ITravelOperationListener listener;
    public SessionList session = new SessionList();
    public TravelList travel_list = new TravelList();

    /**
     * Sends only the operation type, under EXTRA_OPR_TYPE, to PdfGetService.
     */
    public void getPdfService(Context context, String op_Type, ITravelOperationListener container) {
        listener = container;
        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, PdfGetService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER", receiver);
                intent.putExtra("EXTRA_OPR_TYPE", op_Type);
                context.startService(intent);

            } else {
                // The offline message is read through the passed context here, while
                // getTravelExpOperation and getTravelOperation read the same resource through the
                // application instance.
                listener.onErrorTravelOperation(context.getString(R.string.onInternetError));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorTravelOperation(e.getMessage());
        }
    }

    /**
     * Starts CostSendApprovalService with only the receiver; no request data is attached.
     */
    public void costSendApproval(Context context,ITravelOperationListener container){
        listener=container;

        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, CostSendApprovalService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                context.startService(intent);

            } else {
                listener.onErrorTravelOperation(context.getString(R.string.onInternetError));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorTravelOperation(e.getMessage());
        }
    }

    public void checkLimit(Context context,LimitCheckModel limitCheckModel,ITravelOperationListener limit_listener) {
        // limit_listener replaces the shared listener just as in the other methods, so any pending
        // result from an earlier call also goes to it.
        listener=limit_listener;
        // Unlike the other methods of this class, the connectivity check is outside the try. An
        // exception from ConnectivityHelper.isConnected is therefore not turned into an error
        // callback.
        if (ConnectivityHelper.isConnected()){
            try {
                Intent intent = new Intent(context, LimitCheckService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                // LimitCheckModel is Serializable, so it goes in through the Serializable putExtra
                // overload.
                intent.putExtra("EXTRA_LIMIT_CHECK",limitCheckModel);
                context.startService(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
                listener.onErrorTravelOperation(ex.getMessage());
            }
        }else{
            listener.onErrorTravelOperation(context.getString(R.string.onInternetError));
        }
    }

    /**
     * Mapping: op_Type goes to EXTRA_OPR_TYPE and option to EXTRA_OPTION, as in
     * getTravelOperation.
     */
    public void getTravelExpOperation(Context context,TravelRecordExp travelRecordExp, String op_Type, String option,ITravelOperationListener container) {
        listener=container;

        try {

            if (ConnectivityHelper.isConnected()) {

                // Same shape as getTravelOperation, but targets ExpenseOperationService with a
                // TravelRecordExp.
                Intent intent = new Intent(context, ExpenseOperationService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                intent.putExtra("EXTRA_TRAVEL_RECORD", travelRecordExp);
                intent.putExtra("EXTRA_OPR_TYPE", op_Type);
                intent.putExtra("EXTRA_OPTION", option);
                context.startService(intent);

            } else {
                listener.onErrorTravelOperation(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorTravelOperation(e.getMessage());
        }
    }

    public void getTravelOperation(Context context,TravelRecordTab travelRecordTab, String op_Type, String option,ITravelOperationListener container) {
        listener=container;

        try {

            if (ConnectivityHelper.isConnected()) {

                Intent intent = new Intent(context, TravelOperationService.class);
                ServiceReceiver receiver = new ServiceReceiver(new Handler());
                receiver.setListener(this);
                intent.putExtra("RECEIVER",receiver);
                // Sends the TravelRecordTab, operation type and option to TravelOperationService.
                intent.putExtra("EXTRA_TRAVEL_RECORD", travelRecordTab);
                intent.putExtra("EXTRA_OPR_TYPE", op_Type);
                intent.putExtra("EXTRA_OPTION", option);
                context.startService(intent);

            } else {
                listener.onErrorTravelOperation(MobilIkApplication.getInstance().getString(R.string.onInternetError));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorTravelOperation(e.getMessage());
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        // resultCode is ignored; a null error string means success. The callbacks carry nothing
        // beyond the error text.
        String error = data.getString(MobilIkApplication.getInstance().getString(R.string.errorString));

        if (error == null) {
            listener.onDoneTravelOperation();
        } else {
            listener.onErrorTravelOperation(error);
        }

    }

    /**
     * Its method names differ from the onDone/onError pairs of the other listeners, so a single
     * class can implement both kinds of listener.
     */
    public interface ITravelOperationListener {
        void onDoneTravelOperation();
        void onErrorTravelOperation(String message);
    }
}
