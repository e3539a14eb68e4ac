/*
 * Detail screen that pages through an offer's images, starting at mPos, with back and next arrows,
 * an "n/total" counter and an info dialog showing legal text from the CMS. onCreate injects
 * cmsRepository through the application component. afterViews then builds the pager adapter from
 * mSpecialOffer, installs a page listener that updates the arrows and counter, jumps to mPos, and
 * loads the info text. onResume shows the pager and hides the empty text when the offer has
 * images. infoText stays null until a CMS load returns text.
 */
package at.calnoren.merkur.gui.loyality_offers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.model.SpecialOffer;
import at.calnoren.merkur.business.repositories.CmsRepository;
import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import javax.inject.Inject;

public class SpecialOfferDetailActivity extends BaseActivity {

    ImageView mArrowNext;

    ImageView mArrowBack;


    ViewPager mViewPager;

    RelativeLayout mViewPagerLayout;

    TextView mPageNumber;

    TextView mTextViewEmpty;

    REDataManager mReDataManager;

    SpecialOffer mSpecialOffer;

    int mPos;

    @Inject
    CmsRepository cmsRepository;


    LoyalityOfferViewPagerAdapter mAdapter;
    private String infoText;

    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cmsRepository is null until this injection runs, so loadInfoFromCMS depends on it having
        // happened first.
        MerkurApplication_.getInstance().appComponent.inject(this);
    }

    void onArrowNextClick() {
        // ViewPager clamps the index to the valid range, so pressing next on the last page leaves
        // it there.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    void onArrowBackClick() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // set info button visible
        menu.findItem(R.id.actionbar_info_button).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    void onInfoButtonClick() {
        // Shows whatever text the last successful load produced; before that, infoText is null.
        AppDialogs.showTextDialog(this, getString(R.string.offer_legal_popup_title), infoText, getString(R.string.dialog_ok), null);
    }

    void afterViews() {
        getActionBarView().setTitle(getString(R.string.top_article_tab_title));
        getActionBarView().setIcon(R.drawable.ic_nav_spezialpreis);

        // Requires mSpecialOffer to be non-null; the adapter shares the offer's image list.
        mAdapter = new LoyalityOfferViewPagerAdapter(mSpecialOffer.getImages());
        mViewPager.setAdapter(mAdapter);

        // Starts in the state for page 0; for any other mPos, the listener updates the arrows when
        // setCurrentItem(mPos) selects that page.
        mArrowBack.setVisibility(View.INVISIBLE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For example, with 4 images at position 3, the back arrow shows and the next
                // arrow hides.
                mArrowBack.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                mArrowNext.setVisibility(position == mSpecialOffer.getImages().size() - 1 ? View.INVISIBLE : View.VISIBLE);

                setPageNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is added first, so jumping to an mPos other than the current page fires
        // onPageSelected and updates the arrows.
        mViewPager.setCurrentItem(mPos);
        // Set explicitly because onPageSelected does not fire when mPos is already the current
        // page (0); for example, mPos 2 with 5 images shows "3/5".
        setPageNumber(mPos);

        loadInfoFromCMS();
    }

    protected void loadInfoFromCMS() {
        try {
            // Blocking call; the generated subclass runs it on a background thread.
            String info = cmsRepository.loadLegalInformationBlocking();
            // A null result leaves infoText unchanged.
            if(info != null) {
                // Html.fromHtml turns the HTML into plain text for the dialog.
                infoText = Html.fromHtml(info).toString();
            }
        } catch (Exception e) {
            // retry loading when the dialog button is clicked
            DialogInterface.OnClickListener retryListener = (dialog, which) -> loadInfoFromCMS();

            // The timeout dialog appears only when the device is connected and the error is a
            // timeout; otherwise a network error dialog appears only if AppServiceErrors maps the
            // exception to a message, and unmapped exceptions show nothing.
            if (mUiHelper.isNetworkConnected() && mUiHelper.isTimeoutError(e)) {
                AppDialogs.showTimeoutErrorDialog(this, retryListener, R.id.popup_container);
            } else {
                Integer message = AppServiceErrors.getMessage(e);
                if (message != null) {
                    AppDialogs.showNetworkErrorDialog(this, retryListener, R.id.popup_container, getString(message));
                }
            }
        }
    }

    private void setPageNumber(int pageIndex) {
        // The counter is 1-based, so pageIndex 0 of 3 images reads "1/3".
        mPageNumber.setText((pageIndex + 1) + "/" + mAdapter.getCount());
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no images, the empty text and the pager layout keep the visibility they already
        // have.
        if (mSpecialOffer.getImages().size() > 0) {
            mTextViewEmpty.setVisibility(View.GONE);
            mViewPagerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_TopArtikelPreisDetail));
    }

}
