/*
 * Tests the code scanner screen under Robolectric: the camera permission explanation and the
 * settings link, and the path from a camera preview frame through the detector to either an opened
 * URL or a not-recognised dialog, plus the torch setting. device() registers a back camera and
 * starts a process before each test; newProcess() clears the camera info and the singletons
 * afterwards. openScanner opens the scanner from the menu. surfaceCreated fires the preview
 * surface's callbacks so the camera source opens and previews the camera, and frame() paints a
 * ZXing code into a preview-sized frame passed to that camera's preview callback. Private fields
 * of the fragment and the source are read by reflection.
 */
package at.calnoren.merkur.gui.code_scanner;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import at.calnoren.merkur.AppHarness;
import at.calnoren.merkur.barcode.CameraSource;
import at.calnoren.merkur.gui.activities.MainActivity_;
import at.calnoren.merkur.gui.base.BaseBarcodeFragment;
import at.calnoren.merkur.gui.menu.MenuController;
import at.lordenex.merkurapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code scanner: permission, camera frames to the detector, QR URL, other codes, torch. */
@RunWith(RobolectricTestRunner.class)
public class CodeScannerJobsTest {

    /**
     * Activity from the latest openScanner; the assertions on started activities and dialogs go
     * through it.
     */
    private MainActivity_ main;

    @BeforeClass
    public static void backend() throws Exception {
        AppHarness.backend();
        AppHarness.forgetSingletons();
    }

    @Before
    public void device() {
        // One back-facing camera with id 0 and orientation 90 is listed in the shadow, giving the
        // camera source a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        AppHarness.startProcess();
    }

    @After
    public void newProcess() throws Exception {
        ShadowCamera.clearCameraInfo();
        AppHarness.forgetSingletons();
    }

    private CodeScannerFragment_ openScanner() {
        main = AppHarness.launch(MainActivity_.class).get();
        main.getInterface(MenuController.class).showMenuItem(R.id.nav_code_scanner);
        AppHarness.idle();
        // The menu shows the scanner in the fragment tagged "content".
        return (CodeScannerFragment_) main.getSupportFragmentManager().findFragmentByTag("content");
    }

    /** The host creates the preview surface; the camera then runs into it. */
    private Camera surfaceCreated(CodeScannerFragment_ scanner) throws Exception {
        // The preview's first child is the SurfaceView. The test calls surfaceCreated on every
        // registered callback of its fake holder, and only then is mCamera read from the source.
        SurfaceView surface = (SurfaceView) scanner.mPreview.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return (Camera) field(source(scanner), "mCamera");
    }

    private static CameraSource source(CodeScannerFragment_ scanner) throws Exception {
        // mCameraSource is declared in BaseBarcodeFragment. getDeclaredField on the runtime
        // subclass would not find an inherited field, so the declaring class is passed.
        return (CameraSource) field(BaseBarcodeFragment.class, scanner, "mCameraSource");
    }

    private static Object field(Object owner, String name) throws Exception {
        return field(owner.getClass(), owner, name);
    }

    /**
     * getDeclaredField looks only at that exact class; setAccessible allows reading private
     * fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** An NV21 preview frame of the running preview size showing the code in its middle. */
    private static byte[] frame(CameraSource source, BitMatrix code) {
        // NV21 is w*h luminance bytes followed by w*h/2 chroma bytes; for example, 640x480 gives
        // 460800 bytes. Everything starts at 255 (white), and dark modules set luminance bytes to
        // 0 at (top+y)*w+left+x, centring the code.
        int w = source.getPreviewSize().getWidth(), h = source.getPreviewSize().getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) nv21[(top + y) * w + left + x] = 0;
            }
        }
        return nv21;
    }

    @Test
    public void scansQrUrlAndOtherCodes() throws Exception {
        // The permission is granted before opening, so no explanation dialog interrupts the camera
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CodeScannerFragment_ scanner = openScanner();
        Camera camera = surfaceCreated(scanner);
        assertTrue(shadowOf(camera).isPreviewing());

        // A 300x300 QR code is fed as one preview frame. The result arrives later, hence waiting
        // up to 10 s for the started activity.
        shadowOf(camera).invokePreviewCallback(frame(source(scanner),
                new QRCodeWriter().encode("https://www.shop.example/aktion", BarcodeFormat.QR_CODE, 300, 300)));
        assertTrue(AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.shop.example/aktion", view.getDataString());

        // onResume is called directly to scan again. An EAN-13 code is detected but not handled,
        // so the not-recognised dialog appears and no activity starts.
        scanner.onResume();  // back from the browser
        shadowOf(camera).invokePreviewCallback(frame(source(scanner),
                new EAN13Writer().encode("9001234567896", BarcodeFormat.EAN_13, 400, 120)));
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.code_scanner_code_not_recognized_title)));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Torch: the light setting goes to the running camera each time the source is (re)started.
        Camera.Parameters parameters = camera.getParameters();
        // OFF and TORCH are listed as supported flash modes on the camera itself. Each onStart
        // restarts the source, which sets the flash mode from mUseCameraLight.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        for (boolean light : new boolean[]{true, false}) {
            scanner.mUseCameraLight = light;
            scanner.onStart();
            assertEquals(light ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
                    camera.getParameters().getFlashMode());
        }
    }

    @Test
    public void permissionRationaleAndSettingsLink() throws Exception {
        // With the rationale flag set, opening the scanner shows the explanation dialog and
        // requests nothing until its OK is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        CodeScannerFragment_ scanner = openScanner();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertNotNull(reason);
        assertTrue(AppHarness.texts(reason).contains(main.getString(R.string.code_scanner_alert_ask_for_permission_message)));
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
        reason.findViewById(R.id.btn_ok).performClick();
        AppHarness.idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by calling the activity's result handler directly. Its dialog's
        // OK opens the app details settings for this package, and no camera source is ever
        // created.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppHarness.idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(refused).contains(main.getString(R.string.code_scanner_alert_permission_msg)));
        refused.findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertEquals(null, source(scanner));
    }
}
