/*
 * init stores a TypefaceCollection in a static field. typeface(Activity) then walks the content
 * view tree depth-first and, for each TextView, asks the collection for the typeface matching the
 * view's current style, so bold or italic text keeps its style. init must run first; without it
 * the Activity overload does nothing.
 */
package tr.com.ixtenia.mobilik.typefacehelper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts the application's typefaces on every TextView of a screen, each by its current style.
 */
public class TypefaceHelper {

    public static TypefaceCollection collection;

    public static void init(TypefaceCollection typefaceCollection) {
        collection = typefaceCollection;
    }

    public static void typeface(Activity activity) {
        // typeface(View) does not check collection itself, so calling it directly before init
        // throws NullPointerException at the first TextView.
        if (collection != null)
            typeface(activity.findViewById(android.R.id.content));
    }

    public static void typeface(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            // A TextView with no typeface counts as NORMAL; a bold one asks for style 1
            // (Typeface.BOLD).
            Typeface typeface = collection.getTypeface(current == null ? Typeface.NORMAL : current.getStyle());
            // null comes back only when the collection has neither that style nor NORMAL, and the
            // view then keeps its own typeface.
            if (typeface != null)
                textView.setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                typeface(group.getChildAt(i));
            }
        }
    }
}
