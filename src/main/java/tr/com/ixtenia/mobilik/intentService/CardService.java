/*
 * Requests the card list for a date range given as the "I_BEGDA" and "I_ENDDA" strings in the
 * intent. It maps the "E_RESULT" JSON onto a Register and stores it as the application's card
 * data. On success it also sets Constants.menuType to CARD, so code reading that shared value sees
 * the card menu.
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

public class CardService extends AbsIntentService {
    public CardService() {
        super("CardService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {
        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getCardList));
        // Mobile id and session id are read from shared preferences, so they must be stored there
        // before this service starts.
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagBegda), bundle.getString("I_BEGDA"));
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagEndda), bundle.getString("I_ENDDA"));
        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {
        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_RESULT");
        JSONObject map = new JSONObject(soapPrimitive.toString());
        Register returnEmployee = mapper.readValue(map.toString(), Register.class);

        MobilIkApplication.getInstance().setCard(returnEmployee);

        // Runs only after setCard succeeds, so a mapping failure leaves menuType as it was.
        Constants.menuType = MenuType.CARD;
    }
}
