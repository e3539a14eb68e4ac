/*
 * Requests Android runtime permissions for an activity and reports the outcome through a
 * PermissionResultHandler, optionally after a two-button explanation dialog. A request stores the
 * handler, the explanation and a rationale flag, then asks the system only for permissions not yet
 * granted; the activity must route its callbacks into onRequestPermissionsResult and
 * onActivityResult, which read that stored state. A denial with no rationale can lead through the
 * dialog to the app's settings screen, whose return is rechecked in onActivityResult. Each new
 * request overwrites the stored explanation.
 */
package at.calnoren.merkur.gui.base.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.common.AppDialogs;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager implements RequestPermissionResultHandler {
    /**
     * Used both for the system permission prompt and for the settings screen opened from the
     * dialog; both result callbacks act only on this value.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    private static final int SYSTEM_PERMISSION_REQUEST_CODE = 2;
    /**
     * Filled when the settings screen is opened so onActivityResult can recheck these permissions;
     * cleared there again.
     */
    private String[] mRequestedPermissions;
    private PermissionResultHandler mPermissionResultHandler;
    private PermissionExplanation mPermissionExplanation;
    /**
     * True when at least one requested permission had no rationale at request time; read only when
     * a later result is denied.
     */
    private boolean mIsPermissionDeniedPermanently;

    public PermissionManager() {
    }

    /**
     * Below API 23 this reports true without asking; otherwise it compares checkSelfPermission
     * with PERMISSION_GRANTED.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first entry not granted. A null array counts as granted, which is what
     * onActivityResult sees when nothing was remembered.
     */
    public boolean isPermissionGranted(Context context, String[] permissions) {
        if (permissions == null)
            return true;

        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True as soon as any permission lacks a rationale; for [A, B] where only B lacks one, the
     * result is true. Below API 23 it is always false.
     */
    private boolean isPermissionDeniedPermanently(Activity context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        for (String permission : permissions) {
            if (!context.shouldShowRequestPermissionRationale(permission))
                return true;
        }

        return false;
    }

    /**
     * True if at least one permission wants a rationale; below API 23 every check is skipped, so
     * it returns false.
     */
    private boolean shouldShowRequestPermissionRationale(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && context.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps input order; returns an empty array when everything is already granted.
     */
    private String[] findNotGrantedPermissions(Context context, String[] permissions) {
        List<String> notGrantedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                notGrantedPermissions.add(permission);
            }
        }

        return notGrantedPermissions.toArray(new String[0]);
    }

    private void requestPermissionsInternal(Activity activity, String[] permissions, PermissionResultHandler permissionResultHandler,
                                            PermissionExplanation permissionExplanation, boolean forceShowExplanation) {
        mPermissionExplanation = permissionExplanation;

        String[] notGrantedPermissions = findNotGrantedPermissions(activity, permissions);
        // With nothing missing the handler hears granted() at once and the stored handler is not
        // replaced. Otherwise the flag is computed over all requested permissions, not only the
        // missing ones.
        if (notGrantedPermissions.length == 0) {
            if (permissionResultHandler != null) {
                permissionResultHandler.granted();
            }
        } else {
            mIsPermissionDeniedPermanently = isPermissionDeniedPermanently(activity, permissions);
            mPermissionResultHandler = permissionResultHandler;

            // The dialog needs an explanation and a BaseActivity and appears when the system
            // suggests a rationale or the caller forces it; its allow button then issues the same
            // system request as the else branch.
            if ((mPermissionExplanation != null)
                && (activity instanceof BaseActivity)
                && (shouldShowRequestPermissionRationale(activity, permissions) || forceShowExplanation)) {
                showExplanationDialog((dialog, whichButton) -> ActivityCompat.requestPermissions(activity, notGrantedPermissions, PERMISSIONS_REQUEST_CODE), (BaseActivity) activity);
            } else {
                ActivityCompat.requestPermissions(activity, notGrantedPermissions, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Returns true only when every result is granted and a handler exists; a denial, an empty
     * result or no handler yields false, so the caller then forwards to its superclass.
     */
    public boolean onRequestPermissionsResult(PermissionActivity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array, as on a cancelled request, is reported as not granted.
            if (grantResults.length == 0) {
                if (mPermissionResultHandler != null) {
                    mPermissionResultHandler.notGranted();
                }
                return false;
            }
            // Assumes permissions and grantResults have equal length. The first denied entry
            // decides: [GRANTED, DENIED] stops at index 1 and returns false without reading later
            // entries.
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                String permission = permissions[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    // The settings route needs API 23+, no rationale for this permission now, the
                    // flag set at request time and an explanation; otherwise the handler is told
                    // notGranted().
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !context.shouldShowRequestPermissionRationale(permission) && mIsPermissionDeniedPermanently
                        && (mPermissionExplanation != null)) {
                        showExplanationDialog((dialog, whichButton) -> {
                            // Stored only when the user taps allow, so onActivityResult rechecks
                            // exactly these permissions after settings.
                            mRequestedPermissions = permissions;

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivityForResult(intent, PERMISSIONS_REQUEST_CODE);
                        }, context);
                    } else {
                        if (mPermissionResultHandler != null) {
                            mPermissionResultHandler.notGranted();
                        }
                    }

                    return false;
                }
            }

            if (mPermissionResultHandler != null) {
                mPermissionResultHandler.granted();
                return true;
            }
        }

        return false;
    }

    /**
     * The public overloads wrap one permission into an array and/or pass a null explanation, in
     * which case the system prompt is requested without a dialog.
     */
    public void requestPermission(Activity activity, String permission, PermissionResultHandler permissionResultHandler, boolean forceShowExplanation) {
        requestPermissionsInternal(activity, new String[]{permission}, permissionResultHandler, null, forceShowExplanation);
    }

    public void requestPermission(Activity activity, String permission, PermissionResultHandler permissionResultHandler, PermissionExplanation permissionExplanation, boolean forceShowExplanation) {
        requestPermissionsInternal(activity, new String[]{permission}, permissionResultHandler, permissionExplanation, forceShowExplanation);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionResultHandler permissionResultHandler, boolean forceShowExplanation) {
        requestPermissionsInternal(activity, permissions, permissionResultHandler, null, forceShowExplanation);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionResultHandler permissionResultHandler, PermissionExplanation permissionExplanation, boolean forceShowExplanation) {
        requestPermissionsInternal(activity, permissions, permissionResultHandler, permissionExplanation, forceShowExplanation);
    }

    /**
     * Any return with this request code counts as handled and clears the remembered permissions
     * whatever resultCode says; grant state is read fresh from the system.
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (mPermissionResultHandler != null) {
                if (isPermissionGranted(context, mRequestedPermissions)) {
                    mPermissionResultHandler.granted();
                } else {
                    mPermissionResultHandler.notGranted();
                }
            }

            mRequestedPermissions = null;
            return true;
        }

        return false;
    }

    /**
     * Shows nothing when no explanation is stored. The don't-allow button reports notGranted() to
     * the stored handler; the allow button runs the caller's listener.
     */
    private void showExplanationDialog(DialogInterface.OnClickListener positiveButtonClicked, BaseActivity activity) {
        if (mPermissionExplanation != null) {
            AppDialogs.showTextDialog(activity,
                    activity.getString(mPermissionExplanation.getExplanationTitle()),
                    activity.getString(mPermissionExplanation.getExplanationMessage()),
                    activity.getString(mPermissionExplanation.getExplanationAllow()),
                    positiveButtonClicked,
                    activity.getString(mPermissionExplanation.getExplanationDontAllow()), (dialog, whichButton) -> {
                        if (mPermissionResultHandler != null) {
                            mPermissionResultHandler.notGranted();
                        }
                    });
        }
    }
}
