/*
 * Shows the user's card image in the action bar's card view. It shows a default card drawable
 * unless the user state allows a configured card. In that case it loads the URL stored under the
 * loyalty card config key, or falls back to a second drawable when no such config exists. The
 * repositories are filled through the app component in afterInject, and mContext must be set
 * before a drawable branch runs. setCardImageView stores the view and refreshes it at once, and
 * updateCardImage can be called again later to refresh.
 */
package at.calnoren.merkur.gui.base;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.ClientConfigKey;
import at.calnoren.merkur.business.repositories.IReweAppRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.legacy.interfaces.entities.REConfig;
import at.lordenex.merkurapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Inject;

/**
 * Helper to keep card image in actionbar updated
 */
public class CardImageUpdater {

    // Injections
    @Inject
    IReweAppRepository appRepository;
    @Inject
    IUserRepository userRepository;

    private ImageView mCardImageView;
    Context mContext;

    /**
     * Fills appRepository and userRepository through the application's component; updateCardImage
     * reads userRepository, so this must run before the first update.
     */
    void afterInject() {
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    public void setCardImageView(ImageView cardImageView) {
        mCardImageView = cardImageView;
        updateCardImage();
    }

    /**
     * Does nothing while no view is set, so calling it before setCardImageView is harmless.
     */
    public void updateCardImage() {
        if (mCardImageView != null) {
            // The configured image is reached only when a customer exists, isHafiLoggedIn is true
            // and all three Joe checks are false; any single other result picks the default card.
            if (userRepository.getCurrentCustomer() == null
                    || !userRepository.isHafiLoggedIn()
                    || userRepository.isJoeLoginRequired()
                    || userRepository.isJoeLinkRequired()
                    || userRepository.isJoeLoggedIn()) {

                // if we do not have a card number show default card
                mCardImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_top_joe_card));
            } else {
                String urlCardImage = null;
                // The config row may be missing, and then urlCardImage stays null and
                // img_card_merkur is shown instead.
                REConfig config = appRepository.getConfigFromDatabase(ClientConfigKey.LOYALTY_CARD_IMAGE);
                if (config != null) {
                    urlCardImage = config.getConfigValue();
                }

                // load the configured card image or show default
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (urlCardImage != null) {
                    imageLoader.displayImage(urlCardImage, mCardImageView);
                }
                else {
                    mCardImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_card_merkur));
                }
            }
        }
    }

}
