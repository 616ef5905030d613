package tr.com.ixtenia.mobilik.commons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import tr.com.ixtenia.mobilik.R;

/**
 * A text that shows its first lines only, and all of it after a tap. A second tap collapses it.
 * The styleable's first attribute gives the collapsed line count (3 when absent).
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    public final int collapsedLines;
    public boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        collapsedLines = values.getInt(0, 3);
        values.recycle();
        setMaxLines(collapsedLines);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
    }
}
