/*
 * Base activity that first offers permission-request results and activity results to its
 * PermissionManager, and passes them to the superclass only when the manager returns false;
 * mPermissionManager must be assigned before either callback arrives.
 */
package at.calnoren.merkur.gui.base.permissions;

import android.content.Intent;

import at.calnoren.merkur.gui.base.BaseActivity;

public abstract class PermissionActivity extends BaseActivity {

    public PermissionManager mPermissionManager;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // A true return means the manager consumed the result; only then is the superclass call
        // skipped.
        if (mPermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mPermissionManager.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
