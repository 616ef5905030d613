/*
 * Builds the getTimeMethod SOAP request for time records, choosing the Record content by
 * I_OPR_TYPE, and maps the E_RESULT reply into a Time object. parse stores it with setTimeDetail.
 * It then replaces the stored session id with the reply's first session entry, so the next request
 * uses the new id.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.TimeManagement.Employee;
import tr.com.ixtenia.mobilik.model.TimeManagement.Record;
import tr.com.ixtenia.mobilik.model.TimeManagement.Time;

public class TimeService extends AbsIntentService {

	public TimeService() {
		super("TimeService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {
		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getTimeMethod));

		Record _record = new Record();

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagOprType), bundle.getString("I_OPR_TYPE"));
		
		// Type N puts only the TYPE value at Record index 0. D and E copy the Employee fields into
		// indices 0 to 5, 7 and 8. Any other type leaves the Record empty, and a missing
		// I_OPR_TYPE throws at type.equals.
		String type = bundle.getString("I_OPR_TYPE");
		String begda = bundle.getString("I_BEGDA");
		String endda = bundle.getString("I_ENDDA");

		Employee _employee;
		
		if(type.equals("N")) {
			// TYPE is read with get rather than getString, so any value type works through
			// toString, but a missing key throws NullPointerException.
			_record.setProperty(0, bundle.get("TYPE").toString());
		} else if(type.equals("D") || type.equals("E")) {
			_employee = ((Employee) bundle.getSerializable("EMPLOYEE"));

			_record.setProperty(0, _employee.getSubty());
			_record.setProperty(1, _employee.getBegda());
			_record.setProperty(2, _employee.getEndda());
			_record.setProperty(3, _employee.getBeguz());
			_record.setProperty(4, _employee.getEnduz());
			_record.setProperty(5, _employee.getSprps());
			_record.setProperty(7, _employee.getStatus());
			_record.setProperty(8, _employee.getInfty());
		}
		
		PropertyInfo _recInfo = new PropertyInfo();
		_recInfo.setName(MobilIkApplication.getInstance().getString(R.string.tagRecord));
		_recInfo.setValue(_record);
		_recInfo.setType(Record.class);
		request.addProperty(_recInfo);
		
		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
		
		// Missing I_BEGDA or I_ENDDA values are sent as empty strings. Unlike
		// TimeOperationService, no date formatting is applied here.
		request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagBegda), (begda == null) ? "" : begda);
		request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagEndda), (endda == null) ? "" : endda);
		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = (SoapPrimitive) response.getPrimitiveProperty("E_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		Time timeResult = mapper.readValue(json.toString(), Time.class);
		MobilIkApplication.getInstance().setTimeDetail(timeResult);
		// The time detail is stored before the session id is read, so an empty session list throws
		// after setTimeDetail has already run.
		SharedPreferencesHelper.setSessionId(timeResult.getSession().get(0).getSession_app());
		
	}

}
