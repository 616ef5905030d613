/*
 * Builds the getPDKSScreen request for one PDKS entry and stores the returned detail. prepare adds
 * the stored mobile id, the I_OPR_TYPE code, a ten-slot PDKSRecord and the stored session id, in
 * that order. For N the record is sent with every slot blank, and for D and E it is copied field
 * by field from the PDKS object in the PDKSDETAIL extra. For any other code the record keeps its
 * defaults. parse binds E_PDKS_RESULT to PDKSDetail on the application object.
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
import tr.com.ixtenia.mobilik.model.PDKS.PDKS;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSDetail;
import tr.com.ixtenia.mobilik.model.PDKS.PDKSRecord;

public class PDKSDetailService extends AbsIntentService {

    public PDKSDetailService() {
        super("PDKSDetailService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject Request = new SoapObject(
                MobilIkApplication.getInstance().getString(
                        R.string.namespace),
                MobilIkApplication.getInstance().getString(
                        R.string.getPDKSScreen));
        // This fresh record keeps its defaults unless one of the branches below fills it.
        PDKSRecord record = new PDKSRecord();

        Request.addProperty(
                MobilIkApplication.getInstance().getString(
                        R.string.tagMobileId),
                SharedPreferencesHelper.getMobilId());

        Request.addProperty(
                MobilIkApplication.getInstance().getString(
                        R.string.tagOprType),
                bundle.getString("I_OPR_TYPE"));

        // I_OPR_TYPE must be present, since equals is called on it directly.
        if (bundle.getString("I_OPR_TYPE").equals("N")) {
            // On the N path the TYPE extra must be present, because calling toString on a missing
            // value throws.
            bundle.get("TYPE").toString();

            record.setProperty(0, "");
            record.setProperty(1, "");
            record.setProperty(2, "");
            record.setProperty(3, "");
            record.setProperty(4, "");
            record.setProperty(5, "");
            record.setProperty(6, "");
            record.setProperty(7, "");
            record.setProperty(8, "");
            record.setProperty(9, "");

        } else if (bundle.getString("I_OPR_TYPE").equals("D") ||
                bundle.getString("I_OPR_TYPE").equals("E")) {
            // PDKSDETAIL must hold a PDKS. Its values are copied without null checks, unlike the
            // blanks set on the N path.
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

        PropertyInfo propertyInfo3 = new PropertyInfo();

        propertyInfo3.setName(MobilIkApplication.getInstance()
                .getString(R.string.tagRecord));
        propertyInfo3.setValue(record);
        // The type is fixed to PDKSRecord rather than taken from the instance.
        propertyInfo3.setType(PDKSRecord.class);
        Request.addProperty(propertyInfo3);

        Request.addProperty(
                MobilIkApplication.getInstance().getString(
                        R.string.tagSessionId),
                SharedPreferencesHelper.getSessionId());
        return Request;
    }

    @Override
    public void parse(SoapObject Response) throws Exception {

        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_PDKS_RESULT");
        final JSONObject currentPDKSDetailValue = new JSONObject(
                returnValue.toString());
        // Only the application's PDKS detail changes; no session id or Constants field is updated
        // here.
        final PDKSDetail currentPDKSDetailModel = this.mapper.readValue(
                currentPDKSDetailValue.toString(), PDKSDetail.class);

        MobilIkApplication.getInstance().setPDKSDetail(currentPDKSDetailModel);
    }
}
