/*
 * Runs one SOAP request per incoming intent and reports the outcome through the ResultReceiver
 * passed in the "RECEIVER" extra. onHandleIntent asks the subclass's prepare to build the request
 * from the intent extras and hands it to SapConnector. On a successful reply it calls the
 * subclass's parse, then sends code 200 with sendBundle. A failure thrown by prepare, the
 * connector or parse, or one reported by the connector, becomes code 500 with the message under
 * "errorString".
 */
package tr.com.ixtenia.mobilik.intentService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.ksoap2.serialization.SoapObject;

import tr.com.ixtenia.mobilik.webApi.ISapResponseListener;
import tr.com.ixtenia.mobilik.webApi.SapConnector;

public abstract class AbsIntentService extends IntentService {

    /**
     * Shared Jackson mapper that subclasses use in parse to map the response JSON onto model
     * classes.
     */
    public final ObjectMapper mapper = new ObjectMapper();
    public Bundle sendBundle = new Bundle();


    public AbsIntentService(String name) {
        super(name);
        // JSON fields with no matching property are skipped instead of failing the mapping, so
        // extra fields in a reply do not turn it into a 500.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final ResultReceiver rec = intent.getParcelableExtra("RECEIVER");
        Bundle extrasBundle = intent.getExtras();
        SapConnector connector = new SapConnector();
        try {
            connector.Connect(prepare(extrasBundle), new ISapResponseListener() {
                @Override
                public void onSuccessfullResult(SoapObject object) {
                    try {
                        parse(object);
                        // sendBundle is sent as the instance holds it; the subclasses here store
                        // their results on the application object and in Constants, and leave it
                        // unchanged.
                        rec.send(200, sendBundle);
                    } catch (Exception e) {
                        Bundle responseBundle = new Bundle();
                        responseBundle.putString("errorString", e.getMessage());
                        rec.send(500, responseBundle);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUnsuccessfullResult(String errorMessage) {
                    Bundle responseBundle = new Bundle();
                    responseBundle.putSerializable("errorString", errorMessage);
                    rec.send(500, responseBundle);
                }
            });
        } catch (Exception e) {
            Bundle responseBundle = new Bundle();
            responseBundle.putString("errorString", e.getMessage());
            rec.send(500, responseBundle);
            e.printStackTrace();
        }
    }


    public abstract SoapObject prepare(Bundle bundle) throws Exception;

    public abstract void parse(SoapObject object) throws Exception;
}
