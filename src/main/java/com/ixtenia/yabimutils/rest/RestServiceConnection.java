/*
 * Handles each RestApi intent on the IntentService worker thread, one at a time. It decodes the
 * extras and picks HttpsRestConnection or HttpRestConnection from the configuration. It then runs
 * execute and sends the status with the body, or 500 with the error message, to the
 * ResultReceiver. bundle and response_code are instance fields, so they persist between intents
 * handled by the same instance, and each request overwrites them.
 */
package com.ixtenia.yabimutils.rest;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public class RestServiceConnection extends IntentService {


    public int response_code = 0;
    public Bundle bundle = new Bundle();
    public AbsRestConnection api;
    public ObjectMapper mapper;


    public RestServiceConnection() {
        super("RestServiceConnection");
    }


    @Override
    public void onHandleIntent(Intent intent) {

        final ResultReceiver receiver = intent.getParcelableExtra("EXTRA_RECEIVER");
        // Without a receiver the result cannot be reported, so no request is made.
        if (receiver == null)
            return;


        try {
            mapper = new ObjectMapper();
            String suffix = intent.getStringExtra("SUFFIX");
            String contenttype = intent.getStringExtra("CONTENT_TYPE");
            List<NameValuePair> headers = mapper.readValue(intent.getStringExtra("REST_HEADER"), new TypeReference<List<NameValuePair>>() {
            });
            RequestMethodType method = RequestMethodType.fromValue((intent.getStringExtra("METHOD_TYPE")));
            // A missing configuration throws here. The catch turns that into code 500.
            if (AbsRestConnection.getConfiguration().isHttpsEnable()) {
                this.api = new HttpsRestConnection();
                this.api.setMethod(method)
                        .setSuffix(suffix)
                        .setContentType(contenttype);
            } else {
                this.api = new HttpRestConnection();
                this.api.setMethod(method)
                        .setSuffix(suffix)
                        .setContentType(contenttype);
            }

            // Params are copied only for POST, the only method for which execute builds a body.
            if (method == RequestMethodType.POST) {
                String params = intent.getStringExtra("REST_PARAM");
                List<NameValuePair> result = mapper.readValue(params, new TypeReference<List<NameValuePair>>() {
                });
                for (NameValuePair pair : result) {
                    this.api.addParam(pair.getName(), pair.getValue());
                }
            }
            this.api.headers = headers;
            // When this is non-null, execute sends it as the body and ignores the params.
            this.api.byteArray = intent.getByteArrayExtra("BYTE_ARRAY");
            if (AbsRestConnection.getConfiguration().getDeployType() != DeployType.DEV) {
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            }

            String result = this.api.execute();
            this.response_code = this.api.getResponseCode();
            bundle.putSerializable("REST_RESULT", result);
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("REST_RESULT", e.getMessage());
            this.response_code = 500;
        }

        intent.putExtras(bundle);
        // Delivers the code and bundle to the ServiceReceiver, whose Handler runs the callback on
        // the thread that created it.
        receiver.send(this.response_code, bundle);
    }


}
