/*
 * Scanner fragment that reacts to permission outcomes and to detected barcodes. A QR code carrying
 * a URL is opened with an ACTION_VIEW intent; any other code shows a not-recognized dialog.
 * mAcceptNewCodes lets only one code through until that dialog's OK button is pressed or the
 * fragment resumes. A permission failure that arrives while the fragment is not resumed is
 * deferred through mShowFailedMessage and shown on the next onResume. The failure dialog offers to
 * open the app's system details page.
 */
package at.calnoren.merkur.gui.code_scanner;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import at.calnoren.merkur.barcode.CameraSource;
import at.calnoren.merkur.barcode.CameraSourcePreviewFrame;
import at.calnoren.merkur.gui.base.BaseBarcodeFragment;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;

public class CodeScannerFragment  extends BaseBarcodeFragment
{
    /**
     * Bound in CodeScannerFragment_.onViewChanged and cleared in its onDestroyView;
     * onCameraSourceReady starts the camera into it.
     */
    CameraSourcePreviewFrame mPreview;
    /**
     * Passed to setUseFlash each time a camera source becomes ready; it defaults to off.
     */
    boolean mUseCameraLight = false;
    /**
     * Lets one barcode through at a time; reopened by onResume or by the OK button of the
     * not-recognized dialog.
     */
    private boolean mAcceptNewCodes = true;
    /**
     * Records a permission failure that arrived while the fragment was not resumed, so onResume
     * can show it later.
     */
    boolean mShowFailedMessage;

    void initViews()
    {
        setIcon(R.drawable.ic_nav_code_scanner);
        setTitle(getString(R.string.code_scanner_title));
    }


    @Override
    protected void onPermissionFailed()
    {
        Log.d(getClass().getName(), "IsResumed: " + isResumed());
        // Showing the message is postponed to onResume when the fragment is not resumed.
        if(isResumed())
            showFailedMessage();
        else
            mShowFailedMessage = true;

    }

    @Override
    protected void onBarcodeFound(final Barcode barcode)
    {
        if(!mAcceptNewCodes)
            return;

        // The gate closes before any handling, so further detections are ignored; after a URL has
        // been opened it stays closed until onResume.
        mAcceptNewCodes = false;

        if(barcode.format == Barcode.QR_CODE && barcode.url != null)
        {
            String url = barcode.url.url;
            // Falls back to the raw scanned text when the parsed URL string is null or empty.
            if(TextUtils.isEmpty(url))
                url = barcode.rawValue;

            Log.i(getClass().getName(), "Found URL: " + url);
            try
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
            catch(ActivityNotFoundException e)
            {
                Log.e(getClass().getName(), e.getMessage());
            }
        }
        else
        {
            AppDialogs.showTextDialog(getActivity(), getString(R.string.code_scanner_code_not_recognized_title), getString(R.string.code_scanner_code_not_recognized_message),
                                      getString(R.string.dialog_ok), (dialog, which) -> {mAcceptNewCodes = true;});
        }

    }

    @Override
    protected void onBarcodeDetectorNotOperational(boolean isLowStorageError)
    {
        Log.e(getClass().getName(), "Barcode Detector is not operational. hasLowStorage: " + isLowStorageError);
    }

    @Override
    protected void onCameraSourceReady(CameraSource source)
    {
        try
        {
            setUseFlash(mUseCameraLight);
            mPreview.start(source);
        }
        catch(IOException | SecurityException e)
        {
            // If the camera cannot start, the source is released and a generic error dialog is
            // shown.
            getCameraSource().release();
            AppDialogs.showTextDialog(getActivity(), getString(R.string.common_error), getString(R.string.bsl_alert_webservice_error_msg),
                    getString(R.string.dialog_ok), null, null, null);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(mShowFailedMessage)
        {
            mShowFailedMessage = false;
            showFailedMessage();
        }
        // The gate reopens on every resume, for example after returning from the viewer opened for
        // a scanned URL.
        mAcceptNewCodes = true;
    }
    @Override
    protected void onDisplayPermissionReason()
    {
        // Pressing OK continues with userGrantPermission.
        AppDialogs.showTextDialog(getActivity(), getString(R.string.code_scanner_alert_ask_for_permission_title),
                                  getString(R.string.code_scanner_alert_ask_for_permission_message),
                                  getString(R.string.dialog_ok), (dialog, which) -> userGrantPermission());
    }

    void showFailedMessage()
    {
        AppDialogs.showTextDialog(getActivity(), getString(R.string.code_scanner_alert_permission_title),
                                  getString(R.string.code_scanner_alert_permission_msg),
                                  getString(R.string.code_scanner_alert_permission_action_settings),
                (DialogInterface dialog, int which) -> {
                    // Opens this app's page in the system settings, where the user can change the
                    // permission.
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +getContext().getPackageName()));
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // Either button clears the deferred flag, so the dialog is not shown again on
                    // the next resume.
                    mShowFailedMessage = false;
                }, getString(R.string.dialog_cancel), (DialogInterface dialog, int which) -> {
                    mShowFailedMessage = false;
                });
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // The screen id comes from a string resource instead of the class name.
        return new ScreenInfo(getString(R.string.tracking_screen_id_CodeScanner));
    }


}
