/*
 * Sends the tc_cep value from the Bundle to the resetPasswordService SOAP method, then maps the
 * reply into a Register stored through setRegister. Unlike the other services here, this one reads
 * its reply from F_RESULT rather than E_RESULT.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class ResetPasswordService extends AbsIntentService {

	public ResetPasswordService() {
		super("ResetPasswordService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.resetPasswordService));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagTCCep), bundle.getString("tc_cep"));

		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		_element = (SoapPrimitive) response.getPrimitiveProperty("F_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		Register _register = mapper.readValue(json.toString(),
				Register.class);

		// The flag is only ever set to true in this method; nothing here sets it back to false, so
		// it stays true across later calls.
		if (json.getString("sonuc_txt") != null)
			Constants.resetPassword = true;

		MobilIkApplication.getInstance().setRegister(_register);

	}

}
