package at.calnoren.merkur.barcode;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * A view group which shows the preview of an associated {@link CameraSource} in a {@link SurfaceView},
 * scaled so that it fills the view while keeping the preview's aspect ratio.
 */
public class CameraSourcePreviewFrame extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private Context mContext;
    private SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    /**
     * Constructor for the CameraSourcePreviewFrame view
     */
    public CameraSourcePreviewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStartRequested = false;
        mSurfaceAvailable = false;

        // The surface view is the only child; its callback tracks whether a surface exists, since
        // the camera can only start once one does.
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * Starts the camera to stream a preview of what the camera phone sees into the CameraSourcePreviewFrame
     */
    public void start(CameraSource cameraSource) throws IOException, SecurityException {
        // A null source stops the current camera but does not release it; the old reference is
        // then dropped, so release it first if needed.
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            // The start is only recorded here and runs once the surface exists, either right away
            // or later from surfaceCreated or onLayout.
            mStartRequested = true;
            startIfReady();
            requestLayout();
        }
    }

    /**
     * Stops the camera preview
     */
    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * Runs only when a start was requested and the surface is available. The flag is cleared only
     * after start returns, so a start that throws is tried again on the next layout or surface
     * creation.
     */
    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            mStartRequested = false;
            requestLayout();
        }
    }

    /**
     * Destroys the camera source and cleans up the resources
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            // Clearing the reference makes later stop and release calls no-ops.
            mCameraSource = null;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                // Exceptions are logged rather than thrown, because the callback cannot throw
                // IOException.
                startIfReady();
            } catch (SecurityException se) {
                Log.e(TAG, "Do not have permission to start the camera", se);
            } catch (Exception e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // The camera is not stopped here; a pending start waits for the next surface.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without a preview size both stay zero and the child fills the whole layout.
        int width = 0;
        int height = 0;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when not in portrait mode
        if (!isPortraitMode()) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        // Computes height and width for potentially doing fit width.
        if (height > 0 && width > 0) {
            // Scales the preview to cover the view: first try the full layout width, and if the
            // resulting height is too short use the full height instead. Example: layout 1080x2340
            // and preview 1280x720 in portrait give height 1080/720*1280 = 1920, below 2340, so
            // the child becomes 1316x2340.
            childHeight = (int) ((float) layoutWidth / (float) height * width);
            if (childHeight < layoutHeight) { // If do fit width is not possible turn back to fit height.
                childWidth = (int) ((float) layoutHeight / (float) width * height);
                childHeight = layoutHeight;
            }
        }

        // Center the child surface within the parent.
        int childXOffset;
        int childYOffset;
        // An oversized child gets a negative offset so it stays centred and is cropped equally on
        // both sides; in the example above the x offset is (1080-1316)/2 = -118.
        if (childWidth > layoutWidth) {
            childXOffset = (layoutWidth - childWidth) / 2;
        } else {
            childXOffset = 0;
        }
        if (childHeight > layoutHeight) {
            childYOffset = (layoutHeight - childHeight) / 2;
        } else {
            childYOffset = 0;
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(childXOffset, childYOffset, childWidth + childXOffset, childHeight + childYOffset);
        }

        try {
            // Also covers a start that was requested, or failed, after the surface was created.
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG, "Do not have permission to start the camera", se);
        } catch (Exception e) {
            Log.e(TAG, "Could not start camera source.", e);
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = 0;
        int height = 0;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortraitMode()) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }

        // Fetch mode and size constraints for the view.
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        // Sets the size dimensions. With EXACTLY the specified size is used as it is.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                // The size can not be larger than the specified size but can decide to take less, so set it as the minimum
                // of the parent's size, or the view's computed size.
                widthSize = Math.min(width, widthSize);
            } else {
                // No size restriction was specified for the parent view so use the view's computed size.
                widthSize = width;
            }
        }

        // Repeat for setting the height.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(height, heightSize);
            } else {
                // UNSPECIFIED takes the preview size, which is zero when no preview size is known.
                heightSize = height;
            }
        }

        // We need to fit the current camera dimensions into the current size of the view.
        if (width > 0 && height > 0) {
            // Fits the preview aspect ratio into the chosen size, then clamps so the result never
            // exceeds it. Example: spec 1080x1920 and preview 720x1280 give ratio 1.5 and fit
            // height 1920, so 1080x1920 is kept.
            float subViewWidth = width;
            float subViewHeight = height;
            float horizontalRatio = widthSize / subViewWidth;
            float verticalRatio = heightSize / subViewHeight;

            int fitHeight = (int) (horizontalRatio * subViewHeight);
            int fitWidth = widthSize;
            if (fitHeight < heightSize) {
                fitHeight = heightSize;
                fitWidth = (int) (verticalRatio * subViewWidth);
            }

            widthSize = Math.min(fitWidth, widthSize);
            heightSize = Math.min(fitHeight, heightSize);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Determines if the current application mode is in Portrait or Landscape
     *
     * @return true if Portrait mode is active, false otherwise.
     */
    private boolean isPortraitMode() {
        int orientation = this.mContext.getResources().getConfiguration().orientation;

        // Any other orientation, such as undefined, is treated as landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }
}
