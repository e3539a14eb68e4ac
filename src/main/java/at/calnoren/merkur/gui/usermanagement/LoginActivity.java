package at.calnoren.merkur.gui.usermanagement;

import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.FragmentHostActivity;

/**
 * Started for result when a screen needs a logged-in user; LoginFragment finishes it with
 * RESULT_OK once the login is complete.
 */
public class LoginActivity extends FragmentHostActivity {

    @Override
    protected BaseFragment createHostedFragment() {
        // Creates a new fragment on every call, with no arguments set.
        return LoginFragment_.builder().build();
    }
}
