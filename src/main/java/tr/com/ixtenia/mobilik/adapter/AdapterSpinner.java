package tr.com.ixtenia.mobilik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A spinner of plain texts, each row drawn with the given TextView layout.
 */
public class AdapterSpinner extends ArrayAdapter<String> {

    public AdapterSpinner(Context context, int layoutRes, String[] items) {
        super(context, layoutRes, items);
    }
}
