package at.calnoren.merkur.gui.news;

import at.calnoren.merkur.business.model.News;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

/**
 * Hosts the detail of one news entry. NewsDetailFragment is a plain fragment, so it is added here
 * rather than through FragmentHostActivity.
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * This is set from the intent extra by the generated subclass. It stays null if the extra is
     * missing and is passed on as it is.
     */
    News mNewsEntry;

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        // Like the news stream, the detail shows the logo.
        getActionBarView().showLogo(true);
    }

    void afterViews() {
        // After a recreation the fragment manager restores the detail fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host) == null) {
            // commit() is asynchronous, so the fragment is attached on a later pass of the main
            // thread.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_host, NewsDetailFragment.createInstance(mNewsEntry))
                    .commit();
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }
}
