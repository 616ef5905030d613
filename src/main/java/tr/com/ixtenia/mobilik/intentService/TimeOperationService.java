/*
 * Builds the getTimeOperationMethod SOAP request from an InfoTab and a Record, both chosen by
 * I_OPR_TYPE, then maps the E_RESULT reply into a TimeOperation. Type N fills only the InfoTab, S
 * fills only the Record from an Employee, E fills both, and any other type sends both empty. parse
 * stores the result with setEmployee and puts the reply's message text in
 * Constants.Operation_Message. Unlike TimeService, it leaves the stored session id unchanged.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.TimeManagement.Employee;
import tr.com.ixtenia.mobilik.model.TimeManagement.InfoTab;
import tr.com.ixtenia.mobilik.model.TimeManagement.Record;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeOperation;

public class TimeOperationService extends AbsIntentService {

	public TimeOperationService() {
		super("TimeOperationService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {
		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getTimeOperationMethod));

		Record _record = new Record();

		InfoTab infoTab = new InfoTab();
		// I_OPR_TYPE must be present; a null value throws NullPointerException at the first equals
		// call.
		String _infoTabType = bundle.getString("I_OPR_TYPE");

		if (_infoTabType.equals("N") || _infoTabType.equals("E")) {
			// The InfoTab from the Bundle is normalised in place. Each null field becomes an empty
			// string, and each result is written back through setProperty at indices 0 to 9. BEGDA
			// and ENDDA pass through getDateForService, and BEGUZ and ENDUZ through
			// getTimeForService, only when they are not null.
			infoTab = (InfoTab) bundle.getSerializable("INFOTAB");

			String abstype = infoTab.ABSTYPE;
			abstype = (abstype == null) ? "" : abstype;
			infoTab.setProperty(0, abstype);

			String begDa = infoTab.BEGDA;
			begDa = (begDa == null) ? "" : FormatHelper.getDateForService(begDa);
			infoTab.setProperty(1, begDa);

			String endda = infoTab.ENDDA;
			endda = (endda == null) ? "" : FormatHelper.getDateForService(endda);
			infoTab.setProperty(2, endda);

			String begUz = infoTab.BEGUZ;
			begUz = (begUz == null) ? "" : FormatHelper.getTimeForService(begUz);
			infoTab.setProperty(3, begUz);
			
			String endUz = infoTab.ENDUZ;
			endUz = (endUz == null) ? "" : FormatHelper.getTimeForService(endUz);
			infoTab.setProperty(4, endUz);
			
			String gorev = infoTab.GOREV;
			gorev = (gorev == null) ? "" : gorev;
			infoTab.setProperty(5, gorev);
			
			String gorevYeri = infoTab.GOREVYERI;
			gorevYeri = (gorevYeri == null) ? "" : gorevYeri;
			infoTab.setProperty(6, gorevYeri);
			
			String adres = infoTab.ADRES;
			adres = (adres == null) ? "" : adres;
			infoTab.setProperty(7, adres);
			
			String aciklama = infoTab.ACIKLAMA;
			aciklama = (aciklama == null) ? "" : aciklama;
			infoTab.setProperty(8, aciklama);
			
			String neden = infoTab.NEDEN;
			neden = (neden == null) ? "" : neden;
			infoTab.setProperty(9, neden);
		}

		// The InfoTab is wrapped in a PropertyInfo carrying its runtime class as the type, so that
		// type goes into the request along with the value.
		PropertyInfo _infoTab = new PropertyInfo();
		_infoTab.setName(MobilIkApplication.getInstance().getString(R.string.tagInfoTab));
		_infoTab.setValue(infoTab);
		_infoTab.setType(infoTab.getClass());
		request.addProperty(_infoTab);

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagOprType), bundle.getString("I_OPR_TYPE"));

		Employee _employee;
		
		if(_infoTabType.equals("S") || _infoTabType.equals("E")) {
			_employee = ((Employee) bundle.getSerializable("EMPLOYEE"));

			// Index 6 of the Record is never set here, so it keeps whatever a new Record holds.
			_record.setProperty(0, _employee.getSubty());
			_record.setProperty(1, _employee.getBegda());
			_record.setProperty(2, _employee.getEndda());
			_record.setProperty(3, _employee.getBeguz());
			_record.setProperty(4, _employee.getEnduz());
			_record.setProperty(5, _employee.getSprps());
			_record.setProperty(7, _employee.getStatus());
			_record.setProperty(8, _employee.getInfty());
		}
		
		// The Record is always added, and it is empty when the type is neither S nor E.
		PropertyInfo _recInfo = new PropertyInfo();
		_recInfo.setName(MobilIkApplication.getInstance().getString(R.string.tagRecord));
		_recInfo.setValue(_record);
		_recInfo.setType(Record.class);
		request.addProperty(_recInfo);

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = (SoapPrimitive) response
				.getPrimitiveProperty("E_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		TimeOperation result = mapper.readValue(json.toString(), TimeOperation.class);
		MobilIkApplication.getInstance().setEmployee(result);
		// The message key comes from the tagMessage resource. A reply without that key makes
		// getString throw after setEmployee has already stored the result.
		Constants.Operation_Message = json.getString(MobilIkApplication.getInstance().getString(R.string.tagMessage));

	}

}
