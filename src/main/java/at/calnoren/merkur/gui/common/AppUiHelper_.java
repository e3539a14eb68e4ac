/*
 * Wires AppUiHelper by hand and keeps its UI work on the main thread. A constructor or rebind
 * stores the context, creates the progress handler and helper for that context and the optional
 * root fragment, and sets mContext when the context is a FragmentActivity. It then calls
 * initProgressHandling, which needs both dependencies already set. Each progress method and
 * showErrorToast(String) runs directly on the main thread; from other threads it is posted there
 * through UiThreadExecutor, so the call returns before the work is done.
 */
package at.calnoren.merkur.gui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import org.androidannotations.api.UiThreadExecutor;

public final class AppUiHelper_
    extends AppUiHelper
{

    /**
     * Context and optional fragment used to build the dependencies; rootFragment_ stays null for
     * instances made from a context alone.
     */
    private Context context_;
    private Object rootFragment_;

    private AppUiHelper_(Context context) {
        context_ = context;
        init_();
    }

    private AppUiHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AppUiHelper_ getInstance_(Context context) {
        // Each call builds a new instance with its own progress handler and helper; nothing is
        // cached here.
        return new AppUiHelper_(context);
    }

    public static AppUiHelper_ getInstance_(Context context, Object rootFragment) {
        return new AppUiHelper_(context, rootFragment);
    }

    private void init_() {
        mProgressHandler = MerkurProgressHandler_.getInstance_(context_, rootFragment_);
        mProgressHelper = ProgressHelper_.getInstance_(context_, rootFragment_);
        // A context that is not an activity only triggers a warning. mContext then stays null on a
        // first bind, or keeps the previous activity after a rebind, and the parent's string and
        // dialog calls depend on it.
        if (context_ instanceof FragmentActivity) {
            mContext = ((FragmentActivity) context_);
        } else {
            Log.w("AppUiHelper_", ("Due to Context class " + context_.getClass().getSimpleName())+"" +
                    ", the @RootContext FragmentActivity won't be populated");
        }
        initProgressHandling();
    }

    public void rebind(Context context) {
        // Swaps the context and rebuilds both dependencies, keeping rootFragment_, then reruns
        // initProgressHandling for the new pair.
        context_ = context;
        init_();
    }

    /**
     * @see AppUiHelper#startSendingProgressDialog(DialogInterface.OnCancelListener)
     */
    @Override
    public void startSendingProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        // On the main thread the call runs inline; from any other thread it is queued with no
        // delay. Because of the queueing, a start posted from a worker can run after a stop made
        // directly on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startSendingProgressDialog(cancelListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.startSendingProgressDialog(cancelListener);
                }
            }
            , 0L);
        }
    }

    /**
     * @see AppUiHelper#stopSendingProgressDialog()
     */
    @Override
    public void stopSendingProgressDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.stopSendingProgressDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.stopSendingProgressDialog();
                }
            }
            , 0L);
        }
    }

    /**
     * @see AppUiHelper#startLoadingProgressDialog(DialogInterface.OnCancelListener)
     */
    @Override
    public void startLoadingProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startLoadingProgressDialog(cancelListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.startLoadingProgressDialog(cancelListener);
                }
            }
            , 0L);
        }
    }

    /**
     * @see AppUiHelper#resetLoadingProgress()
     */
    @Override
    public void resetLoadingProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.resetLoadingProgress();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.resetLoadingProgress();
                }
            }
            , 0L);
        }
    }

    /**
     * @see AppUiHelper#stopLoadingProgressDialog()
     */
    @Override
    public void stopLoadingProgressDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.stopLoadingProgressDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.stopLoadingProgressDialog();
                }
            }
            , 0L);
        }
    }

    /**
     * @see AppUiHelper#showErrorToast(java.lang.String)
     */
    @Override
    public void showErrorToast(final String errorText) {
        // showErrorToast(Exception) is not overridden, but its call to this overload dispatches
        // here. The toast therefore still moves to the main thread, while the string lookup runs
        // on the caller's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showErrorToast(errorText);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AppUiHelper_.super.showErrorToast(errorText);
                }
            }
            , 0L);
        }
    }

}
