/*
 * Requests the travel list for a date range and stores the result on the application. prepare
 * sends the mobile id, session id and the I_BEGDA and I_ENDDA bundle values. parse reads the
 * E_RESULT JSON string, maps it to Register and hands it to setTravel. It then saves the returned
 * session id and sets Constants.menuType to TRAVEL.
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

/**
 * This class serves as a service to fetch the travel data from the server
 * @extends AbsIntentService
 *
 * */
public class TravelService extends AbsIntentService {
    /**Constructor*/
    public TravelService() {
        super("TravelService");
    }

    @Override
    public SoapObject prepare(Bundle data) throws Exception {
        SoapObject request = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getTravelList));
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
        // Both dates are sent exactly as the caller put them in the bundle; unlike the record
        // dates in TravelOperationService, nothing formats them here.
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagBegda), data.getString("I_BEGDA"));
        request.addProperty(MobilIkApplication.getInstance().getString(R.string.tagEndda), data.getString("I_ENDDA"));
        return request;
    }

    @Override
    public void parse(SoapObject response) throws Exception {
        SoapPrimitive ePrim = (SoapPrimitive) response.getPrimitiveProperty("E_RESULT");
        JSONObject jsonObject = new JSONObject(ePrim.toString());
        // Unlike TravelOperationService, this reply is mapped to Register before it is stored with
        // setTravel.
        Register register = mapper.readValue(jsonObject.toString(), Register.class);
        MobilIkApplication.getInstance().setTravel(register);
        // The reply must contain at least one session entry, or get(0) throws.
        SharedPreferencesHelper.setSessionId(register.session.get(0).getSession_app());
        // Marks the travel menu as current in shared static state for later screens.
        Constants.menuType = MenuType.TRAVEL;
    }
}
