package at.calnoren.merkur.gui.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.view.WindowInsetsCompat;

/**
 * Pixel sizes of the screen and of the app's bars.
 */
public class DisplayUtil {

    /**
     * One value for the whole process, whichever caller set it last.
     */
    private static WindowInsetsCompat sLastInsets;

    /**
     * Density-independent pixels to pixels, rounded. A null context falls back to the system's
     * display metrics.
     */
    public static int dpiToPx(Context context, int dp) {
        // Example: 3 dp at density 1.5 is 4.5 px, rounded to 5.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics()));
    }

    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getDisplayWidth(Context context) {
        // Swaps with the orientation, so a stored value goes stale after rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the action bar as the context's theme defines it; 0 when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a reference to the actual dimension.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The window insets last handed to {@link #setLastInsets}; null until then.
     */
    public static WindowInsetsCompat getLastInsets() {
        return sLastInsets;
    }

    public static void setLastInsets(WindowInsetsCompat insets) {
        sLastInsets = insets;
    }
}
