/*
 * Provides one process-wide DataManager built on the application context. The first getInstance_
 * call constructs it, assigns mReDataManager, then runs init() to fill the injected fields. The
 * view-change notifier is cleared during construction and restored afterwards.
 */
package at.calnoren.merkur.business;

import android.content.Context;

import at.calnoren.merkur.legacy.interfaces.data.REDataManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataManager_
    extends DataManager
{


    private Context context_;
    private Object rootFragment_;

    private static DataManager_ instance_;

    private DataManager_(Context context) {
        context_ = context;
    }

    private DataManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static DataManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the long-lived
            // instance holds no activity.
            instance_ = new DataManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * mReDataManager is set before init(), so it is ready once injection completes.
     */
    private void init_() {
        mReDataManager = REDataManager_.getInstance_(context_);
        init();
    }

}
