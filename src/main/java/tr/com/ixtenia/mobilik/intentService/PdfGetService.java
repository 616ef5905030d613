/*
 * Requests a PDF through the getPdf SOAP method, keyed by the REINR value held in Constants, and
 * stores the mapped PdfOpenResponse on the application. parse reads the JSON from E_TRAVEL_RESULT.
 * It replaces the stored session id with the first session entry of the reply, so the next request
 * goes out with that new id.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.PdfOpenResponse;

public class PdfGetService extends AbsIntentService {

	public PdfGetService() {
		super("PdfGetService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {

		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getPdf));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

		// Constants.REINR is written by TravelDetailService.prepare for operation types D, E and
		// S. That call has to run first for this request to carry the chosen travel's number.
		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagReinr),
				Constants.REINR);

		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagOption),
				bundle.getString("EXTRA_OPR_TYPE"));
		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		_element = (SoapPrimitive) response.getPrimitiveProperty("E_TRAVEL_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		PdfOpenResponse _response = mapper.readValue(json.toString(), PdfOpenResponse.class);
		// An empty session list in the reply throws at get(0) before the response is stored.
		SharedPreferencesHelper.setSessionId(_response.getSession().get(0).getSession_app());
		MobilIkApplication.getInstance().setPdfOpenResponse(_response);
	}
}
