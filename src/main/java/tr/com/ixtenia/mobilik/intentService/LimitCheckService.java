/*
 * Sends an expense's type, currency and amount, together with the trip number, to the
 * travelCheckLimit operation and keeps the reply on the application object. prepare fills the four
 * slots of the bundled LimitCheckModel, turning each null into an empty string, and sends it under
 * the fixed name I_EXPENSEDATA. parse binds the E_RESULT JSON to LimitCheckResponseModel.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.LimitCheckModel;
import tr.com.ixtenia.mobilik.model.Travel.LimitCheckResponseModel;

public class LimitCheckService extends AbsIntentService {

    public LimitCheckService() {
        super("LimitCheckService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        // FILL SOAP REQUEST
        SoapObject Request = new SoapObject(MobilIkApplication
                .getInstance().getString(R.string.namespace),
                MobilIkApplication.getInstance().getString(
                        R.string.travelCheckLimit));

        // EXTRA_LIMIT_CHECK must hold a LimitCheckModel; the model from the bundle is filled in
        // place and then sent.
        LimitCheckModel limitCheckModel = (LimitCheckModel) bundle.getSerializable("EXTRA_LIMIT_CHECK");

        if (Constants.REINR == null) {
            limitCheckModel.setProperty(0, "");
        } else {
            limitCheckModel.setProperty(0, Constants.REINR);
        }
        if (limitCheckModel.EXP_TYPE == null) {
            limitCheckModel.setProperty(1, "");
        } else {
            limitCheckModel.setProperty(1, limitCheckModel.EXP_TYPE);
        }

        if (limitCheckModel.REC_CURR == null) {
            limitCheckModel.setProperty(2, "");
        } else {
            limitCheckModel.setProperty(2, limitCheckModel.REC_CURR);
        }
        if (limitCheckModel.REC_AMOUNT == null) {
            limitCheckModel.setProperty(3, "");
        } else {
            limitCheckModel.setProperty(3, limitCheckModel.REC_AMOUNT);
        }

        // Unlike the other requests here, the property name is a literal rather than a string
        // resource, and no mobile or session id is added.
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("I_EXPENSEDATA");
        propertyInfo.setValue(limitCheckModel);
        propertyInfo.setType(limitCheckModel.getClass());
        Request.addProperty(propertyInfo);

        return Request;
    }

    @Override
    public void parse(SoapObject Response) throws Exception {
        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_RESULT");
        final JSONObject currentExpenseValue = new JSONObject(
                returnValue.toString());
        // Only stores the response; nothing in Constants and no stored session id is changed by
        // this call.
        final LimitCheckResponseModel currentExpenseModel = this.mapper.readValue(
                currentExpenseValue.toString(), LimitCheckResponseModel.class);

        MobilIkApplication.getInstance().setLimitCheckResponseModel(currentExpenseModel);
    }

}
