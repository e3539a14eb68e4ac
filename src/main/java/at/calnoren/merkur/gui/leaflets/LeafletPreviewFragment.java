/*
 * Shows a leaflet as a horizontally paged strip of spreads, where each LeafletPreview supplies a
 * left and/or right page image sized to half the screen width. The parent LeafletFragment provides
 * the preview list, the total page count and the region text. When the parent is a
 * LeafletPageManager, it holds the current page index and receives page changes and taps.
 * getViewPagerIndex and getLeafletPageIndex translate between page indices and pager positions, so
 * the spread on screen and the manager's page stay in step. The view fields must be bound before
 * afterViews runs, because it uses them directly.
 */
package at.calnoren.merkur.gui.leaflets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.image.BaseLoadableImageView;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.calnoren.merkur.gui.leaflets.entities.LeafletPreview;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

public class LeafletPreviewFragment extends BaseFragment {

    /**
     * Set in onAttach only when the parent fragment implements LeafletPageManager; otherwise it
     * stays null, and page changes and taps are not reported.
     */
    LeafletPageManager mLeafletPageManager;
    /**
     * Backing list of the pager adapter; setLeaflets clears and refills it in place, so the
     * adapter keeps reading the same list object.
     */
    private final List<LeafletPreview> mPreviewLeaflets = new ArrayList<>();
    ImageButton mButtonBack;
    ImageButton mButtonNext;
    ViewPager mViewPager;
    TextView mStateText;
    TextView mPagingNumbers;
    TextView mEmptyTextView;
    LinearLayout mPreviewLayout;

    private LeafletPreviewPagerAdapter mLeafletPreviewPagerAdapter;
    /**
     * Total page count of the leaflet, shown as the last number of the paging text; it stays 0
     * until setLeaflets is called.
     */
    private int leafletPages = 0;

    /**
     * Runs once the views are bound: it attaches the adapter, sizes the pager to the page image
     * height, pulls the data from the parent and moves to the manager's current page.
     */
    void afterViews() {
        setIcon(R.drawable.ic_nav_leaflet);
        setTitle(getString(R.string.leaflets_title));

        mLeafletPreviewPagerAdapter = new LeafletPreviewPagerAdapter();
        mViewPager.setAdapter(mLeafletPreviewPagerAdapter);

        // The pager height is fixed to the page image height so spreads are not stretched; for
        // example, a width of 520 gives a height of 733.
        ViewGroup.LayoutParams layoutparams = mViewPager.getLayoutParams();
        layoutparams.height = getHeight();
        mViewPager.setLayoutParams(layoutparams);

        LeafletFragment parentFragment = null;
        if (getParentFragment() != null && getParentFragment() instanceof LeafletFragment) {
            parentFragment = (LeafletFragment) getParentFragment();
        }

        if (parentFragment != null) {
            // The size of the fullscreen list is passed as the page count used in the paging text.
            setLeaflets(parentFragment.getPreviewLeaflets(), parentFragment.getFullscreenLeaflets().size());
            mStateText.setText(parentFragment.getState());
        }

        // The page is set once now and again after the pager's queued work has run. The change
        // listener is added only after that, so these programmatic moves are not reported back to
        // the manager as page changes.
        setLeafletPage(mLeafletPageManager.getCurrentPageIndex());
        mViewPager.post(() -> {
            setLeafletPage(mLeafletPageManager.getCurrentPageIndex());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mLeafletPageManager != null) {
                        // The pager position is turned back into a page index; for example,
                        // position 2 becomes page 3, the left page of that spread.
                        mLeafletPageManager.onLeafletPageChanged(getLeafletPageIndex(position));
                    }
                    // Refreshes the arrow visibility and the paging text for the newly shown
                    // spread.
                    changeSelectedItem(position);
                }
            });
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof LeafletPageManager) {
            mLeafletPageManager = (LeafletPageManager) parent;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager may hold a different page on return, so the pager moves to the spread
        // containing it; the size check keeps changeSelectedItem from indexing an empty list.
        if (mPreviewLeaflets.size() > 0 && mLeafletPageManager != null) {
            changeSelectedItem(getViewPagerIndex(mLeafletPageManager.getCurrentPageIndex()));
        }
    }

    /**
     * The data is stored first so it is kept when the view is not ready. The view is updated only
     * when FragmentUtil reports the fragment usable, and afterViews later pulls the data from the
     * parent again.
     */
    public void setLeaflets(List<LeafletPreview> leaflets, int leafletPages) {
        this.leafletPages = leafletPages;
        mPreviewLeaflets.clear();
        mPreviewLeaflets.addAll(leaflets);
        if (FragmentUtil.isSafeFragment(this)) {
            handleLeaflets();
            LeafletFragment parentFragment = null;
            if (getParentFragment() != null && getParentFragment() instanceof LeafletFragment) {
                parentFragment = (LeafletFragment) getParentFragment();
            }

            if (parentFragment != null) {
                mStateText.setText(parentFragment.getState());
            }
        }
    }

    /**
     * Each page image takes half the display width minus the preview margin; for example, a 1080
     * px display with a 20 px margin gives 520 px.
     */
    private int getWidth() {
        return DisplayUtil.getDisplayWidth(MerkurApplication_.getInstance()) / 2 - getResources().getDimensionPixelSize(R.dimen.leaflet_preview_margin);
    }

    private int getHeight() {
        // The height is 1.41 times the width, truncated, so 520 becomes 733.
        return (int) (getWidth() * 1.41);
    }

    void onBackButtonClick() {
        // The back arrow is hidden on the first spread, so this step is normally not reached from
        // position 0.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    void onNextButtonClick() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    /**
     * The index is a pager position, not a page index. The arrows are hidden at the ends, and with
     * a single spread both are hidden. The paging text shows one-based page numbers: spread 1 with
     * two images shows pages 2 and 3, a single-image spread 0 shows page 1, and a single-image
     * spread 3 shows page 6.
     */
    final void changeSelectedItem(int index) {
        if (index == 0) {
            mButtonBack.setVisibility(View.GONE);
        } else {
            mButtonBack.setVisibility(View.VISIBLE);
        }

        if (index == mPreviewLeaflets.size() - 1) {
            mButtonNext.setVisibility(View.GONE);
        } else {
            mButtonNext.setVisibility(View.VISIBLE);
        }

        mViewPager.setCurrentItem(index);
        int pageNr = 0;
        // This throws if the index is outside the list, so callers must pass a valid position in a
        // non-empty list.
        LeafletPreview preview = mPreviewLeaflets.get(pageNr = index);
        if (null != preview) {
            String leftName = null;
            String rightName = null;
            if (null != preview.getLeafletLeft()) {
                leftName = preview.getLeafletLeft().getUrl();
            }

            if (null != preview.getLeafletRight()) {
                rightName = preview.getLeafletRight().getUrl();
            }

            // A spread counts as double only when both URLs are non-empty; otherwise a single page
            // number is shown.
            final boolean hasTwoImages = !TextUtils.isEmpty(leftName) && !TextUtils.isEmpty(rightName);
            if (hasTwoImages) {
                final int leftPage = pageNr * 2;
                final int rightPage = leftPage + 1;
                mPagingNumbers.setText(String.format(getString(R.string.leaflets_preview_paging_pages), String.valueOf(leftPage), String.valueOf(rightPage), String.valueOf(leafletPages)));
            } else {
                int pageno = pageNr == 0 ? 1 : pageNr * 2;
                mPagingNumbers.setText(String.format(getString(R.string.leaflets_preview_paging_one_page), String.valueOf(pageno), String.valueOf(leafletPages)));
            }
        }
    }

    /**
     * Shows the empty text when there are no previews; otherwise it rebuilds all spreads and
     * returns to the first one.
     */
    private void handleLeaflets() {
        if (!FragmentUtil.isSafeFragment(this)) {
            return;
        }

        if (mPreviewLeaflets.size() == 0) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mPreviewLayout.setVisibility(View.GONE);
        } else {
            // The adapter is notified before changeSelectedItem so the pager knows the new count
            // before it moves to position 0.
            mLeafletPreviewPagerAdapter.notifyDataSetChanged();
            changeSelectedItem(0);
            mEmptyTextView.setVisibility(View.GONE);
            mPreviewLayout.setVisibility(View.VISIBLE);
        }
    }

    // The first preview holds a single page, every following preview holds two pages.
    private int getViewPagerIndex(int leafletPageIndex) {
        // The prefix increment happens before the division: page 0 maps to 0, pages 1 and 2 map to
        // 1, and pages 3 and 4 map to 2.
        return ++leafletPageIndex / 2;
    }

    private void setLeafletPage(int index) {
        int previewPosition = getViewPagerIndex(index);
        // Moves without animation; used to restore the manager's page.
        mViewPager.setCurrentItem(previewPosition, false);
    }

    /**
     * Reverse mapping that yields the left page of a spread: position 0 gives 0, position 1 gives
     * 1, and position 2 gives 3.
     */
    final int getLeafletPageIndex(int previewPosition) {
        int pageIndex = previewPosition * 2;
        if (pageIndex > 0) {
            pageIndex--;
        }
        return pageIndex;
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_FlugblattVorschau));
    }

    /**
     * Builds one view per preview on demand; the pager holds these views and removes them through
     * destroyItem.
     */
    private class LeafletPreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPreviewLeaflets.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // A new leaflet list (another region) rebuilds every spread instead of keeping the old images.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        private void setOnClickListener(String url, LoadableImageView imageView, int pageIndex) {
            // No listener is set for an empty URL, so a blank half of a spread does not report a
            // tap.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            imageView.setOnClickListener(v -> {
                if (mLeafletPageManager != null) {
                    mLeafletPageManager.onLeafletPageClicked(pageIndex);
                }
            });
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LeafletPreview preview = mPreviewLeaflets.get(position);
            String leftName = null;
            String rightName = null;
            if (null != preview) {
                if (null != preview.getLeafletLeft()) {
                    leftName = preview.getLeafletLeft().getUrl();
                }

                if (null != preview.getLeafletRight()) {
                    rightName = preview.getLeafletRight().getUrl();
                }
            }

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.cell_leaflet_preview, container, false);
            final LoadableImageView imageLeft = view.findViewById(R.id.cell_leaflet_preview_image_left);
            final LoadableImageView imageRight = view.findViewById(R.id.cell_leaflet_preview_image_right);

            final ViewGroup.LayoutParams leftLayoutParams = imageLeft.getLayoutParams();
            final ViewGroup.LayoutParams rightLayoutParams = imageRight.getLayoutParams();
            final int width = getWidth();
            final int height = getHeight();
            leftLayoutParams.width = width;
            leftLayoutParams.height = height;
            rightLayoutParams.width = width;
            rightLayoutParams.height = height;
            imageLeft.setLayoutParams(leftLayoutParams);
            imageRight.setLayoutParams(rightLayoutParams);

            final boolean hasTwoImages = !TextUtils.isEmpty(leftName) && !TextUtils.isEmpty(rightName);

            // Single-page spreads get no edge drawable; -1 is passed in its place.
            final int pageBgLeftRes = hasTwoImages ? R.drawable.effect_fake_currentpage_right : -1;
            final int pageBgRightRes = hasTwoImages ? R.drawable.effect_fake_currentpage : -1;

            imageLeft.addOverlay(new BaseLoadableImageView.Overlay(pageBgRightRes, BaseLoadableImageView.OverlayOrientation.RIGHT, false, true));
            imageLeft.addOverlay(new BaseLoadableImageView.Overlay(R.drawable.bg_bottom_flugblatt, BaseLoadableImageView.OverlayOrientation.BELOW, true, false));
            imageLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLeft.setImageWithUrl(leftName, true);

            imageRight.addOverlay(new BaseLoadableImageView.Overlay(pageBgLeftRes, BaseLoadableImageView.OverlayOrientation.LEFT, false, true));
            imageRight.addOverlay(new BaseLoadableImageView.Overlay(R.drawable.bg_bottom_flugblatt, BaseLoadableImageView.OverlayOrientation.BELOW, true, false));
            imageRight.setScaleType(ImageView.ScaleType.FIT_XY);
            imageRight.setImageWithUrl(rightName, true);

            // Zero-based page indices for taps: position 1 gives 1 and 2, position 2 gives 3 and
            // 4, and position 0 gives -1 and 0.
            final int leftPage = position * 2 - 1;
            final int rightPage = leftPage + 1;
            setOnClickListener(leftName, imageLeft, leftPage);
            setOnClickListener(rightName, imageRight, rightPage);
            container.addView(view);
            // The view itself is the key object, which matches the identity check in
            // isViewFromObject.
            return view;
        }
    }
}
