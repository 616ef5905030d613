/*
 * Turns a string-array resource or a list of strings into a CharSequence array and shows it as an
 * AlertDialog item list. All three entry points end in the array form, which reports the tapped
 * index.
 */
package tr.com.ixtenia.mobilik.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A list of choices; onPositiveSelected gets the 0-based index of the one tapped.
 */
public class DialogSingleSelection {

    public interface IDialogResult {
        void onPositiveSelected(int index);
    }

    public static void Show(Activity activity, String title, int arrayRes, IDialogResult listener) {
        // Loads the array from resources, keeping any styled text.
        Show(activity, title, activity.getResources().getTextArray(arrayRes), listener);
    }

    public static void showCustomDialog(Activity activity, String title, List<String> items, IDialogResult listener) {
        // Copies the list into an array of its own size; the items keep their order.
        Show(activity, title, items.toArray(new CharSequence[items.size()]), listener);
    }

    public static void Show(Activity activity, String title, CharSequence[] items, final IDialogResult listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the array, and tapping an item also
                        // closes the dialog.
                        listener.onPositiveSelected(which);
                    }
                })
                .show();
    }
}
