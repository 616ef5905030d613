/*
 * TextView whose font is picked by the typeface XML attribute: 0 is regular, 1 light and 2 bold,
 * each from the Oxygen assets. The constructor reads the attribute, defaulting to 0, and looks the
 * font up in a static cache shared by every instance. The font is created from assets only on the
 * first request for each value, so later views reuse the same Typeface.
 */
package tr.com.ixtenia.mobilik.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatTextView;

import tr.com.ixtenia.mobilik.R;

/**
 *
 * This class serves as a model for oxygen font family.
 * @extends AppCompatTextView
 *
 * */
public class OxygenTextView extends AppCompatTextView {

    public OxygenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);
    }

    /**This method parses the desired attributes*/
    public final void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.OxygenTextView);

        int typefaceValue = values.getInt(R.styleable.OxygenTextView_typeface, 0);
        // The TypedArray is recycled right after the one int is read, and is not touched again.
        values.recycle();
        Typeface typeface = obtaintTypeface(context, typefaceValue);
        setTypeface(typeface);
    }

    /**
     * Keyed by attribute value and never cleared, so each loaded font lives for the whole process.
     */
    public final static SparseArray<Typeface> mTypefaces = new SparseArray<>(16);

    /**This method obtains the desired type face*/
    public final Typeface obtaintTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        // On a miss, for example the first request for value 1, createTypeface loads
        // Oxygen-Light.ttf and stores it under key 1; later requests for 1 return that object.
        Typeface typeface = mTypefaces.get(typefaceValue);
        if (typeface == null) {
            typeface = createTypeface(context, typefaceValue);
            mTypefaces.put(typefaceValue, typeface);
        }
        return typeface;
    }

    /**This method makes type face out of the given values*/
    public final Typeface createTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface;
        switch (typefaceValue) {
            case 0:
                typeface = Typeface.createFromAsset(context.getAssets(), "Oxygen-Regular.ttf");
                break;

            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "Oxygen-Light.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "Oxygen-Bold.ttf");
                break;
            default:
                // Any value other than 0, 1 or 2 throws, and since the constructor does not catch
                // it, the view fails to inflate.
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        return typeface;
    }
}
