/*
 * Keeps one REDataManager_ per process, built on first request from the application context and
 * injected before it is handed out.
 */
package at.calnoren.merkur.legacy.interfaces.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class REDataManager_
        extends REDataManager {
    private Context context_;
    private Object rootFragment_;

    private REDataManager_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call's context is used; later calls return the stored instance and ignore
     * their argument.
     */
    public static REDataManager_ getInstance_(Context context) {
        if ((instance_ == null)) {
            // The current OnViewChangedNotifier is set aside during construction and put back
            // afterwards, keeping this app-wide object out of the notifier in use.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new REDataManager_(context.getApplicationContext());
            // Runs REDataManager.init() so the fields are filled before anyone receives the
            // instance.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static REDataManager_ instance_;

    private void init_() {
        super.init();
    }

    private REDataManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }
}
