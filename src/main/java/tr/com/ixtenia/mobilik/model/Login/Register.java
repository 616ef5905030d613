/*
 * Holds the app's shared lists and starts each server request as an Android service. Every request
 * method casts the context to IUserListener, keeps it in listener and checks connectivity. It then
 * builds an Intent for its service class with a ServiceReceiver pointing back here, adds the
 * request extras and starts the service; when offline, it reports the internet error string
 * instead. The reply reaches onReceiveResult, which calls onDone or onError on whichever listener
 * was stored last. Most methods read values from the first Session in the application's Register,
 * so a Session must exist before they run.
 */
package tr.com.ixtenia.mobilik.model.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.ConnectivityHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.intentService.CardService;
import tr.com.ixtenia.mobilik.intentService.ChangePasswordService;
import tr.com.ixtenia.mobilik.intentService.EmployeeService;
import tr.com.ixtenia.mobilik.intentService.InOutService;
import tr.com.ixtenia.mobilik.intentService.LoginService;
import tr.com.ixtenia.mobilik.intentService.PayrollService;
import tr.com.ixtenia.mobilik.intentService.PayrollVerifyService;
import tr.com.ixtenia.mobilik.intentService.ReportService;
import tr.com.ixtenia.mobilik.intentService.ResetPasswordService;
import tr.com.ixtenia.mobilik.intentService.SmsService;
import tr.com.ixtenia.mobilik.intentService.TravelService;
import tr.com.ixtenia.mobilik.interfaces.IUserListener;
import tr.com.ixtenia.mobilik.model.Card.CardList;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSList;
import tr.com.ixtenia.mobilik.model.Report.ReportList;
import tr.com.ixtenia.mobilik.model.TimeManagement.AbsTypeList;
import tr.com.ixtenia.mobilik.model.TimeManagement.EmployeeList;
import tr.com.ixtenia.mobilik.model.Travel.TravelList;
import tr.com.ixtenia.mobilik.webApi.ServiceReceiver;

/**
 * Implements ServiceReceiver.Listener so every service started here reports back to
 * onReceiveResult on this same instance.
 */
public class Register implements  ServiceReceiver.Listener{
    /**
     * Created empty by the constructor and never filled by the request methods here; they stay
     * non-null unless a caller reassigns them, which is possible for all of them except
     * general_parameters.
     */
    public MenuItemList menu_items;
    public PersonelInfoList personal_info;
    /**
     * final, so this list object can be filled or cleared but never replaced.
     */
    public final GeneralParametersList general_parameters ;
    /**
     * The request methods read session through MobilIkApplication.getInstance().getRegister(), not
     * through this, so only the application's Register instance's list matters to them.
     */
    public SessionList session;


    public PayrollTermList payroll_term;
    public PayrollList payroll;
    public ReportList leave_report;
    public AbsTypeList table_abstype;
    public EmployeeList employee_list;
    public PDKSList pdks_list;
    public CardList card_list;
    public TravelList travel_list;

    /**
     * One slot shared by all requests: each call overwrites it, so if two requests overlap both
     * replies go to the later caller, and onReceiveResult cannot tell which request a reply
     * answers.
     */
    public IUserListener listener;

    /**
     * Allocating every list up front lets callers add to them or read their size without null
     * checks.
     */
    public Register(){
        menu_items = new MenuItemList();
        personal_info = new PersonelInfoList();
        session=new SessionList();
        general_parameters = new GeneralParametersList();
        payroll_term = new PayrollTermList();
        payroll = new PayrollList();
        leave_report = new ReportList();
        table_abstype = new AbsTypeList();
        employee_list = new EmployeeList();
        pdks_list = new PDKSList();
        card_list = new CardList();
        travel_list = new TravelList();
    }

    /**
     * Starts LoginService with the device, mobile, phone, platform and version values; it reads no
     * stored Session, so it can run before any Session exists.
     */
    public void login(Context context,String txtosID,String txtMobileID, String txtPhone, String platform, String version){

        // The cast sits outside the try, so a context that does not implement IUserListener throws
        // ClassCastException to the caller instead of reaching onError; the same holds in every
        // request method here.
        listener = (IUserListener) context;

        try {
            // When offline, no service starts and the listener receives the onInternetError string
            // before this method returns.
            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, LoginService.class);

                // new Handler() binds to the calling thread's Looper, so replies are posted to
                // that thread; on a thread without a Looper it throws, and the catch reports that
                // through onError.
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                // The service finds each value only under its exact key: txtosID goes under
                // device_id and txtMobileID goes under mobile_id.
                mServiceIntent.putExtra("device_id", txtosID);
                mServiceIntent.putExtra("mobile_id", txtMobileID);
                mServiceIntent.putExtra("phone_number", txtPhone);
                mServiceIntent.putExtra("EXTRA_PLATFORM", platform);
                mServiceIntent.putExtra("EXTRA_VERSION", version);
                // startService returns at once; the outcome arrives later through onReceiveResult.
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            // Any exception while building or starting the request becomes an onError call
            // carrying getMessage(), which can be null for some exception types.
            e.printStackTrace();
            listener.onError(e.getMessage());
        }

    }

    /**
     * Starts ResetPasswordService with the single value under tc_cep and needs no stored Session.
     */
    public void resetPassword(Context context, String txtTcKimlikNo) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, ResetPasswordService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("tc_cep", txtTcKimlikNo);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Starts ChangePasswordService with tcno under tc_cep plus the old and new passwords; neither
     * password is checked here, so empty or equal values are sent as given.
     */
    public void changePassword(Context context, String tcno, String oldPass, String newPass){

        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, ChangePasswordService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("new_password", newPass);
                mServiceIntent.putExtra("old_password", oldPass);
                mServiceIntent.putExtra("tc_cep", tcno);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Starts SmsService; unlike the other methods, its session_id extra comes from the tan
     * argument rather than from a stored Session, while mobile_id comes from
     * SharedPreferencesHelper.
     */
    public void SmsLogin(Context context, String txtDeviceID, String tan, String type, String txtSmsCode) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, SmsService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("device_id", txtDeviceID);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", tan);
                mServiceIntent.putExtra("sms_type", type);
                mServiceIntent.putExtra("verify_code", txtSmsCode);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Starts PayrollVerifyService; here mobile_id comes from the first Session's mobileid rather
     * than from SharedPreferencesHelper, and phone_number comes from the stored phone, so a
     * Session holding these values must be in place first.
     */
    public void CallPayroll(Context context, String txtDeviceID) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, PayrollVerifyService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("device_id", txtDeviceID);
                mServiceIntent.putExtra("mobile_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getMobileid());
                mServiceIntent.putExtra("phone_number", SharedPreferencesHelper.getTel());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));

        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Starts PayrollService for one fpper and srtza pair and sends both the app and payroll
     * session values of the first Session; a null session_payroll is sent as a null extra and does
     * not stop the call.
     */
    public void CallPayrollPeriod(Context context, String txtDeviceID, String txtFPER, String txtSRTZA) {
        listener = (IUserListener) context;

        try {

            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, PayrollService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("device_id", txtDeviceID);
                mServiceIntent.putExtra("fpper", txtFPER);
                mServiceIntent.putExtra("mobile_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getMobileid());
                mServiceIntent.putExtra("phone_number", SharedPreferencesHelper.getTel());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                // session_id_pay is the only extra in this class read from getSession_payroll();
                // every other request sends only session_app.
                mServiceIntent.putExtra("session_id_pay", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_payroll());
                mServiceIntent.putExtra("srtza", txtSRTZA);
                context.startService(mServiceIntent);

            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));

        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Starts ReportService with only the stored mobile id and the first Session's session_app; it
     * sends no date range.
     */
    public void loginReport(Context context) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, ReportService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }

    }

    /**
     * Starts TravelService for a date range; getTravelList, getPDKSList, getCardList and
     * getEmployeeList send identical extras and differ only in the service class they start.
     */
    public void getTravelList(Context context, String startDate, String endDate) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, TravelService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                // startDate and endDate go out as given under I_BEGDA and I_ENDDA; their format
                // and order are not checked, so an end date before the start date reaches the
                // service unchanged.
                mServiceIntent.putExtra("I_BEGDA", startDate);
                mServiceIntent.putExtra("I_ENDDA", endDate);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Same extras as getTravelList, but starts InOutService.
     */
    public void getPDKSList(Context context, String startDate, String endDate) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, InOutService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                mServiceIntent.putExtra("I_BEGDA", startDate);
                mServiceIntent.putExtra("I_ENDDA", endDate);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }

    }

    /**
     * Same extras as getTravelList, but starts CardService; this is separate from CardOperation,
     * which starts CardOperationService.
     */
    public void getCardList(Context context, String startDate, String endDate) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {
                final Intent mServiceIntent = new Intent(context, CardService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                mServiceIntent.putExtra("I_BEGDA", startDate);
                mServiceIntent.putExtra("I_ENDDA", endDate);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                        .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }

    }

    /**
     * Same extras as getTravelList, but starts EmployeeService.
     */
    public void getEmployeeList(Context context, String startDate, String endDate) {
        listener = (IUserListener) context;

        try {
            if(ConnectivityHelper.isConnected()) {

                final Intent mServiceIntent = new Intent(context, EmployeeService.class);
                final ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
                mServiceReceiver.setListener(this);
                mServiceIntent.putExtra("RECEIVER", mServiceReceiver);
                mServiceIntent.putExtra("mobile_id", SharedPreferencesHelper.getMobilId());
                mServiceIntent.putExtra("session_id", MobilIkApplication.getInstance()
                        .getRegister().session.get(0).getSession_app());
                mServiceIntent.putExtra("I_BEGDA", startDate);
                mServiceIntent.putExtra("I_ENDDA", endDate);
                context.startService(mServiceIntent);
            }else
                listener.onError(MobilIkApplication.getInstance()
                .getString(R.string.onInternetError));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Decides only by whether resultData holds a String under the errorString key. A null gives
     * onDone, and anything else, even an empty string, gives onError; resultCode is ignored, so a
     * reply with any code and no error string counts as success.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The lookup key is read from resources at call time, so the service must store its error
        // under that same string for failures to be seen.
        String errorMsg=resultData.getString(MobilIkApplication.getInstance().getString(R.string.errorString));
        if (errorMsg==null)
        {
            listener.onDone();
        }
        else{
            listener.onError(errorMsg);
        }
    }
}
