package at.calnoren.merkur.gui.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.legacy.interfaces.entities.REConfig;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import javax.inject.Inject;

/**
 * Shown alone in its task while the client config requires a newer app version; it only offers
 * the way to the store page.
 */
public class ForceUpdateActivity extends BaseActivity {

    /**
     * Package-visible so the members injector in this package can assign it directly.
     */
    @Inject
    IReweAppRepository appRepository;

    TextView mTxtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets appRepository. afterViews reads it, and afterViews only runs once the subclass
        // sets the layout after this method returns.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();

        // There is no screen to go back to, so the action bar shows only the logo.
        getActionBarView().showLogo(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    /**
     * Runs again each time the content view is set, not only once.
     */
    void afterViews() {
        // Without a configured text the layout's default message stays.
        REConfig message = appRepository.getConfigFromDatabase(ClientConfigKey.APP_UPDATE_REQUIRED_MESSAGE);
        if (message != null && !TextUtils.isEmpty(message.getConfigValue())) {
            // The configured value is rendered as HTML markup.
            mTxtMessage.setText(Html.fromHtml(message.getConfigValue()));
        }
    }

    void onUpdateButtonClicked() {
        // The store app is tried first. If nothing handles the market scheme, the web store page
        // is opened. If no app handles that either, only a toast is shown.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, R.string.common_browser_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return null;
    }
}
