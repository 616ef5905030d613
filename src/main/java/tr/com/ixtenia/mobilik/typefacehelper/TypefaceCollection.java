package tr.com.ixtenia.mobilik.typefacehelper;

import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces by style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC). A style with no typeface of its
 * own gets the NORMAL one.
 */
public class TypefaceCollection {

    public final SparseArray<Typeface> typefaces;

    public TypefaceCollection(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    public Typeface getTypeface(int style) {
        Typeface typeface = typefaces.get(style);
        return typeface != null ? typeface : typefaces.get(Typeface.NORMAL);
    }

    public static class Builder {
        public final SparseArray<Typeface> typefaces = new SparseArray<>(4);

        public Builder set(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public TypefaceCollection create() {
            return new TypefaceCollection(typefaces);
        }
    }
}
