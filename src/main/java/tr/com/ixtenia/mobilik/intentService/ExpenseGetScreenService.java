/*
 * Asks the travel-screen SOAP method for expense screen data. It sends a travel record and an
 * expense record whose contents depend on the "I_OPR_TYPE" extra. The reply is mapped onto
 * TravelDetailModel, its first session id replaces the stored one, and the model is stored as the
 * expense detail. Constants.REINR supplies the travel request number for each of the four
 * recognised operation types.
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

public class ExpenseGetScreenService extends AbsIntentService {


    public ExpenseGetScreenService() {
        super("ExpenseGetListService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getTravelScreen));

        TravelRecord travelRecord = new TravelRecord();
        TravelRecordExp travelRecordExp = new TravelRecordExp();


        Travel reTravelSelectedItem = (Travel) bundle.getSerializable("EXTRA_TRAVEL");

        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOprType), bundle.getString("I_OPR_TYPE"));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOption), bundle.getString("EXTRA_OPTION"));

        // A missing "I_OPR_TYPE" makes the equals call below throw, and onHandleIntent then
        // reports code 500 with the exception message.
        String expRegisterTYpe = bundle.getString("I_OPR_TYPE");
        String opt = bundle.getString("EXTRA_OPTION");

        // "N" fills all 17 travel-record fields and all 12 expense fields; every field is blank
        // except the travel request number and the "EXTRA_EXP_TYPE" expense type.
        if (expRegisterTYpe.equals("N")) {

            travelRecord.setProperty(0, "");
            travelRecord.setProperty(1, "");
            travelRecord.setProperty(2, "");
            travelRecord.setProperty(3, "");
            travelRecord.setProperty(4, "");
            travelRecord.setProperty(5, "");
            travelRecord.setProperty(6, "");
            travelRecord.setProperty(7, "");
            travelRecord.setProperty(8, "");
            travelRecord.setProperty(9, "");
            travelRecord.setProperty(10, "");
            travelRecord.setProperty(11, "");
            travelRecord.setProperty(12, "");
            travelRecord.setProperty(13, "");
            travelRecord.setProperty(14, "");
            travelRecord.setProperty(15, "");
            travelRecord.setProperty(16, "");

            travelRecordExp.setProperty(0, Constants.REINR);// Seyehat talep numarasi   KEB_REINR
            travelRecordExp.setProperty(1, "");// Fiş numarası  KEB_RECEIPT_NO
            travelRecordExp.setProperty(2, "");// KEB_P_DOC
            travelRecordExp.setProperty(3, bundle.getString("EXTRA_EXP_TYPE"));// Gider Türü KEB_EXP_TYPE
            travelRecordExp.setProperty(4, "");// KEB_REC_AMOUNT
            travelRecordExp.setProperty(5, "");// KEB_REC_CURR
            travelRecordExp.setProperty(6, "");// Vergi kodu
            travelRecordExp.setProperty(7, "");// KEB_REC_DATE
            travelRecordExp.setProperty(8, "");// KEB_SHORTTXT
            travelRecordExp.setProperty(9, "");// Makbuz Numarası  KEB_PAPER_RECEIPT
            travelRecordExp.setProperty(10, "");// Açıklama KEB_DESCRIPT
            travelRecordExp.setProperty(11, "");// KEB_KISI

        } else if (expRegisterTYpe.equals("S")) {

            // "S" sets only the travel request number; the other fields keep whatever the newly
            // built TravelRecordExp holds.
            travelRecordExp.setProperty(0, Constants.REINR);

        } else if (expRegisterTYpe.equals("D")) {

            // "D" adds the receipt number from "EXTRA_RECEIPT_NO" and sends the expense type as an
            // empty string.
            travelRecordExp.setProperty(0, Constants.REINR);
            travelRecordExp.setProperty(1, bundle.getString("EXTRA_RECEIPT_NO"));
            travelRecordExp.setProperty(3, "");

        } else if (expRegisterTYpe.equals("E")) {

            // "E" sends both the receipt number and the expense type taken from the intent.
            travelRecordExp.setProperty(0, Constants.REINR);
            travelRecordExp.setProperty(1, bundle.getString("EXTRA_RECEIPT_NO"));
            travelRecordExp.setProperty(3, bundle.getString("EXTRA_EXP_TYPE"));

        }


        // The travel record is sent for every operation type but is filled only for "N"; an
        // unrecognised type leaves both records as they were constructed.
        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName(MobilIkApplication.getInstance().getString(R.string.tagRecord));
        pi1.setValue(travelRecord);
        pi1.setType(TravelRecord.class);
        data.addProperty(pi1);


        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName(MobilIkApplication.getInstance().getString(R.string.tagRecordExp));
        pi4.setValue(travelRecordExp);
        pi4.setType(TravelRecordExp.class);
        data.addProperty(pi4);


        // The session id is added after both records, so it is the last property of the request.
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());


        return data;
    }


    @Override
    public void parse(SoapObject object) throws Exception {

        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_TRAVEL_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        TravelDetailModel travelDetailModel = mapper.readValue(map.toString(), TravelDetailModel.class);

        // Reading the session comes before setExpenseDetail, so an empty session list throws
        // before anything is stored.
        SharedPreferencesHelper.setSessionId(travelDetailModel.getSession().get(0).getSession_app());

        MobilIkApplication.getInstance().setExpenseDetail(travelDetailModel);
    }
}
