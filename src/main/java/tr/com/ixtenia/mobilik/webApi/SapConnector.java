/*
 * Sends one SOAP 1.1 request per Connect call and reports the outcome either to an
 * ISapResponseListener or as a thrown Exception with a localized message. Connect installs the TLS
 * settings, picks the URL and credentials, and posts through AuthTransportSE. A SoapObject reply
 * goes to onSuccessfullResult, while a SoapFault reply is reduced to a message by
 * getSoapErrorMessage. When the call itself fails, HataAyikla pulls a readable message out of the
 * raw response dump.
 */
package tr.com.ixtenia.mobilik.webApi;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.MarshalDouble;
import tr.com.ixtenia.mobilik.model.Constants;

public class SapConnector {

    /**
     * Only a socket timeout or an exception outside the listed types reaches the listener as
     * system_error. The other handled failures throw to the caller, because an exception thrown
     * inside a catch block skips the later catch (Exception).
     */
    public void Connect(SoapObject soapObject, ISapResponseListener listener) throws Exception
    {
        AuthTransportSE httpTransportSE = null;

        // SoapFault, UnknownHostException and SocketTimeoutException are all IOException subtypes,
        // so their catch blocks must stay above the IOException one.
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            envelope.bodyOut = soapObject;
            envelope.implicitTypes = true;

            MarshalDouble md = new MarshalDouble();
            md.register(envelope);
            envelope.setOutputSoapObject(soapObject);

            // Must run before the transport connects, because an HttpsURLConnection takes the
            // default socket factory when it is created.
            TrustManagerManipulator.allYasarSSL();

            soap_username = MobilIkApplication.getInstance().getResources().getString(R.string.soap_username);

            // There is no default branch: an unmatched urlType leaves urlStr and soap_password as
            // an earlier call set them, or null on the first call.
            switch (Constants.urlType){
                case LIVE:
                    urlStr =  MobilIkApplication.getInstance().getResources().getString(R.string.url);
                    soap_password = "SOAP_PASSWORD_PLACEHOLDER";
                    break;
                case TEST:
                    urlStr =  MobilIkApplication.getInstance().getResources().getString(R.string.url_test);
                    soap_password =  MobilIkApplication.getInstance().getResources().getString(R.string.soap_password);
                    break;
            }

            // Timeout is in milliseconds, so 90 seconds.
            httpTransportSE = new AuthTransportSE(urlStr, 90000,soap_username, soap_password);


            // Debug mode keeps the raw reply in responseDump, which the fault and IOException
            // handlers parse.
            httpTransportSE.debug = true;
            httpTransportSE.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

            httpTransportSE.call("", envelope);
            Object result = envelope.bodyIn;

            if (result instanceof SoapObject) {
                SoapObject resultData = (SoapObject) result;

                listener.onSuccessfullResult(resultData);
            } else {
                SoapFault resultData = (SoapFault) result;
                Log.i("SOAPFAULTMESSAGE", getSoapErrorMessage(resultData));
                listener.onUnsuccessfullResult(getSoapErrorMessage(resultData));
            }
        } catch (SoapFault fault) {

            try{
                // The test needs an index above zero. Otherwise the fault string is used with
                // underscores turned into spaces, e.g. INVALID_USER becomes error text plus
                // "INVALID USER".
                if(httpTransportSE.responseDump.trim().indexOf("<Text>") > 0){
                    throw new Exception(HataAyikla(httpTransportSE.responseDump));
                }
                else {
                    throw new Exception(MobilIkApplication.getInstance().getString(R.string.error) + fault.faultstring.replace('_', ' '));
                }
            }
            catch ( Exception ex){
                throw ex;
            }
        } catch (XmlPullParserException e) {
            throw new Exception(MobilIkApplication.getInstance().getString(R.string.unexpected_result));
        } catch (UnknownHostException e) {
            throw new Exception(MobilIkApplication.getInstance().getString(R.string.system_error));

        } catch (SocketTimeoutException e) {
            listener.onUnsuccessfullResult(MobilIkApplication.getInstance().getString(R.string.system_error));
        } catch (IOException e) {
            String msg;
            e.printStackTrace();
            if (httpTransportSE.responseDump == null) {
                throw e;
            }

            // A dump of 10 characters or fewer counts as no usable body.
            if (httpTransportSE.responseDump.length() <= 10) {
                throw new Exception(e.getMessage());
            }

            if (httpTransportSE.responseDump.contains("Logon Error Message")){
                msg =  MobilIkApplication.getInstance().getString(R.string.login_info_error);
            }
            else{
                msg = HataAyikla(httpTransportSE.responseDump);
            }

            throw new Exception(msg);
        } catch (Exception ex) {
            // Also reached when a listener callback throws.
            listener.onUnsuccessfullResult(MobilIkApplication.getInstance().getString(R.string.system_error));
        }
        finally {
            httpTransportSE.reset();
        }
    }

    /**
     * Overwritten by every Connect call.
     */
    public String soap_username;
    public String soap_password;
    public String urlStr;


    /**
     * Uses the first <Text> body, then the faultstring body, each prefixed with the error
     * resource, and otherwise returns the whole dump. For example, with <faultstring
     * xml:lang="en">Bad</faultstring>, the +6 skips "<fault", the cut leaves "string
     * xml:lang="en">Bad", and the text after the first '>' gives "Bad".
     */
    public String HataAyikla(String responseDump) {
        String str1 = responseDump.substring(responseDump.indexOf("<Text>") + 6);
        String str2 = responseDump.contains("<Text>") ? str1.substring(0, str1.indexOf("</Text>")) : "";

        if (str2.length() > 0) {
            return MobilIkApplication.getInstance().getString(R.string.error) + str2;
        }

        str1 = responseDump.substring(responseDump.indexOf("<faultstring") + 6);
        str2 = responseDump.contains("<faultstring") ? str1.substring(0, str1.indexOf("</faultstring>")) : "";
        str2 = str2.substring(str2.indexOf(">") + 1);
        if (str2.length() > 0) {
            return MobilIkApplication.getInstance().getString(R.string.error) + str2;
        } else {
            return  responseDump;
        }
    }

    /**
     * Any missing or non-Element node on this path lands in the catch, which returns the plain
     * faultstring.
     */
    public static String getSoapErrorMessage(SoapFault e1) {
        try {
            Element det = (Element) e1.detail.getChild(0);
            Element de = (Element) det.getChild(0);
            Element erm = (Element) de.getChild(1);
            return erm.getText(0);
        } catch (Exception e) {
            e.printStackTrace();
            return e1.faultstring;
        }
    }
}
