package tr.com.ixtenia.mobilik.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class serves as a model for Regular text view.
 * @extends AppCompatTextView
 *
 */
public class RegularTextView extends AppCompatTextView{
    /**
     * COnstructor
     *
     * @param context
     *
     * @param attrs
     * */
    public RegularTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The font is applied at construction, so the XML typeface is replaced.
        init();
    }
    /**This method decides the desired Type face.*/
    public final void init(){
        // Uses the Light weight, the same file as OxygenTextView value 1, loaded again each time.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Oxygen-Light.ttf");
        setTypeface(tf);
    }
}
