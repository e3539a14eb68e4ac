package at.calnoren.merkur.barcode;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a camera (android.hardware.Camera) into a preview surface and hands its preview frames to
 * a vision {@link Detector}. Frames are detected one at a time on a worker thread; a frame that
 * arrives while the detector is busy replaces the one waiting, so detection always works on the
 * newest picture. Built with {@link Builder}; one instance serves one detector.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private static final String TAG = "CameraSource";
    // Preview buffers circulating between camera and detector: one in detection, one waiting,
    // one being filled.
    private static final int BUFFER_COUNT = 3;

    private final Context mContext;
    private final Detector<?> mDetector;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mRequestedWidth = 1024;
    private int mRequestedHeight = 768;
    private float mRequestedFps = 30f;
    private String mFocusMode;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;

    private final Object mCameraLock = new Object();
    private Camera mCamera;
    /**
     * Set in openCamera before the worker starts and cleared in stop only after the worker has
     * ended, so the worker always sees it non-null.
     */
    private Size mPreviewSize;
    /**
     * Quarter turns 0..3 as the vision Frame takes them, e.g. 270 degrees gives 3.
     */
    private int mFrameRotation;
    private FrameProcessor mProcessor;
    private Thread mProcessingThread;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    /**
     * build returns the instance the builder works on, so setters called after build still change
     * that source.
     */
    public static class Builder {
        private final CameraSource mSource;

        public Builder(Context context, Detector<?> detector) {
            mSource = new CameraSource(context, detector);
        }

        /**
         * Camera.CameraInfo.CAMERA_FACING_BACK (default) or CAMERA_FACING_FRONT.
         */
        public Builder setFacing(int facing) {
            mSource.mFacing = facing;
            return this;
        }

        /**
         * The supported preview size nearest to this one is used.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            mSource.mRequestedWidth = width;
            mSource.mRequestedHeight = height;
            return this;
        }

        /**
         * The supported frame-rate range nearest to this rate is used.
         */
        public Builder setRequestedFps(float fps) {
            mSource.mRequestedFps = fps;
            return this;
        }

        /**
         * A Camera.Parameters FOCUS_MODE_* value; null or an unsupported mode keeps the camera's.
         */
        public Builder setFocusMode(String focusMode) {
            mSource.mFocusMode = focusMode;
            return this;
        }

        /**
         * A Camera.Parameters FLASH_MODE_* value; FLASH_MODE_OFF by default.
         */
        public Builder setFlashMode(String flashMode) {
            mSource.mFlashMode = flashMode;
            return this;
        }

        public CameraSource build() {
            return mSource;
        }
    }

    /**
     * Opens the camera, shows its preview on the holder's surface and starts detection. Does
     * nothing when already started.
     *
     * @throws IOException when there is no camera with the requested facing, it cannot be opened
     *                     or the surface cannot take the preview
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (mCameraLock) {
            // A second start keeps the running camera and ignores the new holder.
            if (mCamera != null) {
                return this;
            }
            // When openCamera throws, mCamera stays null and a later start can try again.
            mCamera = openCamera();
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                // Released so the camera is not held after a failed start and mCamera can be
                // opened again.
                mCamera.release();
                mCamera = null;
                throw e;
            }
            // Created only after the preview runs; until then the callback hands every buffer
            // straight back to the camera.
            mProcessor = new FrameProcessor(mCamera);
            mProcessingThread = new Thread(mProcessor, TAG);
            mProcessingThread.start();
        }
        return this;
    }

    /**
     * Stops detection and the preview and frees the camera; start may be called again.
     */
    public void stop() {
        synchronized (mCameraLock) {
            if (mProcessor != null) {
                // The worker is ended and joined before the camera is released, because it returns
                // buffers to that camera.
                mProcessor.finish();
                try {
                    mProcessingThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller; the processor is dropped anyway.
                    Thread.currentThread().interrupt();
                }
                mProcessor = null;
                mProcessingThread = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // Detached before release so no callback reaches a released camera.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            }
            mPreviewSize = null;
        }
    }

    /**
     * Stops the camera and releases the detector; the source cannot be started again.
     */
    public void release() {
        stop();
        // Released after stop has joined the worker, so no frame reaches a released detector.
        mDetector.release();
    }

    /**
     * Size of the running preview, in the camera's (landscape) orientation; null when stopped.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Switches the flash to a Camera.Parameters FLASH_MODE_* value. While stopped, the mode is
     * kept for the next start.
     *
     * @return false when the running camera does not support the mode
     */
    public boolean setFlashMode(String flashMode) {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                // An unsupported mode leaves both the camera's flash and the stored mode
                // unchanged.
                if (!isSupported(flashMode, parameters.getSupportedFlashModes())) {
                    return false;
                }
                parameters.setFlashMode(flashMode);
                mCamera.setParameters(parameters);
            }
            // While stopped the mode is stored unchecked; openCamera applies it only when
            // supported.
            mFlashMode = flashMode;
            return true;
        }
    }

    public String getFlashMode() {
        return mFlashMode;
    }

    private Camera openCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with the requested facing is taken.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("No camera with facing " + mFacing + ".");
        }

        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera " + cameraId + ".", e);
        }

        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = nearestPreviewSize(parameters.getSupportedPreviewSizes());
        mPreviewSize = new Size(size.width, size.height);
        parameters.setPreviewSize(size.width, size.height);
        // The buffer size below and the Frame format both assume NV21.
        parameters.setPreviewFormat(ImageFormat.NV21);

        int[] fpsRange = nearestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }

        // The sensor is mounted at info.orientation degrees to the device's natural orientation;
        // together with the display rotation this gives how the frames lie for the detector and
        // how the preview has to be turned to show upright (front cameras are mirrored).
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // getRotation gives 0..3, so ROTATION_90 becomes 90 degrees.
        int displayDegrees = windowManager.getDefaultDisplay().getRotation() * 90;
        int frameDegrees;
        int previewDegrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: front camera at 270 with the display at 0 gives frames at 270 and a preview
            // turned 90; a back camera at 90 with the display at 0 gives 90 for both.
            frameDegrees = (info.orientation + displayDegrees) % 360;
            previewDegrees = (360 - frameDegrees) % 360;
        } else {
            frameDegrees = (info.orientation - displayDegrees + 360) % 360;
            previewDegrees = frameDegrees;
        }
        mFrameRotation = frameDegrees / 90;
        camera.setDisplayOrientation(previewDegrees);
        // Rotation recorded for pictures taken; preview frames reach the detector unturned, hence
        // mFrameRotation.
        parameters.setRotation(frameDegrees);

        if (mFocusMode != null && isSupported(mFocusMode, parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(mFocusMode);
        }
        // A null or unsupported flash mode keeps the camera's own.
        if (isSupported(mFlashMode, parameters.getSupportedFlashModes())) {
            parameters.setFlashMode(mFlashMode);
        }
        camera.setParameters(parameters);

        // NV21 has 12 bits per pixel: 1024 x 768 gives 1179648 bytes, plus 1 is 1179649.
        int bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        for (int i = 0; i < BUFFER_COUNT; i++) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }
        // A buffer not handed back is lost to the camera, which stops delivering frames once none
        // are left.
        camera.setPreviewCallbackWithBuffer((data, cam) -> {
            // Read once, so a concurrent stop cannot null it between the check and the call.
            FrameProcessor processor = mProcessor;
            if (processor != null) {
                processor.offer(data);
            } else {
                cam.addCallbackBuffer(data);
            }
        });
        return camera;
    }

    /**
     * Throws on an empty list. Distance is width plus height difference; for 1024x768, 960x720
     * (112) wins over 1280x720 (304). On a tie the earlier size wins.
     */
    private Camera.Size nearestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size nearest = sizes.get(0);
        int nearestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - mRequestedWidth) + Math.abs(size.height - mRequestedHeight);
            if (diff < nearestDiff) {
                nearest = size;
                nearestDiff = diff;
            }
        }
        return nearest;
    }

    // Camera frame rates are given in frames per 1000 seconds.
    private int[] nearestFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        // 30 fps becomes 30000; a range 30000..30000 (diff 0) beats 15000..30000 (diff 15000). An
        // empty list gives null and keeps the camera's range.
        int requested = (int) (mRequestedFps * 1000f);
        int[] nearest = null;
        int nearestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(requested - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(requested - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < nearestDiff) {
                nearest = range;
                nearestDiff = diff;
            }
        }
        return nearest;
    }

    /**
     * A null mode or a null list of supported modes counts as unsupported.
     */
    private static boolean isSupported(String mode, List<String> supportedModes) {
        return mode != null && supportedModes != null && supportedModes.contains(mode);
    }

    /**
     * Hands preview frames to the detector on its own thread, newest first; every buffer goes
     * back to the camera once it is detected or replaced.
     */
    private class FrameProcessor implements Runnable {
        private final Camera mFrameCamera;
        private final Object mLock = new Object();
        private boolean mActive = true;
        /**
         * At most one frame waits; a newer one replaces it.
         */
        private byte[] mWaiting;
        /**
         * Counts from 0 for each start, one per frame handed to the detector.
         */
        private int mFrameId;

        FrameProcessor(Camera camera) {
            mFrameCamera = camera;
        }

        void offer(byte[] data) {
            synchronized (mLock) {
                if (mWaiting != null) {
                    // The replaced frame goes back to the camera undetected.
                    mFrameCamera.addCallbackBuffer(mWaiting);
                }
                mWaiting = data;
                mLock.notifyAll();
            }
        }

        void finish() {
            synchronized (mLock) {
                mActive = false;
                mLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (mLock) {
                    // Loops to guard against spurious wakeups.
                    while (mActive && mWaiting == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the worker just as finish does.
                            return;
                        }
                    }
                    // finish wins over a waiting frame; that frame is not detected.
                    if (!mActive) {
                        return;
                    }
                    data = mWaiting;
                    mWaiting = null;
                }

                Size size = mPreviewSize;
                try {
                    mDetector.receiveFrame(new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), size.getWidth(), size.getHeight(), ImageFormat.NV21)
                            .setId(mFrameId++)
                            .setTimestampMillis(SystemClock.elapsedRealtime())
                            .setRotation(mFrameRotation)
                            .build());
                } catch (RuntimeException e) {
                    // A detector failure skips only this frame; the loop goes on.
                    Log.e(TAG, "Detector failed on a frame.", e);
                } finally {
                    // The buffer goes back to the camera whether or not detection failed.
                    mFrameCamera.addCallbackBuffer(data);
                }
            }
        }
    }
}
