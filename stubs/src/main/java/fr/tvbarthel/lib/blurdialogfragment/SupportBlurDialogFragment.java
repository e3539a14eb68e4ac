/*
 * Stands in for fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment (BlurDialogFragment,
 * which no registry serves). Written from the app's subclass (CustomDialog): a DialogFragment
 * that, while it is shown, lays a blurred picture of the activity's screen over that screen. The
 * picture leaves out the system bars (getWindowInsets), the action bar unless isActionBarBlurred,
 * and getTopOffset / getBottomOffset more pixels at top and bottom. It is drawn at
 * 1/getDownScaleFactor of the size and box-blurred with getBlurRadius pixels of that size.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {

    private ImageView blurView;

    /** Pixels below the action bar (or the top of the screen) that stay unblurred. */
    protected int getTopOffset() {
        return 0;
    }

    /** Pixels above the bottom of the screen that stay unblurred. */
    protected int getBottomOffset() {
        return 0;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    /** The insets of the system bars, which stay unblurred; null for none. */
    public WindowInsetsCompat getWindowInsets() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (blurView == null) {
            showBlur();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (blurView != null && blurView.getParent() != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
    }

    /**
     * The real library captures and blurs in a background task and fades the result in. This stub
     * does it all at once on the main thread.
     */
    private void showBlur() {
        Activity activity = requireActivity();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int top = getTopOffset();
        int bottom = getBottomOffset();
        WindowInsetsCompat insets = getWindowInsets();
        if (insets != null) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            top += bars.top;
            bottom += bars.bottom;
        }
        if (!isActionBarBlurred() && activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                top += actionBar.getHeight();
            }
        }
        int width = decor.getWidth();
        int height = decor.getHeight() - top - bottom;
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = 1f / getDownScaleFactor();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.scale(scale, scale);
        canvas.translate(0, -top);
        decor.draw(canvas);
        blur(picture, getBlurRadius());

        blurView = new ImageView(activity);
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(picture);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.TOP);
        params.topMargin = top;
        decor.addView(blurView, params);
    }

    /**
     * The real library blurs with its own stack blur or RenderScript. This is a plain box blur, so
     * the result looks different.
     */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with up to radius neighbours on each side in its row and writes the
     * result transposed, so that a second call blurs the columns and turns the picture back.
     */
    private static int[] blurRows(int[] in, int w, int h, int radius) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++, n++) {
                    int c = in[y * w + k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
