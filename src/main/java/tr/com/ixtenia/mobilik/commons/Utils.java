/*
 * Small display helpers that convert density-independent sizes to pixels and estimate the screen
 * diagonal.
 */
package tr.com.ixtenia.mobilik.commons;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    /**
     * Multiplies by the density and truncates the result, so 16 at density 2.625 gives 42.
     */
    public static int PixelTransmit(int size, Context context){
        return (int)(size * context.getResources().getDisplayMetrics().density);
    }

    // screen diagonal in inches
    public static double tabletSize(Context context){
        double size = 0;
        try {
            // At 1080 by 1920 pixels and 420 dpi both ways, the sides are about 2.57 and 4.57
            // inches, giving a diagonal near 5.24; any exception returns 0.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        } catch(Throwable t) {
            return size;
        }
        return size;
    }


}
