/*
 * Lets dialog fragments appear under a tag in two ways: embedded into a container view of the
 * activity, or shown as a regular dialog. Either way, a fragment already registered under that tag
 * is removed in the same transaction.
 */
package at.calnoren.merkur.gui.common;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * The framework re-creates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public BaseDialogFragment() {
    }

    public BaseDialogFragment embedDialog(FragmentActivity activity, String tag, int containerViewResId) {
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null)
            transaction.remove(prev);

        transaction.add(containerViewResId, this, tag);
        // commit() schedules the change instead of applying it at once, and throws
        // IllegalStateException once the activity has saved its state.
        transaction.commit();

        return this;
    }

    public BaseDialogFragment showDialog(FragmentActivity activity, String tag) {
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null)
            transaction.remove(prev);

        // show() adds this fragment under the tag and commits the given transaction, so the
        // removal above lands in the same commit.
        show(transaction, tag);

        return this;
    }
}
