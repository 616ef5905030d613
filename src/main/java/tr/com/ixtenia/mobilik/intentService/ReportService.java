/*
 * Fetches report data with the getReportMethod SOAP call, sending only the stored mobile id and
 * session id. parse maps the E_RESULT JSON to a Register and passes it to setReportAndSession. It
 * then stores the first returned session id and switches Constants.menuType to RAPOR.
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
import tr.com.ixtenia.mobilik.model.Login.Register;

public class ReportService extends AbsIntentService {

	public ReportService() {
		super("ReportService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getReportMethod));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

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

		Register _register = mapper.readValue(json.toString(),
				Register.class);

		// Order matters here. The Register is stored before the session id is read, so an empty
		// session list throws at get(0) after setReportAndSession has run, and menuType then keeps
		// its old value.
		MobilIkApplication.getInstance().setReportAndSession(_register);
		SharedPreferencesHelper.setSessionId(_register.session.get(0).getSession_app());
		Constants.menuType = MenuType.RAPOR;
	}

}
