/*
 * Builds the SOAP request for a travel operation from the intent's bundle, and turns the reply
 * into the app's travel state. prepare adds the mobile id, operation type, option and session id,
 * then attaches a TravelRecordTab as the record property. For operation type "S" it is a fresh tab
 * carrying only Constants.REINR; otherwise it is the record from the bundle, with every field
 * turned into a string and dates and times formatted for the service. parse reads the
 * E_TRAVEL_RESULT JSON and maps it to TravelOperation, which it stores on the application. It also
 * replaces the stored session id with the returned one and keeps the reply message in
 * Constants.Operation_Message.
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
import tr.com.ixtenia.mobilik.model.Travel.TravelOperation;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordTab;

/**
 * This class serves as a service to fetch the travel operation data from the server
 * @extends AbsIntentService
 *
 * */
public class TravelOperationService extends AbsIntentService {
    /**Constructor*/
    public TravelOperationService() {
        super("TravelOperationService ");
    }

    @Override
    public SoapObject prepare(Bundle data) throws Exception {
        SoapObject request = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getTravelOperations));
        TravelRecordTab recordTab = new TravelRecordTab();
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOprType), data.getString("EXTRA_OPR_TYPE"));
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOption), data.getString("EXTRA_OPTION"));
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
        // The bundle must carry EXTRA_OPR_TYPE; if it is missing, getString gives null and this
        // comparison throws NullPointerException out of prepare.
        if (!(data.getString("EXTRA_OPR_TYPE").equals("S"))) {
            // The fresh tab built above is replaced here, so EXTRA_TRAVEL_RECORD must hold a
            // TravelRecordTab or the cast throws ClassCastException.
            recordTab = (TravelRecordTab) data.getSerializable("EXTRA_TRAVEL_RECORD");
            // Slot 0 always takes the travel number from Constants.REINR rather than from the
            // record, so both branches send the same key; each null field below becomes an empty
            // string.
            recordTab.setProperty(0, Constants.REINR != null ? Constants.REINR : "");
            // Dates and times pass through FormatHelper only when present, so an unset DATE_BEG is
            // sent as "" instead of being formatted.
            recordTab.setProperty(1, recordTab.DATE_BEG != null ? FormatHelper.getDateForService(recordTab.DATE_BEG) : "");
            recordTab.setProperty(2, recordTab.TIME_BEG != null ? FormatHelper.getTimeForService(recordTab.TIME_BEG) : "");
            recordTab.setProperty(3, recordTab.DATE_END != null ? FormatHelper.getDateForService(recordTab.DATE_END) : "");
            recordTab.setProperty(4, recordTab.TIME_END != null ? FormatHelper.getTimeForService(recordTab.TIME_END) : "");
            recordTab.setProperty(5, recordTab.COUNTRY != null ? recordTab.COUNTRY : "");
            recordTab.setProperty(6, recordTab.LOCATION != null ? recordTab.LOCATION : "");
            recordTab.setProperty(7, recordTab.ACTIVITY_TYPE != null ? recordTab.ACTIVITY_TYPE : "");
            recordTab.setProperty(8, recordTab.REQUEST_REASON != null ? recordTab.REQUEST_REASON : "");
            recordTab.setProperty(9, recordTab.MASRAF_YERI != null ? recordTab.MASRAF_YERI : "");
            recordTab.setProperty(10, recordTab.MASRAF_TEXT != null ? recordTab.MASRAF_TEXT : "");
            recordTab.setProperty(11, recordTab.MASRAF_YUZDE != null ? recordTab.MASRAF_YUZDE : "");
            recordTab.setProperty(12, recordTab.PYP_OGE != null ? recordTab.PYP_OGE : "");
            recordTab.setProperty(13, recordTab.PYP_TEXT != null ? recordTab.PYP_TEXT : "");
            recordTab.setProperty(14, recordTab.ADVANCE_AMOUNT != null ? recordTab.ADVANCE_AMOUNT : "");
            recordTab.setProperty(15, recordTab.ADVANCE_CURR != null ? recordTab.ADVANCE_CURR : "");
            recordTab.setProperty(16, recordTab.CASH != null ? recordTab.CASH : "");

        } else {
            // Only the key slot is filled here; the other slots keep whatever a new
            // TravelRecordTab holds.
            recordTab.setProperty(0, Constants.REINR != null ? Constants.REINR : "");
        }
        // Wrapping the tab in a PropertyInfo sends it under the tagRecord name, with its own class
        // as the declared type.
        PropertyInfo recordProp = new PropertyInfo();
        recordProp.setName(MobilIkApplication.getInstance().getString(R.string.tagRecord));
        recordProp.setValue(recordTab);
        recordProp.setType(recordTab.getClass());
        request.addProperty(recordProp);
        return request;
    }

    @Override
    public void parse(SoapObject response) throws Exception {
        // The reply carries the result as one primitive string holding JSON, so the cast needs
        // E_TRAVEL_RESULT to be a primitive property.
        SoapPrimitive ePrim = (SoapPrimitive) response.getPrimitiveProperty("E_TRAVEL_RESULT");
        JSONObject jsonObject = new JSONObject(ePrim.toString());
        // The text is parsed by JSONObject first, so malformed JSON fails there with JSONException
        // before the mapper from AbsIntentService builds the TravelOperation.
        TravelOperation travelOperation = mapper.readValue(jsonObject.toString(), TravelOperation.class);
        MobilIkApplication.getInstance().setTravel(travelOperation);
        // Only the first session entry is used; the reply must contain at least one, or get(0)
        // throws.
        SharedPreferencesHelper.setSessionId(travelOperation.session.get(0).getSession_app());
        // The message is read from the raw JSON rather than the mapped object, and getString
        // throws JSONException if the key is absent.
        Constants.Operation_Message = jsonObject.getString(MobilIkApplication.getInstance().getString(R.string.tagMessageTravel));

    }
}
