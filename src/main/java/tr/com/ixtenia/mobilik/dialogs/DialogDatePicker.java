/*
 * Opens a DatePickerDialog set to today and passes the picked day to the listener as a Date built
 * by FormatHelper.getDate. Nothing is called when the picker is cancelled.
 */
package tr.com.ixtenia.mobilik.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import tr.com.ixtenia.mobilik.commons.FormatHelper;

/**
 * Opens on today and hands the chosen day back as a Date.
 */
public class DialogDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface IDatePicker {
        void onDateSelected(Date date);
    }

    public final IDatePicker listener;

    public DialogDatePicker(IDatePicker listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // The month comes from Calendar, which counts from 0, as DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Day, month and year are passed in that order, with the month still 0-based as the picker
        // reports it.
        listener.onDateSelected(FormatHelper.getDate(dayOfMonth, month, year));
    }
}
