/*
 * Empty support-library fragment with no behaviour of its own; ScannerFragment_ supplies its
 * lifecycle wiring.
 */
package at.calnoren.merkur.gui.more;

import androidx.fragment.app.Fragment;

@SuppressWarnings("PMD.AvoidDollarSigns")
public class ScannerFragment extends Fragment {
}
