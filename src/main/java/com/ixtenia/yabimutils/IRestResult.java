/*
 * Callback for one REST call: result text on success, or an error message and response code.
 */
package com.ixtenia.yabimutils;

public interface IRestResult {

    void onSuccess(String result);

    void onFailure(String errorMessage, int responseCode);
}
