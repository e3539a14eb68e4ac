/*
 * A subclass that fills in mContext from the given context and makes each @UiThread method run on
 * the main thread. Each override checks the current thread. On the main thread it calls the
 * superclass method directly, so the caller sees the result when the call returns. On any other
 * thread it posts the call through UiThreadExecutor with no delay. getInstance_ creates a new
 * instance on each call, and rebind points an existing one at a new context.
 */
package at.calnoren.merkur.gui.common;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import org.androidannotations.api.UiThreadExecutor;

public final class MerkurProgressHandler_ extends MerkurProgressHandler {

    private Context context_;

    /**
     * Stored when given, but nothing in this class reads it.
     */
    private Object rootFragment_;

    private MerkurProgressHandler_(Context context) {
        context_ = context;
        init_();
    }

    private MerkurProgressHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MerkurProgressHandler_ getInstance_(Context context) {
        return new MerkurProgressHandler_(context);
    }

    public static MerkurProgressHandler_ getInstance_(Context context, Object rootFragment) {
        return new MerkurProgressHandler_(context, rootFragment);
    }

    private void init_() {
        // For a context that is not a FragmentActivity, mContext keeps its current value, null on
        // a new instance, and only a warning is logged. The UI methods then use mContext as it is.
        if (context_ instanceof FragmentActivity) {
            mContext = ((FragmentActivity) context_);
        } else {
            Log.w("MerkurProgressHandler_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext FragmentActivity won't be populated");
        }
    }

    /**
     * If the new context is not a FragmentActivity, the previous activity stays in mContext.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void embedProgressdialog(final String fragmentTag) {
        // On the main thread the call runs synchronously, as REUSE propagation asks for.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.embedProgressdialog(fragmentTag);
        } else {
            // Off the main thread the call is posted with an empty task id and zero delay, so it
            // returns before the fragment is added.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MerkurProgressHandler_.super.embedProgressdialog(fragmentTag);
                }
            }, 0L);
        }
    }

    @Override
    void showProgressDialog(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(id);
        } else {
            // The posted call runs later, so the caller cannot assume the dialog is showing when
            // this returns.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MerkurProgressHandler_.super.showProgressDialog(id);
                }
            }, 0L);
        }
    }

    @Override
    void dismissProgressDialog(final String fragmentTag) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissProgressDialog(fragmentTag);
        } else {
            // The superclass's minimum display time still applies after the posted call runs.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MerkurProgressHandler_.super.dismissProgressDialog(fragmentTag);
                }
            }, 0L);
        }
    }

    @Override
    void showRefreshing(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showRefreshing(id);
        } else {
            // This and hideRefreshing follow the same thread check as the dialog methods.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MerkurProgressHandler_.super.showRefreshing(id);
                }
            }, 0L);
        }
    }

    @Override
    void hideRefreshing(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideRefreshing(id);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MerkurProgressHandler_.super.hideRefreshing(id);
                }
            }, 0L);
        }
    }
}
