/*
 * Shows and hides progress indicators, each one keyed by a string id that also serves as its
 * fragment tag. showProgress and dismissProgress choose by type. A blocking type shows a
 * ProgressDialogFragment as a dialog. An embedded type adds one into a registered container view.
 * A pull-to-refresh type toggles a registered MerkurSwipeRefreshView. The cancel listeners,
 * refresh views and container ids for an id must be registered before that id is shown. An
 * optional DialogCreationListener can set up every new ProgressDialogFragment before it appears.
 */
package at.calnoren.merkur.gui.common;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView;
import at.calnoren.merkur.legacy.interfaces.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class MerkurProgressHandler implements ProgressHelper.ProgressHandler {

    /*
         * ----------------------------------
         * CONSTANTS
         * ----------------------------------
         */
    public static final int MERKUR_PROGRESS_TYPE_BLOCKING = 1000;

    /**
     * The embedded type needs a container registered through setEmbeddedProgressContainerId first.
     */
    public static final int MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED = 1001;

    /**
     * Pull-to-refresh needs a view registered through setRefreshLayoutMap, or it does nothing.
     */
    public static final int MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH = 1002;

	/*
     * ----------------------------------
	 * FIELDS
	 * ----------------------------------
	 */

    @RootContext
    FragmentActivity mContext;

    /**
     * Applied to blocking dialogs when they are shown; these decide whether the dialog can be
     * cancelled.
     */
    private final Map<String, DialogInterface.OnCancelListener> mCancelListeners = new HashMap<String, DialogInterface.OnCancelListener>();

    private final Map<String, MerkurSwipeRefreshView> mRefreshLayoutMap = new HashMap<String, MerkurSwipeRefreshView>();

    private final Map<String, Integer> mProgressContainerMap = new HashMap<String, Integer>();


    /*
     * ----------------------------------
     * CALLBACK-LISTENERS
     * ----------------------------------
     */

    private DialogCreationListener mCreationListener;

	/*
     * ----------------------------------
	 * PUBLIC METHODS
	 * ----------------------------------
	 */

    void setCancelListener(String id, DialogInterface.OnCancelListener onCancelListener) {
        // A dialog that is already showing under this tag gets the new listener right away; the
        // cast assumes any fragment under that tag is a ProgressDialogFragment.
        final ProgressDialogFragment progressDialog = (ProgressDialogFragment) mContext.getSupportFragmentManager().findFragmentByTag(id);

        // A null listener removes the registration, so later dialogs for this id cannot be
        // cancelled.
        if (onCancelListener == null) {
            mCancelListeners.remove(id);
        } else {
            mCancelListeners.put(id, onCancelListener);
        }

        if (progressDialog != null) {
            progressDialog.setCancelListener(onCancelListener);
        }
    }

    public void setRefreshLayoutMap(String id, MerkurSwipeRefreshView merkurSwipeRefreshView) {
        if (merkurSwipeRefreshView == null) {
            mRefreshLayoutMap.remove(id);
        } else {
            mRefreshLayoutMap.put(id, merkurSwipeRefreshView);
        }
    }

    public void setEmbeddedProgressContainerId(String id, int progressContainerId) {
        // Zero removes the entry, and showing that id as embedded then throws.
        if (progressContainerId == 0) {
            mProgressContainerMap.remove(id);
        } else {
            mProgressContainerMap.put(id, progressContainerId);
        }
    }


    @UiThread(propagation = UiThread.Propagation.REUSE)
    void embedProgressdialog(String id) {
        Integer containerId = mProgressContainerMap.get(id);
        if (containerId == null) {
            // Showing the embedded type for an id with no registered container fails here.
            throw new IllegalArgumentException(String.format("Could not find container-id for fragment-tag '%s'.", id));
        }

        final FragmentTransaction trans = mContext.getSupportFragmentManager().beginTransaction();

        final Fragment progressFragment = mContext.getSupportFragmentManager().findFragmentByTag(id);

        // The old fragment with this tag is removed in the same transaction, so only one fragment
        // ends up holding the tag.
        if (progressFragment != null) {
            Log.d(getClass().getName(), "embedProgress found already an existing fragment - removing it: " + progressFragment);
            trans.remove(progressFragment);
        }

        final ProgressDialogFragment progressDialog = ProgressDialogFragment_.builder().build();
        // No cancel listener is applied to embedded progress, unlike in showProgressDialog.
        progressDialog.setDimmedBackgroundVisible(true);

        // The listener runs before the fragment is added, so it can still configure it.
        if (mCreationListener != null) {
            mCreationListener.onDialogCreated(id, progressDialog);
        }

        // The add is skipped when the activity is finishing or destroyed, or when the container is
        // not in its view hierarchy.
        if (!mContext.isDestroyed() && !mContext.isFinishing() && mContext.findViewById(containerId) != null) {
            Log.d(getClass().getName(), "embedProgress add fragment: " + progressDialog);
            trans.add(containerId, progressDialog, id);
            // Committing with state loss allowed avoids an exception after the activity has saved
            // its state. Running the pending transactions right away lets a dismiss called next
            // find the fragment by its tag.
            trans.commitAllowingStateLoss();
            mContext.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showProgressDialog(String id) {
        final FragmentTransaction trans = mContext.getSupportFragmentManager().beginTransaction();

        final Fragment existingFrag = mContext.getSupportFragmentManager().findFragmentByTag(id);

        if (existingFrag != null) {
            trans.remove(existingFrag);
        }

        final ProgressDialogFragment progressDialog = ProgressDialogFragment_.builder().build();

        if (mCancelListeners.containsKey(id)) {
            progressDialog.setCancelListener(mCancelListeners.get(id));
        }

        // The dialog can be cancelled only when a cancel listener was registered for this id.
        progressDialog.setCancelable(progressDialog.getCancelListener() != null);

        if (mCreationListener != null) {
            mCreationListener.onDialogCreated(id, progressDialog);
        }

        // show() adds the dialog through the same transaction that removes the old one and commits
        // it.
        progressDialog.show(trans, id);
        mContext.getSupportFragmentManager().executePendingTransactions();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void dismissProgressDialog(final String id) {
        final DialogFragment prev = (DialogFragment) mContext.getSupportFragmentManager().findFragmentByTag(id);

        Log.d(getClass().getName(), "dismissProgressDialog found existing fragment: " + prev);

        // A null or unrelated fragment fails this check, so dismissing an id that is not showing
        // does nothing.
        if (prev instanceof ProgressDialogFragment) {

            final long min_time = 1000;
            // Keeps a dialog on screen for at least one second. For example, a dialog shown 300 ms
            // ago is dismissed after a further 700 ms.
            final long timeSinceDisplay = (new Date().getTime() - ((ProgressDialogFragment) prev).getDisplayDate().getTime());
            Log.d(getClass().getName(), "time since display: " + timeSinceDisplay);
            if (timeSinceDisplay > min_time) {
                Log.d(getClass().getName(), "dismissing now");
                prev.dismissAllowingStateLoss();
            } else {
                // The delay is clamped to between 0 and 1000 ms. A dialog shown exactly 1000 ms
                // ago takes this branch with a delay of 0.
                final long timeToGo = Math.max(Math.min(min_time - timeSinceDisplay, min_time), 0);
                Log.d(getClass().getName(), "dismissing later in " + timeToGo);
                // The Handler uses the current thread's looper, which is the main thread here
                // because of @UiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(getClass().getName(), "dismissing from handle: " + prev);
                            prev.dismissAllowingStateLoss();
                        } catch (Exception ex) {
                            Log.w(getClass().getName(), "Failed to dismiss progress", ex);
                        }
                    }
                }, timeToGo);
            }

        }

    }


	/*
     * ----------------------------------
	 * INTERFACES
	 * ----------------------------------
	 */

    public static interface DialogCreationListener {
        public void onDialogCreated(String id, ProgressDialogFragment dialogFragment);
    }


    @Override
    public int[] getProgressTypes() {
        // These are the three type codes that showProgress and dismissProgress handle.
        return new int[]{
                MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING,
                MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH,
                MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED};
    }

    @Override
    public void showProgress(String id, int type) {
        Log.d(getClass().getName(), "Showing Progress \"" + id + "\" of type " + type);
        // Any other type is only logged.
        switch (type) {
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING:
                showProgressDialog(id);
                break;
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH:
                showRefreshing(id);
                break;
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED:
                embedProgressdialog(id);
                break;
        }

    }

    @Override
    public void dismissProgress(String id, int type) {
        Log.d(getClass().getName(), "Dismissing Progress \"" + id + "\" of type " + type);
        switch (type) {
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING:
                dismissProgressDialog(id);
                break;
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH:
                hideRefreshing(id);
                break;
            case MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED:
                // Embedded progress is also a ProgressDialogFragment tagged with the id, so it is
                // dismissed the same way, including the one-second minimum.
                dismissProgressDialog(id);
            default:
                break;
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showRefreshing(String id) {
        // An id with no registered view makes this and hideRefreshing do nothing.
        MerkurSwipeRefreshView refreshView = mRefreshLayoutMap.get(id);

        if (refreshView != null) {
            Log.d(getClass().getName(), "Set refreshing to true");
            refreshView.setRefreshing(true);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void hideRefreshing(String id) {
        MerkurSwipeRefreshView refreshView = mRefreshLayoutMap.get(id);

        if (refreshView != null) {
            Log.d(getClass().getName(), "Set refreshing to false");
            refreshView.setRefreshing(false);
        }
    }


	/*
     * ----------------------------------
	 * GETTERS / SETTERS
	 * ----------------------------------
	 */


    public DialogCreationListener getCreationListener() {
        return mCreationListener;
    }

    /**
     * Null turns the creation callback off.
     */
    public void setCreationListener(DialogCreationListener creationListener) {
        this.mCreationListener = creationListener;
    }
}
