/*
 * Sends a card record taken from the intent to the card-operation SOAP method. It stores the
 * decoded CardOperation reply on the application object and puts the reply's message text in
 * Constants.Operation_Message.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Card.CardOperation;
import tr.com.ixtenia.mobilik.model.Card.CardRecord;
import tr.com.ixtenia.mobilik.model.Constants;

public class CardOperationService extends AbsIntentService {

    public CardOperationService() {
        super("CardOperationService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getCardOperation));

        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagMobileId), SharedPreferencesHelper.getMobilId());

        // The caller must put a CardRecord under "CARDDETAIL"; if the entry is missing, this is
        // null and is added to the request as null.
        CardRecord cardProperties = (CardRecord) bundle.getSerializable("CARDDETAIL");
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagRecord), cardProperties);
        data.addProperty(MobilIkApplication.getInstance().getString(R.string.tagSessionId), SharedPreferencesHelper.getSessionId());

        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {
        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_CARD_RESULT");
        // Parsing into a JSONObject first makes a reply that is not a JSON object throw, which the
        // base class reports as code 500; the object is then re-serialised for Jackson.
        JSONObject map = new JSONObject(soapPrimitive.toString());

        CardOperation returnCardOperation = mapper.readValue(map.toString(), CardOperation.class);

        MobilIkApplication.getInstance().setCard(returnCardOperation);

        // getString throws when the message key is absent, so in that failure the card has already
        // been stored while the caller receives 500.
        Constants.Operation_Message = map.getString(MobilIkApplication.getInstance().getString(R.string.tagMessageCard));
    }
}
