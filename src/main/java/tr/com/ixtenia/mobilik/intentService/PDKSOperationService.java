/*
 * Builds the getPDKSOperation request for a PDKS entry, then stores the result and message.
 * prepare always sends both an info tab and a record. N and E fill the four-slot PDKSInfoTab from
 * the INFOTAB extra, S and E fill the ten-slot PDKSRecord from the PDKSDETAIL extra, and whichever
 * is not filled goes out with its defaults. parse binds E_PDKS_RESULT to PDKSOperation, stores it
 * with setPDKS and copies the message into Constants.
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
import tr.com.ixtenia.mobilik.model.PDKS.PDKS;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSInfoTab;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSOperation;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSRecord;

public class PDKSOperationService extends AbsIntentService {

    public PDKSOperationService() {
        super("PDKSOperationService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject Request = new SoapObject(
                MobilIkApplication.getInstance().getString(R.string.namespace),
                MobilIkApplication.getInstance().getString(R.string.getPDKSOperation));
        PDKSRecord record = new PDKSRecord();
        PDKSInfoTab infoTab = new PDKSInfoTab();
        // The code is read once and reused by both branch checks; a missing extra makes the first
        // equals throw.
        String oprType = bundle.getString("I_OPR_TYPE");
        if (oprType.equals("N") || oprType.equals("E")) {
            infoTab = (PDKSInfoTab) bundle.getSerializable("INFOTAB");

            // Date and time are converted through FormatHelper for the service; null values become
            // empty strings instead of reaching the formatters.
            if (infoTab.LDATE == null) {
                infoTab.setProperty(0, "");
            } else {
                infoTab.setProperty(0, FormatHelper.getDateForService(infoTab.LDATE));
            }
            if (infoTab.LTIME == null) {
                infoTab.setProperty(1, "");
            } else {
                infoTab.setProperty(1, FormatHelper.getTimeForService(infoTab.LTIME));
            }

            // Slot 2 is "1" only when TUR equals the literal "Giriş" exactly, and "0" for any
            // other text. TUR must be non-null, as equals is called on it.
            if (infoTab.TUR.equals("Giriş")) {
                infoTab.setProperty(2, "1");
            } else {
                infoTab.setProperty(2, "0");
            }
            if (infoTab.REASON == null) {
                infoTab.setProperty(3, "");
            } else {
                infoTab.setProperty(3, infoTab.REASON);
            }
        }

        // The info tab is added first, ahead of the mobile id, operation type, record and session
        // id.
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(MobilIkApplication.getInstance().getString(R.string.tagInfoTab));
        propertyInfo.setValue(infoTab);
        propertyInfo.setType(infoTab.getClass());
        Request.addProperty(propertyInfo);

        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagMobileId),
                SharedPreferencesHelper.getMobilId());

        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagOprType),
                bundle.getString("I_OPR_TYPE"));

        // This overlaps the branch above on E, so E sends both a filled info tab and a filled
        // record.
        if (oprType.equals("S") || oprType.equals("E")) {
            PDKS pdks = (PDKS) bundle.getSerializable("PDKSDETAIL");

            record.setProperty(0, pdks.getPdsnr());
            record.setProperty(1, pdks.getSatza());
            record.setProperty(2, pdks.getSatza_text());

            record.setProperty(3, pdks.getLdate());
            record.setProperty(4, pdks.getLtime());
            record.setProperty(5, pdks.getSprps());

            record.setProperty(6, pdks.getStatus());
            record.setProperty(7, pdks.getStatus_text());
            record.setProperty(8, pdks.getStatus_aciklama());
            record.setProperty(9, pdks.getReason());
        }

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName(MobilIkApplication.getInstance().getString(R.string.tagRecord));
        propertyInfo2.setValue(record);
        propertyInfo2.setType(PDKSRecord.class);
        Request.addProperty(propertyInfo2);

        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagSessionId),
                SharedPreferencesHelper.getSessionId());
        return Request;
    }

    @Override
    public void parse(SoapObject Response) throws Exception {

        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_PDKS_RESULT");
        final JSONObject currentPDKSOperationValue = new JSONObject(
                returnValue.toString());
        final PDKSOperation currentPDKSOperationModel = this.mapper.readValue(
                currentPDKSOperationValue.toString(), PDKSOperation.class);

        MobilIkApplication.getInstance().setPDKS(currentPDKSOperationModel);
        // The message is read from the raw JSON under the key named by tagMessagePdks and stored
        // in the same Constants field that ExpenseOperationService writes.
        Constants.Operation_Message = currentPDKSOperationValue.getString(
                MobilIkApplication.getInstance().getString(R.string.tagMessagePdks));
    }

}
