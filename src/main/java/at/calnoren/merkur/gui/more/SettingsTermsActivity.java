/*
 * Displays one of three CMS texts as HTML in a single TextView. onCreate injects the CMS
 * repository and, for an internal URI, picks the key from the URI host. setupActionbar maps the
 * key to a title, and loadTermsFromCMS shows any cached text first, then replaces it with a
 * blocking reload. Both of these switch on key, so it must be set before they run. A failure
 * brings up a retry dialog only when no cached text is on screen.
 */
package at.calnoren.merkur.gui.more;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import javax.inject.Inject;

/**
 * Shows the terms, the privacy policy or the imprint loaded from the CMS
 */
public class SettingsTermsActivity extends BaseActivity {

    /**
     * These serve as internal switch labels and intent-extra values; the URI path can select only
     * terms or privacy, so the imprint is reachable only through a key passed in the extras.
     */
    public static final String KEY_PRIVACY = "Datenschutz";
    public static final String KEY_IMPRINT = "Impressum";
    public static final String KEY_TERMS = "AGB";

    TextView textView;
    String key;
    REDataManager mReDataManager;

    @Inject
    CmsRepository cmsRepository;

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadTermsFromCMS, which reads cmsRepository.
        MerkurApplication_.getInstance().appComponent.inject(this);
        Uri appData = getIntent().getData();
        if (appData != null) {
            String scheme = appData.getScheme();
            // A URI with another scheme leaves key untouched, so any value set earlier stays in
            // effect; for internal URIs the host decides it.
            if (scheme.equals("internal")) {
                String host = appData.getHost();
                switch (host) {
                    case "terms":
                        key = KEY_TERMS;
                        break;
                    case "privacy":
                        key = KEY_PRIVACY;
                        break;
                    default:
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        // -1 marks a key outside the three constants, in which case the title is left unchanged.
        int titleId = -1;
        switch (key) {
            case KEY_TERMS:
                titleId = R.string.settings_show_terms;
                break;
            case KEY_PRIVACY:
                titleId = R.string.settings_show_privacy;
                break;
            case KEY_IMPRINT:
                titleId = R.string.settings_show_imprint;
                break;
        }

        if (titleId != -1) {
            String title = getString(titleId);
            getActionBarView().setTitle(title);
        }
    }

    void afterViews() {
        loadTermsFromCMS();
    }

    protected void loadTermsFromCMS() {
        // stays true unless cached text could be shown
        boolean showProgressDialog = true;
        try {
            // The plain getters are read first without waiting; a non-null result is shown at
            // once.
            String value = null;
            switch (key) {
                case KEY_TERMS:
                    value = cmsRepository.getTerms();
                    break;
                case KEY_PRIVACY:
                    value = cmsRepository.getPrivacy();
                    break;
                case KEY_IMPRINT:
                    value = cmsRepository.getImprint();
                    break;
            }

            if (value != null) {
                setText(value);
                showProgressDialog = false;
            } else {
                mUiHelper.startLoadingProgressDialog(R.id.popup_container);
                showProgressDialog = true;
            }

            // The blocking reload runs even when cached text was shown and then overwrites it:
            // cached terms appear at once, and the fresh terms replace them once loadTermsBlocking
            // returns.
            switch (key) {
                case KEY_TERMS:
                    setText(cmsRepository.loadTermsBlocking());
                    break;
                case KEY_PRIVACY:
                    setText(cmsRepository.loadPrivacyBlocking());
                    break;
                case KEY_IMPRINT:
                    setText(cmsRepository.loadImprintBlocking());
                    break;
            }
        } catch (Exception ex) {
            // With cached text visible, a failed reload is silent and the stale text stays; an
            // exception from a cache getter also lands here with the flag still true, so a dialog
            // is shown.
            if (showProgressDialog) {
                // if no cached data was shown, show an error dialog
                DialogInterface.OnClickListener onRetryClick = (dialog, which) -> {
                    loadTermsFromCMS();
                };

                if(mUiHelper.isNetworkConnected() && mUiHelper.isTimeoutError(ex)) {
                    AppDialogs.showTimeoutErrorDialog(this, onRetryClick, R.id.popup_container);
                } else {
                    // If no message id is known for the exception, no dialog appears at all.
                    Integer msgId = AppServiceErrors.getMessage(ex);
                    if(msgId != null) {
                        AppDialogs.showNetworkErrorDialog(this,
                                onRetryClick,
                                R.id.popup_container,
                                getString(msgId));
                    }
                }
            }
        } finally {
            // Runs on every path, including when no dialog was started because cached text was
            // shown.
            mUiHelper.stopLoadingProgressDialog();
        }
    }

    protected void setText(String text) {
        textView.setText(Html.fromHtml(text));
    }
}
