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
 * Fetches employee time data for a date range.
 */
public class EmployeeService extends AbsIntentService {


    public EmployeeService() {
        super("EmployeeService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getEmployeeMethod));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
        // Dates are passed through as strings, exactly as given in the bundle.
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagBegda), bundle.getString("I_BEGDA"));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagEndda), bundle.getString("I_ENDDA"));
        return data;
    }


    @Override
    public void parse(SoapObject object) throws Exception {

        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        Register returnEmployee = mapper.readValue(map.toString(), Register.class);

        // "X" stores the absence type list along with the employee; any other value stores the
        // employee only. SaveAbstypeList must not be null, because equals is called on it.
        if (Constants.SaveAbstypeList.equals("X"))
            MobilIkApplication.getInstance().setEmployeeAndAbstpe(returnEmployee);
        else
            MobilIkApplication.getInstance().setEmployee(returnEmployee);

        // Set only after the reply is stored, so a failed parse keeps the previous menu type.
        Constants.menuType = MenuType.TIME;
    }
}
