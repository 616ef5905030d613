/*
 * Collects request settings on the caller side with a fluent builder and passes them to
 * RestServiceConnection as Intent extras. params and headers travel as JSON strings. The result
 * returns through a ServiceReceiver bound to a Handler of the calling thread, so connect must run
 * on a thread with a Looper. The callback then routes status 200 to onSuccess and every other code
 * to onFailure.
 */
package com.ixtenia.yabimutils.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtenia.yabimutils.IRestResult;

import java.util.ArrayList;
import java.util.List;

public class RestApi {

    /**
     * Empty strings mean "not set". connect refuses to start while any of the three is empty.
     */
    public String suffix = "";
    public String content_type = "";
    public String method_type = "";
    public List<NameValuePair> params = new ArrayList<>();
    /**
     * No setter exists for headers, so callers fill this list directly.
     */
    public List<NameValuePair> headers = new ArrayList<>();
    public final Context ctx;
    /**
     * Sent as BYTE_ARRAY and used as the raw POST body. When it is null, the service posts the
     * encoded params instead.
     */
    public byte[] file;

    public RestApi(Context ctx) {
        this.ctx = ctx;
        // Requests default to JSON unless setContentType is called.
        this.content_type = ContentType.JSON.toString();
    }


    public RestApi addParam(NameValuePair nameValuePair) {
        this.params.add(nameValuePair);
        return this;
    }


    public RestApi setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }


    public RestApi setContentType(ContentType content_type) {
        this.content_type = content_type.toString();
        return this;
    }

    public RestApi setMethodType(RequestMethodType request_type) {
        this.method_type = request_type.toString();
        return this;
    }


    /**
     * A validation failure is only logged, and the listener is never called.
     */
    public void connect(final IRestResult listener) {

        if (method_type.isEmpty()) {
            Log.e("ERROR_ON_REST_API", "Method type can not be null");
            return;
        }
        if (suffix.isEmpty()) {
            Log.e("ERROR_ON_REST_API", "Suffix can not be null");
            return;
        }
        if (content_type.isEmpty()) {
            Log.e("ERROR_ON_REST_API", "Content type can not be null");
            return;
        }
        Intent intent = new Intent(ctx, RestServiceConnection.class);
        ServiceReceiver mServiceReceiver = new ServiceReceiver(new Handler());
        mServiceReceiver.setListener(new ServiceReceiver.Listener() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // Only 200 counts as success. A 202, which execute accepts, reaches onFailure with
                // its body and code 202.
                if (resultCode == 200)
                    listener.onSuccess(resultData.getString("REST_RESULT"));
                else
                    listener.onFailure(resultData.getString("REST_RESULT"), resultCode);
            }
        });

        try {
            // If Jackson cannot serialize the lists, the error is logged and the service is never
            // started, so the listener gets no callback.
            intent.putExtra("REST_PARAM", new ObjectMapper().writeValueAsString(this.params));
            intent.putExtra("REST_HEADER", new ObjectMapper().writeValueAsString(this.headers));
        } catch (JsonProcessingException e) {
            Log.e("ERROR_ON_REST_API", e.getMessage());
            e.printStackTrace();
            return;
        }
        intent.putExtra("SUFFIX", this.suffix);
        intent.putExtra("CONTENT_TYPE", this.content_type);
        intent.putExtra("METHOD_TYPE", this.method_type);
        intent.putExtra("EXTRA_RECEIVER", mServiceReceiver);
        intent.putExtra("BYTE_ARRAY", file);
        // Runs the request asynchronously on the service's worker thread.
        ctx.startService(intent);
    }



}
