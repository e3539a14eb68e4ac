/*
 * Stands in for com.ortiz.touch.TouchImageView, a zoomable ImageView library that no registry
 * serves. Written from the app's calls (LoadableZoomImageView, LeafletFullScreenFragment): the
 * image fits the view by the scale type set on it; pinching zooms it, a double tap zooms in or
 * back out, a drag moves the zoomed image, and resetZoom shows it unzoomed again.
 */
package com.ortiz.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /** How the unzoomed image fits the view; the view itself always draws by its matrix. */
    private ScaleType fitType;
    /** The zoom and move on top of the fit, in view coordinates. */
    private Matrix zoomMatrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The ImageView constructor may already have set the scale type from the layout.
        if (fitType == null) {
            setScaleType(ScaleType.FIT_CENTER);
        }
        zoomMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getZoom();
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                zoomMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getZoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.setScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                applyZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        applyZoom();
    }

    /** Shows the image unzoomed. */
    public void resetZoom() {
        zoomMatrix.reset();
        applyZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        fitType = scaleType;
        super.setScaleType(ScaleType.MATRIX);
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** A pager around the view pages only where the zoomed image has no more to show that way. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getZoom() <= 1f || getDrawable() == null) {
            return false;
        }
        RectF image = imageRect(getImageMatrix(), getDrawable());
        return direction < 0 ? image.left < -0.5f : image.right > getWidth() + 0.5f;
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Sets the view's matrix from fit and zoom, first keeping the zoomed image on the view. */
    private void applyZoom() {
        Drawable drawable = getDrawable();
        // Also called from the ImageView constructor, before this class has its fields.
        if (zoomMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (getZoom() <= 1f) {
            zoomMatrix.reset();
        } else {
            // Where the image is smaller than the view it is centred, otherwise no gap is left
            // at the edges.
            Matrix matrix = fitMatrix(drawable);
            matrix.postConcat(zoomMatrix);
            RectF image = imageRect(matrix, drawable);
            zoomMatrix.postTranslate(correction(image.left, image.right, getWidth()),
                    correction(image.top, image.bottom, getHeight()));
        }
        Matrix matrix = fitMatrix(drawable);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private static RectF imageRect(Matrix matrix, Drawable drawable) {
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** The matrix that shows the drawable as the scale type asks. */
    private Matrix fitMatrix(Drawable drawable) {
        Matrix matrix = new Matrix();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int vw = getWidth();
        int vh = getHeight();
        if (dw <= 0 || dh <= 0) {
            // No size of its own (a colour, say): it fills the view.
            return matrix;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        float sx = vw / (float) dw;
        float sy = vh / (float) dh;
        float scale;
        switch (fitType) {
            case MATRIX:
                return matrix;
            case FIT_XY:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                return matrix;
            case FIT_START:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                return matrix;
            case FIT_END:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                return matrix;
            case FIT_CENTER:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                return matrix;
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(sx, sy);
                break;
            default: // CENTER_INSIDE
                scale = Math.min(1f, Math.min(sx, sy));
                break;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        return matrix;
    }
}
