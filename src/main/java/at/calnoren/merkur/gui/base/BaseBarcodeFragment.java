package at.calnoren.merkur.gui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.barcode.CameraSource;
import at.calnoren.merkur.legacy.interfaces.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector.Detections;
import com.google.android.gms.vision.Detector.Processor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import timber.log.Timber;

/**
 * Base class for barcode scanner fragments which automatically handle camera permissions and cameara source creation
 */
public abstract class BaseBarcodeFragment extends BaseFragment {

    /**
     * Code for handling permission request for camera
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Use for controlling barcode scanning mechanism
     */
    private CameraSource mCameraSource;

    /**
     * True from sending the camera request until its result arrives. onStart checks it so that
     * coming back from the permission dialog does not send a second request.
     */
    protected boolean mIsRequestingPermission = false;

    /**
     * Customized intent requestcode for google play error dialog
     */
    private static final int RC_HANDLE_GMS = 9001;

    /**
     * Get controller for current camera
     */
    protected CameraSource getCameraSource() {
        // Null before permission is granted and after onStop or onDestroyView, so callers must
        // check.
        return mCameraSource;
    }

    /**
     * Turn flash on/off on the camera if possible
     * @return true if the flash mode could be set, false otherwise
     */
    protected boolean setUseFlash(boolean useFlash) {
        // Without a camera source there is nothing to switch, so this reports failure.
        if (mCameraSource != null) {
            return mCameraSource.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH :
                    Camera.Parameters.FLASH_MODE_OFF);
        }
        return false;
    }

    /**
     * @return true if flash is on, false if it is off
     */
    protected boolean getUseFlash() {
        if (mCameraSource != null) {
            return mCameraSource.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
        }
        return false;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Cleared first, even for unrelated request codes, so the next onStart can create or
        // request again.
        mIsRequestingPermission = false;
        // Results for other request codes are handed to the superclass untouched.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(getClass().getName(), "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Android returns empty arrays when the request is interrupted, so an empty result counts
        // as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(getClass().getName(),
                    "Camera permission granted - initialize the camera source");
            // The source is created and started here because onStart has already run while the
            // request was pending and skipped creation.
            createCameraSource(true, false);
            startCameraSource();
            return;
        }

        Log.e(getClass().getName(), "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        onPermissionFailed();

    }

    /**
     * Need to do initialization in onStart because the surface view will be created here
     */
    @Override
    public void onStart() {
        super.onStart();

        // Skipped while a request is pending, so the permission dialog is not shown twice.
        if (mCameraSource == null && !mIsRequestingPermission) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                createCameraSource(true, false);
            }
            else {
                requestCameraPermission();
            }
        }

        // Runs even without a camera source. Then only the Play services check happens and
        // onCameraSourceReady is not called.
        startCameraSource();

    }

    /**
     * Note that in backstack view still is shown, so we release the barcode detector here and init it later again
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mCameraSource != null) {
            // Released on every stop and recreated in the next onStart. Otherwise the detector would
            // keep working while the fragment's view stays visible in the back stack.
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Create the camera source for barcode detection
     * @param autoFocus if true the camera will be focused (this should be false whenever the camera
     *                  is switched off temporarily and turned on again)
     * @param useFlash if the camera uses flashlight
     */
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        // Both the detector and the camera source are built from this context, so the fragment
        // must be attached.
        Context context = getContext();

        // A barcode detector is created to track barcodes. A processor is set to receive the
        // barcode detection results and pass each detected barcode on.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(context)
                .setBarcodeFormats(
                        // Show only specific types of barcodes
                        Barcode.EAN_13
                                | Barcode.EAN_8
                                | Barcode.QR_CODE)
                .build();
        barcodeDetector.setProcessor(new Processor<Barcode>() {

            @Override
            public void release() {
                // do nothing
            }

            @Override
            public void receiveDetections(Detections<Barcode> detections) {
                // Detected items come as a SparseArray keyed by barcode id. Iterating by index
                // with keyAt passes every result to onBarcodeFound, once per frame in which it is
                // seen.
                if (detections.getDetectedItems() != null && detections.getDetectedItems().size() > 0) {
                    for (int i = 0;i < detections.getDetectedItems().size();i++) {
                        Barcode barcode = detections.getDetectedItems().get(detections.getDetectedItems().keyAt(i));
                        onBarcodeFound(barcode);
                    }
                }
            }
        });

        if (!barcodeDetector.isOperational()) {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Log.w(getClass().getName(), "Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // With a null receiver this only returns the sticky low-storage broadcast, so a
            // non-null result means the device currently reports low storage.
            boolean hasLowStorage = requireActivity().registerReceiver(null, lowstorageFilter) != null;

            // The camera source is still created afterwards. The detector becomes operational by
            // itself once its libraries arrive.
            onBarcodeDetectorNotOperational(hasLowStorage);
        }

        // Creates the camera.  Note that we are using a higher resolution in comparison
        // to most other detection examples, to enable the barcode detector to detect small barcodes
        // at long distances.
        mCameraSource = new CameraSource.Builder(getContext(), barcodeDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF)
                .build();
    }

    /**
     * Called when a barcode is detected in scan window
     */
    protected abstract void onBarcodeFound(Barcode barcode);

    /**
     * Called when the barcode detector is not operational
     * @param hasLowStorage if true, barcode detector cannot be used is there is low storage
     */
    protected abstract void onBarcodeDetectorNotOperational(boolean hasLowStorage);


    /**
     * Starts or restarts the camera source, if it exists.
     */
    @SuppressLint("MissingPermission")
    private void startCameraSource() throws SecurityException {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        // The error dialog is only shown. Starting continues, and the camera source is still
        // handed on if it exists.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        // Subclasses do the actual preview start in onCameraSourceReady. This method only calls it
        // when a source exists.
        if (mCameraSource != null) {
            onCameraSourceReady(mCameraSource);
        }
    }

    /**
     * Handles the requesting of the camera permission. This either lets the
     * subclass display why the permission is needed or sends the request.
     */
    private void requestCameraPermission() {
        Timber.tag(getClass().getSimpleName())
                .w("Camera permission is not granted. Requesting permission");

        // If we should provide additional information to the user as to why we need a particular
        // permission
        // we call onDisplayPermissionReason()
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // The subclass explains the reason and then has to call userGrantPermission itself,
            // otherwise no request is sent.
            onDisplayPermissionReason();
        } else {
            userGrantPermission();
        }
    }

    protected void userGrantPermission() {
        // requestPermissions needs an attached fragment, so a detached fragment sends no request
        // and leaves the pending flag unchanged.
        if (isAdded()) {
            mIsRequestingPermission = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // release barcode etector
        if (mCameraSource != null) {
            // The null check lets this run after onStop has already released and cleared the
            // source.
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Called when the camera is ready to be used
     */
    protected abstract void onCameraSourceReady(CameraSource cameraSource);

    /**
     * Called when the reason for the permission must be displayed to the user
     */
    protected abstract void onDisplayPermissionReason();

    /**
     * Called when permission has failed
     */
    protected abstract void onPermissionFailed();
}
