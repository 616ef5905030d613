/*
 * Calls the version-check SOAP method with a fixed argument of 1 and stores the "C_RESULT" JSON,
 * mapped onto CheckVersionModel, on the application object. The intent's extras are not read, so
 * callers only need to supply the "RECEIVER" extra.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.CheckVersionModel;

public class CheckVersionService extends AbsIntentService {
    public CheckVersionService() {
        super("CheckVersionService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.checkVersionService));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagCheckVersion), 1);
        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {
        // Uses the same "C_RESULT" property name as the password service but maps it to a
        // different model.
        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("C_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        CheckVersionModel returnRegister = mapper.readValue(map.toString(), CheckVersionModel.class);

        MobilIkApplication.getInstance().setCheckVersionModel(returnRegister);
    }
}
