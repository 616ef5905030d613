/*
 * Calls the expense-list SOAP method with no parameters and stores the "E_TRAVEL_RESULT" reply,
 * mapped onto ExpenseResponseModelList, on the application object.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.ExpenseResponseModelList;

public class ExpenseListGetService extends AbsIntentService {


    public ExpenseListGetService() {
        super("ExpenseListGetService");
    }

    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject data = new SoapObject(MobilIkApplication.getInstance().getString(R.string.namespace), MobilIkApplication.getInstance().getString(R.string.getExpenseList));

        return data;
    }

    @Override
    public void parse(SoapObject object) throws Exception {
        SoapPrimitive soapPrimitive = (SoapPrimitive) object.getPrimitiveProperty("E_TRAVEL_RESULT");

        // The reply must be a JSON array; an object or any other text throws here and reaches the
        // caller as code 500. The array is then re-serialised for Jackson.
        JSONArray map = new JSONArray(soapPrimitive.toString());
        ExpenseResponseModelList returnEmployee = mapper.readValue(map.toString(), ExpenseResponseModelList.class);

        MobilIkApplication.getInstance().setExpenseResponseModelList(returnEmployee);


    }
}
