package tr.com.ixtenia.mobilik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import tr.com.ixtenia.mobilik.R;

/**
 * The payroll period spinner, drawn with the custom_spinner row.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, List<String> items) {
        super(context, R.layout.custom_spinner, R.id.txtCustomSpinner, items);
    }
}
