package tr.com.ixtenia.mobilik.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class serves as a model for Bold text view.
 * @extends AppCompatTextView
 *
 */
public class BoldTextView extends AppCompatTextView {
    /**
     * COnstructor
     *
     * @param context
     *
     * @param attrs
     * */
    public BoldTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The font is applied at construction, so the XML typeface is replaced.
        init();
    }
    /**This method decides the Type face of the text view*/
    public final void init(){
        // Loads the font from assets on every construction. Unlike OxygenTextView, it uses no
        // cache.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Oxygen-Bold.ttf");
        setTypeface(tf);
    }
}
