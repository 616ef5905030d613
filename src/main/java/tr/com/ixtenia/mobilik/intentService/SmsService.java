/*
 * Submits a verification code through the getSmsVerifyMethod SOAP call, along with device id, sms
 * type and the stored mobile id. The E_RESULT reply is mapped to a Register and stored with
 * setRegister. Its first session entry then becomes the stored session id.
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

public class SmsService extends AbsIntentService {

	public SmsService() {
		super("SmsService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getSmsVerifyMethod));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagDeviceId), bundle.getString("device_id"));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		// The session id comes from the Bundle key session_id, not from SharedPreferencesHelper,
		// so the caller chooses which session the code is checked against.
		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), bundle.getString("session_id"));

		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagSmsType),
				bundle.getString("sms_type"));

		request.addProperty(
				MobilIkApplication.getInstance()
						.getString(R.string.tagVerifyCode),
				bundle.getString("verify_code"));

		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		_element = (SoapPrimitive) response.getPrimitiveProperty("E_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		Register _register = mapper.readValue(json.toString(),
				Register.class);
		MobilIkApplication.getInstance().setRegister(_register);
		// Later requests that read SharedPreferencesHelper.getSessionId use this value. An empty
		// session list throws here after the Register has already been stored.
		SharedPreferencesHelper.setSessionId(_register.session.get(0)
				.getSession_app());

	}

}
