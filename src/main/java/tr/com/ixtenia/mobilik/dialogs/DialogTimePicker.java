/*
 * Opens a TimePickerDialog at the current hour and minute in 24-hour mode, and returns the pick as
 * a zero-padded "HH:mm" string. Nothing is called when it is cancelled.
 */
package tr.com.ixtenia.mobilik.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Opens on the current time and hands the chosen time back as "HH:mm".
 */
public class DialogTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface IDialogTimePicker {
        void onDateSelected(String time);
    }

    public final IDialogTimePicker listener;

    public DialogTimePicker(IDialogTimePicker listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // true selects the 24-hour view, so hourOfDay runs from 0 to 23.
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // 9 and 5 become "09:05". Locale.US keeps ASCII digits whatever the device locale.
        listener.onDateSelected(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
    }
}
