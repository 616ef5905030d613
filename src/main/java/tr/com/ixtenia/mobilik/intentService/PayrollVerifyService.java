/*
 * Calls the same getBordroVerifyMethod SOAP method as PayrollService, but sends only device id,
 * mobile id, phone number and session id. The reply is used only to pick the menu type. parse
 * reads the JSON in E_RESULT and writes the shared Constants.menuType field.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.enums.MenuType;
import tr.com.ixtenia.mobilik.model.Constants;

public class PayrollVerifyService extends AbsIntentService {

	public PayrollVerifyService() {
		super("PayrollVerifyService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getBordroVerifyMethod));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagDeviceId), bundle.getString("device_id"));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobilePhone), bundle.getString("phone_number"));

		// The session id here is the stored one from SharedPreferencesHelper, not a value from the
		// Bundle.
		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		_element = (SoapPrimitive) response.getPrimitiveProperty("E_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		// An sms_verify of "X" selects MenuType.SMS, and every other value selects
		// MenuType.BORDRO, so each successful parse overwrites the field.
		if (json.getString("sms_verify") != null
				&& json.getString("sms_verify").equals("X"))
			Constants.menuType = MenuType.SMS;
		else
			Constants.menuType = MenuType.BORDRO;
	}
}
