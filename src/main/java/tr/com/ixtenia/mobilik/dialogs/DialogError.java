/*
 * Shows a non-cancelable AlertDialog with one Tamam button and calls the optional listener once
 * the dialog is dismissed. The overload taking a title resource resolves it to a string and
 * delegates.
 */
package tr.com.ixtenia.mobilik.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert with a title, a message and one button. onClosed runs when it is dismissed.
 */
public class DialogError {

    public interface IErrorResult {
        void onClosed();
    }

    public static void Show(Activity activity, String message, int titleRes, IErrorResult listener) {
        Show(activity, message, activity.getString(titleRes), listener);
    }

    public static void Show(Activity activity, String message, String title, final IErrorResult listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Tamam", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A null listener is allowed, for alerts that need no follow-up.
                        if (listener != null)
                            listener.onClosed();
                    }
                })
                .show();
    }
}
