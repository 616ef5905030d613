/*
 * Builds a SOAP request for the method named by getBordroVerifyMethod, and may store the mapped
 * Register from the reply. prepare mixes Bundle values (device_id, fpper, phone_number,
 * session_id_pay, srtza) with the mobile id and session id held by SharedPreferencesHelper. parse
 * reads a JSON string out of the E_RESULT primitive.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class PayrollService extends AbsIntentService {

	public PayrollService() {
		super("PayrollService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		// Both the namespace and the method name come from string resources, so the target call is
		// chosen there and not in this class.
		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getBordroVerifyMethod));

		// A Bundle key that is absent makes getString return null, and that null is passed on as
		// the property value.
		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagDeviceId), bundle.getString("device_id"));

		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagfpper),
				bundle.getString("fpper"));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobilePhone), bundle.getString("phone_number"));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionIdPay), bundle.getString("session_id_pay"));

		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagSrtza),
				bundle.getString("srtza"));
		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		// E_RESULT must be a primitive holding JSON text; otherwise the cast or the JSONObject
		// constructor throws, and the exception leaves parse.
		_element = (SoapPrimitive) response.getPrimitiveProperty("E_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		// The Register is mapped and handed to setPayrollAndSession only when sms_verify is empty;
		// any other value leaves application state untouched.
		if (json.getString("sms_verify") != null)
			if (json.getString("sms_verify").equals("")) {
				Register _payroll = mapper.readValue(json.toString(),
						Register.class);
				MobilIkApplication.getInstance()
						.setPayrollAndSession(_payroll);
			}
	}

}
