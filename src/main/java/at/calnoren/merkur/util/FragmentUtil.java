package at.calnoren.merkur.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Checks for results that arrive asynchronously, after the fragment may have gone.
 */
public class FragmentUtil {

    /**
     * True while the fragment is attached to a running activity and has its view, so its views can
     * be touched.
     */
    public static boolean isSafeFragment(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // activity is null once detached, so the null check has to come before isFinishing.
        return fragment.isAdded()
                && !fragment.isDetached()
                && !fragment.isRemoving()
                && fragment.getView() != null
                && activity != null
                && !activity.isFinishing();
    }
}
