/*
 * Sends the new and old passwords and the "tc_cep" value from the intent to the password-change
 * SOAP method. It then maps the "C_RESULT" JSON onto a Register and stores it through setRegister.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.Login.Register;

public class ChangePasswordService extends AbsIntentService {

    public ChangePasswordService() {
        super("ChangePasswordService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.changePassowordService));
        // Unlike most services here, no mobile id or session id is added; the request carries only
        // the three intent strings, each null when its extra is absent.
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagNewPassword), bundle.getString("new_password"));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagOldPassword), bundle.getString("old_password"));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagTCCep), bundle.getString("tc_cep"));
        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {
        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("C_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        Register returnRegister = mapper.readValue(map.toString(), Register.class);
        MobilIkApplication.getInstance().setRegister(returnRegister);
    }
}
