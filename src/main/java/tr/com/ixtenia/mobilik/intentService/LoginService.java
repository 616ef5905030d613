/*
 * Logs the device in and records the outcome in shared preferences and on the application object.
 * prepare sends the device id, mobile id, phone number, platform and version from the bundle, and
 * keeps the phone number and mobile id in fields. parse reads those fields, so it must run after
 * prepare on the same instance. It saves them along with the returned mobile id and flags, then
 * either marks an SMS-verified login or binds the full Register model and stores its session id.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class LoginService extends AbsIntentService {

    /**
     * Copied from the bundle in prepare and written to preferences in parse.
     */
    public String phoneNumber;
    public String password;
    /**
     * Holds "X" when the reply asks for a password change, otherwise an empty string; parse saves
     * it to preferences.
     */
    public String changePassword;

    public LoginService() {
        super("LoginService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        // FILL SOAP REQUEST
        SoapObject Request = new SoapObject(MobilIkApplication
                .getInstance().getString(R.string.namespace),
                MobilIkApplication.getInstance().getString(
                        R.string.getLoginMethod));
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagDeviceId), bundle.getString("device_id"));
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagMobileId), bundle.getString("mobile_id"));
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagMobilePhone), bundle.getString("phone_number"));

        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagPlatform), bundle.getString("EXTRA_PLATFORM"));

        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagVersion), bundle.getString("EXTRA_VERSION"));


        phoneNumber = bundle.getString("phone_number");
        // The mobile_id extra is the value kept as the password.
        password = bundle.getString("mobile_id");
        return Request;
    }

    @Override
    public void parse(SoapObject Response) throws Exception {
        // PROCESS RESPONSE
        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_RESULT");
        final JSONObject currentLoginValue = new JSONObject(
                returnValue.toString());
        SharedPreferencesHelper.setPhoneNumber(phoneNumber);
        SharedPreferencesHelper.setPassword(password);

        // The session value is read as text and reparsed as an array. An empty array leaves
        // mobileid as an empty string, which is still saved below.
        JSONArray array = new JSONArray(currentLoginValue.get("session").toString());
        String mobileid = "";
        if (array.length() != 0) {
            mobileid = array.getJSONObject(0).getString("mobileid");
        }

        // opt returns null for a missing key, so bsno and the first personal_info pernr are stored
        // only when bsno is present.
        if (currentLoginValue.opt("bsno") != null) {
            MobilIkApplication.getInstance().setBsno(currentLoginValue.get("bsno").toString());
            MobilIkApplication.getInstance().setPernr(currentLoginValue.getJSONArray("personal_info")
                    .getJSONObject(0)
                    .get("pernr")
                    .toString());
        }

        if (currentLoginValue.opt("payroll_time") != null) {
            MobilIkApplication.getInstance().setPayroll_time(currentLoginValue.getInt("payroll_time"));
        }
        SharedPreferencesHelper.setMobileId(mobileid);

        // Only the exact value "X" keeps the change-password flag; anything else is stored as
        // empty.
        if (currentLoginValue.getString("change_password") == null) {
            changePassword = "";
        } else {
            if (currentLoginValue.getString("change_password").equals("X")) {
                changePassword = "X";
            } else {
                changePassword = "";
            }
        }

        SharedPreferencesHelper.setChangePassword(changePassword);

        // When sms_verify is "X", the Register model and session id are not touched. Otherwise the
        // reply is bound to Register and stored, and the first session entry's session_app becomes
        // the session id.
        if (currentLoginValue.getString("sms_verify") != null && currentLoginValue.getString("sms_verify").equals("X")) {
            SharedPreferencesHelper.SetSmsLogin(true);
        } else {
            final Register currentLoginModel = this.mapper.readValue(
                    currentLoginValue.toString(), Register.class);

            MobilIkApplication.getInstance().setRegister(currentLoginModel);
            SharedPreferencesHelper.setSessionId(currentLoginModel.session.get(0).getSession_app());
            SharedPreferencesHelper.SetSmsLogin(false);
        }
    }

}
