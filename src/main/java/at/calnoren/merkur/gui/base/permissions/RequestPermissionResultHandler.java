/*
 * Result hooks an activity forwards its callbacks to; a true return means the result was consumed
 * and needs no further handling.
 */
package at.calnoren.merkur.gui.base.permissions;

import android.content.Context;
import android.content.Intent;

public interface RequestPermissionResultHandler {
    boolean onRequestPermissionsResult(PermissionActivity activity, int requestCode, String[] permissions, int[] grantResults);
    boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
