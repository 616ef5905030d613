/*
 * Callback pair reporting success, or failure with a message to show.
 */
package tr.com.ixtenia.mobilik.interfaces;

public interface IUserListener {

    void onDone();
    void onError(String message);
}
