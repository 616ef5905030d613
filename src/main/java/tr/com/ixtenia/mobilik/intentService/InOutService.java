/*
 * Requests the list named by getPDKSList for the I_BEGDA and I_ENDDA bundle values and stores the
 * parsed result on the application object. prepare adds the stored mobile and session ids with the
 * two bounds. parse binds E_RESULT to a Register model, stores it with setPDKS and switches the
 * shared menu type to IN_OUT.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.enums.MenuType;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class InOutService extends AbsIntentService {

    public InOutService() {
        super("InOutService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        // FILL SOAP REQUEST
        final SoapObject Request = new SoapObject(MobilIkApplication
                .getInstance().getString(R.string.namespace),
                MobilIkApplication.getInstance().getString(
                        R.string.getPDKSList));
        // add parameters
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagSessionId), SharedPreferencesHelper
                .getSessionId());
        // Both bounds are passed through as the bundle's strings, with no reformatting or null
        // check here.
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagBegda), bundle.getString("I_BEGDA"));
        Request.addProperty(MobilIkApplication.getInstance().getString(
                R.string.tagEndda), bundle.getString("I_ENDDA"));

        return Request;
    }

    @Override
    public void parse(SoapObject Response) throws Exception {

        // PROCESS RESPONSE
        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_RESULT");
        final JSONObject currentPDKSlistValue = new JSONObject(
                returnValue.toString());
        final Register currentPDKSlistModel = this.mapper.readValue(
                currentPDKSlistValue.toString(), Register.class);

        MobilIkApplication.getInstance().setPDKS(currentPDKSlistModel);

        // Records in the shared Constants that the last completed load was the IN_OUT one, for any
        // screen that reads menuType.
        Constants.menuType = MenuType.IN_OUT;
    }

}
