/*
 * Builds one HTTP request from fields set through chained setters and from a process-wide static
 * configuration, sends it, and returns the response body as text. execute() first checks the
 * required fields. It then opens the connection at the configured base URL plus the suffix and
 * sets basic auth (when a user name exists), fixed headers and timeouts. Next it calls the
 * subclass hook init(), applies the custom headers and writes a POST body. Status 200 or 202
 * returns the body, and any other status logs the error stream and throws. setConfiguration must
 * succeed before any execute call.
 */
package com.ixtenia.yabimutils.rest;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsRestConnection {
    public String suffix;
    public HttpURLConnection urlConnection = null;
    /**
     * Shared by every instance and read statically by subclasses. It is assigned only through
     * setConfiguration.
     */
    public static RestConnectionConfiguration configuration;
    /**
     * Raw POST body. When it is null, execute assigns it from getQuery(), so after one POST it
     * stays set on this instance.
     */
    public byte[] byteArray;
    /**
     * Assigned before success or failure is decided, so it holds the server status even when
     * execute throws for a status other than 200 or 202.
     */
    public int responseCode;
    /**
     * Used only by getQuery, which builds the POST body. These pairs are never appended to the
     * URL.
     */
    public List<NameValuePair> params = new ArrayList<>();
    public String contentType;
    public RequestMethodType method;
    /**
     * Applied after the fixed headers and after init(). setRequestProperty replaces an existing
     * value, so an entry named "Accept" or "Content-Type" overrides the default.
     */
    public List<NameValuePair> headers = new ArrayList<>();

    public static RestConnectionConfiguration getConfiguration() {
        return configuration;
    }

    public AbsRestConnection setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public AbsRestConnection setMethod(RequestMethodType method) {
        this.method = method;
        return this;
    }

    public AbsRestConnection setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Rejects a missing application and a null or empty URL. Timeouts, credentials and certificate
     * names are not checked here.
     */
    public static void setConfiguration(RestConnectionConfiguration configuration) throws Exception {

        if (configuration.getApplication() == null) {
            throw new NullPointerException("Application can not be null");
        }
        if (configuration.getUrl() == null || configuration.getUrl().isEmpty()) {
            throw new NullPointerException("Url can not be null");
        }
        AbsRestConnection.configuration = configuration;
    }

    /**
     * Called inside execute after the connection is opened and the fixed headers are set, but
     * before custom headers, the body and connect(). A subclass can therefore still reconfigure
     * urlConnection before any I/O.
     */
    public abstract void init() throws Exception;

    /**
     * Duplicate keys are kept. Each pair becomes its own entry in getQuery, in insertion order.
     */
    public void addParam(String key, String value) {
        params.add(new NameValuePair(key, value));
    }

    /**
     * The fixed headers ask for JSON, the tr-TR language tag and UTF-8. Every failure after
     * validation propagates to the caller, and the connection is disconnected in both catch paths.
     */
    public String execute() throws Exception {
        if (configuration == null) {
            throw new NullPointerException("Configuration can not be null");
        }
        if (contentType == null || contentType.isEmpty()) {
            throw new NullPointerException("Content Type can not be null");
        }
        if (suffix == null || suffix.isEmpty()) {
            throw new NullPointerException("Suffix  can not be null");
        }
        if (method == null) {
            throw new NullPointerException("Method can not be null");
        }
        try {
            // Base URL and suffix are joined with no separator, so a slash must end the base or
            // start the suffix. For example, a base ending in "/" plus "users" gives ".../users".
            URL url = new URL(configuration.getUrl() + suffix);
            urlConnection = (HttpURLConnection) url.openConnection();

            if (configuration.getUserName() != null && !configuration.getUserName().isEmpty()) {
                String userCredentials = configuration.getUserName() + ":" + configuration.getPassWord();
                // For user "a" and password "b", "a:b" is Base64-encoded. NO_WRAP keeps line
                // breaks out of the header value.
                String basicAuth = "Basic " + Base64.encodeToString(userCredentials.getBytes(), Base64.NO_WRAP);
                urlConnection.setRequestProperty("Authorization", basicAuth);
            }
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Accept-Language", "tr-TR");
            urlConnection.setRequestProperty("accept-charset", "UTF-8");
            // Configured timeouts are in seconds. The default 300 becomes 300000 ms.
            urlConnection.setReadTimeout(configuration.getReadTimeout() * 1000);
            urlConnection.setConnectTimeout(configuration.getConnectTimeout() * 1000);
            urlConnection.setRequestMethod(method.toString());
            urlConnection.setRequestProperty("Content-Type", contentType);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
        } catch (Exception e) {
            // Disconnects a half-configured connection before rethrowing, so the caller sees the
            // original exception.
            e.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw e;
        }

        try {
            init();
            for (NameValuePair headerParams : headers) {
                urlConnection.setRequestProperty(headerParams.getName(), headerParams.getValue());
            }
            if (method == RequestMethodType.POST) {
                // Must be set before getOutputStream, or writing the body fails. Only POST sends a
                // body.
                urlConnection.setDoOutput(true);

                if (byteArray == null) {
                    byteArray = getQuery().getBytes();
                }
                OutputStream out = urlConnection.getOutputStream();
                out.write(byteArray);
                out.flush();
                out.close();
            }
            // getOutputStream already connects for POST. connect() on an already-connected
            // HttpURLConnection has no effect, so this matters only for other methods.
            urlConnection.connect();

            this.responseCode = urlConnection.getResponseCode();
            Log.d("Rest Result", String.valueOf(responseCode));
            // Only 200 and 202 count as success. Other 2xx codes such as 201 also take the error
            // branch.
            if (this.responseCode == HttpURLConnection.HTTP_OK || this.responseCode == HttpURLConnection.HTTP_ACCEPTED) {

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                return convertStreamToString(in);

            } else {


                // Error-stream lines are only logged. The thrown message is fixed, so the server's
                // error text does not reach the caller.
                BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getErrorStream())));
                String output;
                while ((output = br.readLine()) != null) {
                    Log.i("HTPP_ERROR", output);
                }
                throw new Exception("Sunucuda hata olustu");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on both paths. On success the body has already been fully read before the
            // return value leaves the method.
            urlConnection.disconnect();
        }
    }


    /**
     * Joins params as form-encoded pairs. URLEncoder turns spaces into "+", so pairs (a, "x y")
     * and (b, "1") give "a=x+y&b=1", and an empty list gives "".
     */
    public final String getQuery() throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            // A parameter with an empty name contributes only its raw value
            if (!pair.getName().isEmpty()) {
                result.append("=");
            }
            result.append(pair.getName().isEmpty() ? pair.getValue() : URLEncoder.encode(pair.getValue(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Reads line by line using the platform default charset and appends "\n" after each line.
     * Input "a\r\nb" therefore becomes "a\nb\n". The stream is closed in all cases, and a failing
     * close is only printed.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Stays 0 until execute reaches the status read.
     */
    public int getResponseCode() {
        return responseCode;
    }

}
