package tr.com.ixtenia.mobilik.webApi;

import org.ksoap2.serialization.SoapObject;

public interface ISapResponseListener
{
    /*
    * called when a request is returned successful
    */
    void onSuccessfullResult(SoapObject soapObject);

    /*
    * Called when a request is returned unsuccessfully
    * @param message: error message of the service, or message to inform on UI
    * */
    void onUnsuccessfullResult(String message);
}
