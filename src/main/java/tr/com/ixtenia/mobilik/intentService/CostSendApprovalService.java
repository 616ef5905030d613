/*
 * Submits a travel expense record to the travel-operations SOAP method with operation type "O". It
 * then stores the returned travel detail, replaces the saved session id and sets two shared values
 * in Constants. The record's first two fields come from Constants.REINR and Constants.receiptNo,
 * which must be set before this service starts, and the intent extras are not read. Later requests
 * depend on the session id written by this parse.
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
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;

public class CostSendApprovalService extends AbsIntentService {
    public CostSendApprovalService() {
        super("CostSendApproval");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getTravelOperations));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOprType), "O");
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOption), "");

        TravelRecordExp reTripExpense = new TravelRecordExp();

        // Record fields are addressed by index 0 to 11, and a null source becomes an empty string
        // in every index except 3.
        reTripExpense.setProperty(0, Constants.REINR == null ? "" : Constants.REINR);
        reTripExpense.setProperty(1, Constants.receiptNo == null ? "" : Constants.receiptNo);
        reTripExpense.setProperty(2, reTripExpense.P_DOC == null ? "" : reTripExpense.P_DOC);


        // The expense type falls back to Constants.expenseSelectedId when the record's own
        // EXP_TYPE is null, and that fallback is not replaced by an empty string when it is null.
        if (reTripExpense.EXP_TYPE == null)
            reTripExpense.setProperty(3, Constants.expenseSelectedId);
        else
            reTripExpense.setProperty(3, reTripExpense.EXP_TYPE);

        reTripExpense.setProperty(4, reTripExpense.REC_AMOUNT == null ? "" : reTripExpense.REC_AMOUNT);


        reTripExpense.setProperty(5, reTripExpense.REC_CURR == null ? "" : reTripExpense.REC_CURR);

        reTripExpense.setProperty(6, reTripExpense.TAX_CODE == null ? "" : reTripExpense.TAX_CODE);

        // A non-null date is converted with FormatHelper.getDateForService before it is sent.
        reTripExpense.setProperty(7, reTripExpense.REC_DATE == null ? "" : FormatHelper.getDateForService(reTripExpense.REC_DATE));
        reTripExpense.setProperty(8, reTripExpense.SHORTTXT == null ? "" : reTripExpense.SHORTTXT);
        reTripExpense.setProperty(9, reTripExpense.PAPER_RECEIPT == null ? "" : reTripExpense.PAPER_RECEIPT);
        reTripExpense.setProperty(10, reTripExpense.DESCRIPT == null ? "" : reTripExpense.DESCRIPT);
        reTripExpense.setProperty(11, reTripExpense.KISI == null ? "" : reTripExpense.KISI);


        // Added through PropertyInfo with an explicit type, so the record is serialised as a
        // TravelRecordExp under the record-exp tag.
        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName(MobilIkApplication.getInstance().getString(R.string.tagRecordExp));
        pi4.setValue(reTripExpense);
        pi4.setType(TravelRecordExp.class);
        data.addProperty(pi4);

        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {

        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_TRAVEL_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        TravelDetailModel travelDetailModel = mapper.readValue(map.toString(), TravelDetailModel.class);

        MobilIkApplication.getInstance().setTravelDetail(travelDetailModel);

        // get(0) takes the first session entry; an empty session list throws, and the base class
        // reports 500 even though setTravelDetail has already run.
        SharedPreferencesHelper.setSessionId(travelDetailModel.getSession().get(0).getSession_app());

        Constants.Operation_Message = map.getString(MobilIkApplication.getInstance().getString(R.string.tagMessageTravel));

        Constants.isCheckedPopup = false;
        // Only the exact value "X" sets the popup flag and any other string clears it; a null
        // check_popup throws and is reported as 500.
        if( travelDetailModel.getCheck_popup().equals("X") )
            Constants.isCheckedPopup = true;
        else
            Constants.isCheckedPopup = false;

    }
}
