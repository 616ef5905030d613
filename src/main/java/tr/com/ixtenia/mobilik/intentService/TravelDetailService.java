/*
 * Builds the getTravelScreen SOAP request with a TravelRecord and a TravelRecordExp, plus the
 * operation type and option from the Bundle. It maps the E_TRAVEL_RESULT reply into a
 * TravelDetailModel. For type N both records are filled with empty strings. For D, E and S only
 * the travel's reinr goes into the record, and it is also written to Constants.REINR, which
 * PdfGetService sends later. parse stores the first returned session id before handing the model
 * to setTravelDetail.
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
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.Travel;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecord;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;

public class TravelDetailService extends AbsIntentService {

	public TravelDetailService() {
		super("TravelDetailService");
	}

	@Override
	public SoapObject prepare(Bundle bundle) throws Exception {
		SoapObject request = new SoapObject(MobilIkApplication.getInstance()
				.getString(R.string.namespace), MobilIkApplication
				.getInstance().getString(R.string.getTravelScreen));

		TravelRecord _record = new TravelRecord();
		TravelRecordExp _recordExp = new TravelRecordExp();
		
		// EXTRA_TRAVEL is only dereferenced for types D, E and S, so for N it may be absent and
		// this variable is then null.
		Travel _travel = ((Travel) bundle.getSerializable("EXTRA_TRAVEL"));

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

		String oprType = bundle.getString("I_OPR_TYPE");

		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagOprType), oprType);

		request.addProperty(
				MobilIkApplication.getInstance().getString(R.string.tagOption),
				bundle.getString("EXTRA_OPTION"));

		// A null I_OPR_TYPE throws here. For N, every index from 0 to 16 of TravelRecord and from
		// 0 to 11 of TravelRecordExp is set to an empty string.
		if (oprType.equals("N")) {
			_record.setProperty(0, "");
			_record.setProperty(1, "");
			_record.setProperty(2, "");
			_record.setProperty(3, "");
			_record.setProperty(4, "");
			_record.setProperty(5, "");
			_record.setProperty(6, "");
			_record.setProperty(7, "");
			_record.setProperty(8, "");
			_record.setProperty(9, "");
			_record.setProperty(10, "");
			_record.setProperty(11, "");
			_record.setProperty(12, "");
			_record.setProperty(13, "");
			_record.setProperty(14, "");
			_record.setProperty(15, "");
			_record.setProperty(16, "");
			
			_recordExp.setProperty(0, "");
			_recordExp.setProperty(1, "");
			_recordExp.setProperty(2, "");
			_recordExp.setProperty(3, "");
			_recordExp.setProperty(4, "");
			_recordExp.setProperty(5, "");
			_recordExp.setProperty(6, "");
			_recordExp.setProperty(7, "");
			_recordExp.setProperty(8, "");
			_recordExp.setProperty(9, "");
			_recordExp.setProperty(10, "");
			_recordExp.setProperty(11, "");
			
		} else if (oprType.equals("D") || oprType.equals("E") || oprType.equals("S")) {
			
			_record.setProperty(0, _travel.getReinr());
			// This shared value outlives the call and is what PdfGetService puts in its tagReinr
			// property. Each new D, E or S request therefore replaces the travel that a later PDF
			// request refers to.
			Constants.REINR = _travel.getReinr();
			
		}
		
		// Both records are added for every type. TravelRecordExp stays a new instance for D, E and
		// S, and any other type sends both records as new instances.
		PropertyInfo _recInfo = new PropertyInfo();
		_recInfo.setName(MobilIkApplication.getInstance().getString(
				R.string.tagRecord));
		_recInfo.setValue(_record);
		_recInfo.setType(TravelRecord.class);
		request.addProperty(_recInfo);

		PropertyInfo _recExpInfo = new PropertyInfo();
		_recExpInfo.setName(MobilIkApplication.getInstance().getString(
				R.string.tagRecordExp));
		_recExpInfo.setValue(_recordExp);
		_recExpInfo.setType(TravelRecordExp.class);
		request.addProperty(_recExpInfo);
		
		
		request.addProperty(MobilIkApplication.getInstance().getString(
				R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

		
		return request;
	}

	@Override
	public void parse(SoapObject response) throws Exception {
		SoapPrimitive _element = null;
		_element = (SoapPrimitive) response.getPrimitiveProperty("E_TRAVEL_RESULT");

		String jsonData = _element.toString();
		JSONObject json = new JSONObject(jsonData);

		TravelDetailModel _travelDetail = mapper.readValue(json.toString(), TravelDetailModel.class);
		// The session id is replaced before setTravelDetail runs, so an empty session list throws
		// and the model is not stored.
		SharedPreferencesHelper.setSessionId(_travelDetail.getSession().get(0).getSession_app());
		MobilIkApplication.getInstance().setTravelDetail(_travelDetail);
	}
}
