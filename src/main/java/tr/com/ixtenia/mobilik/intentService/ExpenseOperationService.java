/*
 * Builds the SOAP request for a travel-expense operation and applies the service's reply to shared
 * app state. prepare fills the twelve positional slots of a TravelRecordExp according to the
 * EXTRA_OPR_TYPE extra. E, N and D take most values from the serialized record in the bundle. S
 * and M send only trip and receipt keys, and any other code sends a fresh record untouched. Trip
 * and receipt numbers come from static Constants fields, and a null there is sent as an empty
 * string. parse reads the JSON result, stores the travel detail, refreshes the stored session id,
 * and sets the operation message and popup flag in Constants.
 */
package tr.com.ixtenia.mobilik.intentService;

import android.os.Bundle;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.commons.SharedPreferencesHelper;
import tr.com.ixtenia.mobilik.model.Constants;
import tr.com.ixtenia.mobilik.model.Travel.TravelRecordExp;
import tr.com.ixtenia.mobilik.model.Travel.travelDetailModel.TravelDetailModel;

public class ExpenseOperationService extends AbsIntentService {

    /**
     * Passes the worker name to the base class.
     */
    public ExpenseOperationService() {
        super("ExpenseOperationService");
    }

    /**
     * Sends the mobile id, operation type, option and session id as plain properties, then the
     * filled record under the tagRecordExp name. EXTRA_OPR_TYPE must be non-null, because each
     * branch calls equals on it, so a missing extra throws before any record is attached.
     */
    @Override
    public SoapObject prepare(Bundle bundle) throws Exception {

        SoapObject Request = new SoapObject(
                MobilIkApplication.getInstance().getString(R.string.namespace),
                MobilIkApplication.getInstance().getString(R.string.getTravelOperations));
        // This default record is used by the S and M branches and by any unrecognised operation
        // code; E, N and D replace it with the one carried in the bundle.
        TravelRecordExp record = new TravelRecordExp();
        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagMobileId),
                SharedPreferencesHelper.getMobilId());
        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagOprType),
                bundle.getString("EXTRA_OPR_TYPE"));
        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagOption),
                bundle.getString("EXTRA_OPTION"));
        Request.addProperty(
                MobilIkApplication.getInstance().getString(R.string.tagSessionId),
                SharedPreferencesHelper.getSessionId());
        // On the E path each null field is replaced by an empty string, so all twelve slots are
        // set. Slot 1 takes the receipt number from Constants rather than from the record.
        if (bundle.getString("EXTRA_OPR_TYPE").equals("E")) {
            record = (TravelRecordExp) bundle.getSerializable("EXTRA_TRAVEL_RECORD");

            if (Constants.REINR == null) {
                record.setProperty(0, "");
            } else {
                record.setProperty(0, Constants.REINR);
            }
            if (Constants.receiptNo == null) {
                record.setProperty(1, "");
            } else {
                record.setProperty(1, Constants.receiptNo);
            }

            if (record.P_DOC == null) {
                record.setProperty(2, "");
            } else {
                record.setProperty(2, record.P_DOC);
            }
            // A null expense type falls back to the globally selected one, so an E record that
            // never set EXP_TYPE still sends Constants.expenseSelectedId.
            if (record.EXP_TYPE == null) {
                record.setProperty(3,
                        Constants.expenseSelectedId);
            } else {
                record.setProperty(3, record.EXP_TYPE);
            }

            if (record.REC_AMOUNT == null) {
                record.setProperty(4, "");
            } else {
                record.setProperty(4, record.REC_AMOUNT);
            }
            if (record.REC_CURR == null) {
                record.setProperty(5, "");
            } else {
                record.setProperty(5, record.REC_CURR);
            }

            if (record.TAX_CODE == null) {
                record.setProperty(6, "");
            } else {
                record.setProperty(6, record.TAX_CODE);
            }

            // The date is reformatted through FormatHelper.getDateForService before sending; a
            // null date becomes an empty string instead of being passed to the formatter.
            if (record.REC_DATE == null) {
                record.setProperty(7, "");
            } else {
                record.setProperty(7,
                        FormatHelper.getDateForService(record.REC_DATE));
            }

            if (record.SHORTTXT == null) {
                record.setProperty(8, "");
            } else {
                record.setProperty(8, record.SHORTTXT);
            }

            if (record.PAPER_RECEIPT == null) {
                record.setProperty(9, "");
            } else {
                record.setProperty(9, record.PAPER_RECEIPT);
            }

            if (record.DESCRIPT == null) {
                record.setProperty(10, "");
            } else {
                record.setProperty(10, record.DESCRIPT);
            }

            if (record.KISI == null) {
                record.setProperty(11, "");
            } else {
                record.setProperty(11, record.KISI);
            }
        } else if (bundle.getString("EXTRA_OPR_TYPE").equals("N") || bundle.getString("EXTRA_OPR_TYPE").equals("D")) {
            // N and D share one path. Unlike E, slot 1 uses the record's own RECEIPT_NO, and slot
            // 3 always uses Constants.expenseSelectedId, overwriting any EXP_TYPE on the record.
            record = (TravelRecordExp) bundle.getSerializable("EXTRA_TRAVEL_RECORD");

            if (Constants.REINR == null) {
                record.setProperty(0, "");
            } else {
                record.setProperty(0, Constants.REINR);
            }
            if (record.RECEIPT_NO == null) {
                record.setProperty(1, "");
            } else {
                record.setProperty(1, record.RECEIPT_NO);
            }
            if (record.P_DOC == null) {
                record.setProperty(2, "");

            } else {
                record.setProperty(2, record.P_DOC);
            }
            record.setProperty(3,
                    Constants.expenseSelectedId);

            if (record.REC_AMOUNT == null) {
                record.setProperty(4, "");
            } else {
                record.setProperty(4, record.REC_AMOUNT);
            }
            if (record.REC_CURR == null) {
                record.setProperty(5, "");
            } else {
                record.setProperty(5, record.REC_CURR);
            }

            if (record.TAX_CODE == null) {
                record.setProperty(6, "");
            } else {
                record.setProperty(6, record.TAX_CODE);
            }

            if (record.REC_DATE == null) {
                record.setProperty(7, "");
            } else {
                record.setProperty(7,
                        FormatHelper.getDateForService(record.REC_DATE));
            }

            if (record.SHORTTXT == null) {
                record.setProperty(8, "");
            } else {
                record.setProperty(8, record.SHORTTXT);
            }

            if (record.PAPER_RECEIPT == null) {
                record.setProperty(9, "");
            } else {
                record.setProperty(9, record.PAPER_RECEIPT);
            }

            if (record.DESCRIPT == null) {
                record.setProperty(10, "");
            } else {
                record.setProperty(10, record.DESCRIPT);
            }

            if (record.KISI == null) {
                record.setProperty(11, "");
            } else {
                record.setProperty(11, record.KISI);
            }
        } else if (bundle.getString("EXTRA_OPR_TYPE").equals("S")) {
            // S sends only the trip number and the global receipt number on the fresh record;
            // slots 2 through 11 are blanked.
            if (Constants.REINR == null) {
                record.setProperty(0, "");
            } else {
                record.setProperty(0, Constants.REINR);
            }
            if (Constants.receiptNo == null) {
                record.setProperty(1, "");
            } else {
                record.setProperty(1, Constants.receiptNo);
            }
            record.setProperty(2, "");
            record.setProperty(3, "");
            record.setProperty(4, "");
            record.setProperty(5, "");
            record.setProperty(6, "");
            record.setProperty(7, "");
            record.setProperty(8, "");
            record.setProperty(9, "");
            record.setProperty(10, "");
            record.setProperty(11, "");
        } else if (bundle.getString("EXTRA_OPR_TYPE").equals("M")) {
            // M sends only the trip number, with every other slot blank.
            if (Constants.REINR == null) {
                record.setProperty(0, "");
            } else {
                record.setProperty(0, Constants.REINR);
            }
            record.setProperty(1, "");
            record.setProperty(2, "");
            record.setProperty(3, "");
            record.setProperty(4, "");
            record.setProperty(5, "");
            record.setProperty(6, "");
            record.setProperty(7, "");
            record.setProperty(8, "");
            record.setProperty(9, "");
            record.setProperty(10, "");
            record.setProperty(11, "");
        }
        // The record is attached as one complex property named by tagRecordExp and typed with the
        // record's runtime class.
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(MobilIkApplication.getInstance().getString(R.string.tagRecordExp));
        propertyInfo.setValue(record);
        propertyInfo.setType(record.getClass());
        Request.addProperty(propertyInfo);
        return Request;
    }

    /**
     * Parses E_TRAVEL_RESULT as JSON text, binds it to TravelDetailModel with the inherited mapper
     * and publishes it on the application object. The stored session id is replaced by the first
     * session entry's session_app, so later requests use the id returned here.
     */
    @Override
    public void parse(SoapObject Response) throws Exception {

        final SoapPrimitive returnValue = (SoapPrimitive) Response
                .getPrimitiveProperty("E_TRAVEL_RESULT");
        final JSONObject currentExpenseValue = new JSONObject(
                returnValue.toString());
        final TravelDetailModel currentExpenseModel = this.mapper.readValue(
                currentExpenseValue.toString(), TravelDetailModel.class);

        MobilIkApplication.getInstance().setTravelDetail(currentExpenseModel);
        SharedPreferencesHelper.setSessionId(currentExpenseModel.getSession().get(0).getSession_app());
        // The message is read from the raw JSON under the key named by tagMessageTravel, not from
        // the bound model.
        Constants.Operation_Message = currentExpenseValue.getString(
                MobilIkApplication.getInstance().getString(R.string.tagMessageTravel));

        // The popup flag is cleared first and set true only when check_popup is exactly "X"; any
        // other value, such as an empty string, leaves it false.
        Constants.isCheckedPopup = false;
        if (currentExpenseModel.getCheck_popup().equals("X")) {
            Constants.isCheckedPopup = true;
        } else {
            Constants.isCheckedPopup = false;
        }
    }
}
