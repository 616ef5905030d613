/*
 * Shows an AlertDialog whose fixed Evet and Hayır buttons call the two listener methods. Either
 * button closes the dialog.
 */
package tr.com.ixtenia.mobilik.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A yes/no question.
 */
public class DialogConfirm {

    public interface IDialogResult {
        void onPositiveSelected();

        void onNegativeSelected();
    }

    /**
     * The listener is called without a null check, so it must be given. Dismissing by Back or by
     * touching outside calls neither method.
     */
    public static void Show(Activity activity, int messageRes, String title, final IDialogResult listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(messageRes)
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveSelected();
                    }
                })
                .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeSelected();
                    }
                })
                .show();
    }
}
