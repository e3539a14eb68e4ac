/*
 * PermissionManager exposed as one shared instance built from the application context. The first
 * getInstance_ call creates it while the current view-change notifier is swapped for null and then
 * restored; later calls return the same object whatever context they pass.
 */
package at.calnoren.merkur.gui.base.permissions;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermissionManager_
        extends PermissionManager {

    private Context context_;
    private Object rootFragment_;

    private static PermissionManager_ instance_;

    private PermissionManager_(
            Context context) {
        context_ = context;
    }

    private PermissionManager_(
            Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

    public static PermissionManager_ getInstance_(
            Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PermissionManager_(context.getApplicationContext());
            instance_.init_();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }
}
