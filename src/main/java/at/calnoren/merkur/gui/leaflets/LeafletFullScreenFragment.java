/*
 * Shows leaflet images as zoomable pages in a horizontally paged ViewPager, or an empty-state text
 * when there are no leaflets. afterViews creates the adapter and pulls the list from a parent
 * LeafletFragment. After the pager is laid out, it jumps to the parent page manager's current
 * index and reports later page selections back to it. setLeaflets replaces the shared list and
 * refreshes the adapter, which rebuilds every page. When a page image finishes loading, its aspect
 * ratio is compared with the page area to widen the pager's side padding once per list.
 */
package at.calnoren.merkur.gui.leaflets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.image.BaseLoadableImageView;
import at.calnoren.merkur.gui.common.image.LoadableZoomImageView;
import at.calnoren.merkur.gui.entities.Leaflet;
import at.calnoren.merkur.util.FragmentUtil;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

public class LeafletFullScreenFragment extends BaseFragment {

    ViewPager mViewPager;

    TextView mTextNoLeaflets;

    /**
     * Kept as one list that is cleared and refilled in place, because the adapter reads it
     * directly for its count and pages.
     */
    private final List<Leaflet> mLeaflets = new ArrayList<>();

    private LeafletViewPagerAdapter mImageAdapter;

    /**
     * Set in onAttach only when the parent fragment implements LeafletPageManager; otherwise it
     * stays null.
     */
    LeafletPageManager mLeafletPageManager;
    /**
     * True once the side padding has been fitted to an image's aspect ratio; setLeaflets clears it
     * so a new list is measured again.
     */
    private boolean mViewPagerScaled = false;
    /**
     * Extra horizontal padding per side, in pixels, derived from the image ratio in
     * onLoadingComplete; it starts at 0.
     */
    private int mSpacing = 0;

    public LeafletFullScreenFragment(){
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter.
     */
    public void setLeaflets(List<Leaflet> leaflets){
        mViewPagerScaled = false;
        mLeaflets.clear();
        mLeaflets.addAll(leaflets);
        handleLeaflets();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment parentFragment = getParentFragment();
        // instanceof is false for a null parent, so a missing parent leaves the manager unset.
        if(parentFragment instanceof LeafletPageManager){
            this.mLeafletPageManager = (LeafletPageManager) parentFragment;
        }
    }

    public void afterViews() {
        setIcon(R.drawable.ic_nav_leaflet);
        setTitle(getString(R.string.leaflets_title));

        mImageAdapter = new LeafletViewPagerAdapter();
        mViewPager.setAdapter(mImageAdapter);
        // With clipping off, neighbouring pages are drawn inside the side padding, so they peek in
        // at the edges.
        mViewPager.setClipToPadding(false);
        int pagerSideMargin = DisplayUtil.dpiToPx(getContext(), 20);
        // Each side gets 20dp plus any spacing already computed; before the first image fits,
        // mSpacing is 0.
        mViewPager.setPadding(pagerSideMargin + mSpacing, 0, pagerSideMargin + mSpacing, 0);

        mViewPagerScaled = false;

        LeafletFragment lf = null;
            lf = getParentFragment() != null && getParentFragment() instanceof LeafletFragment ? (LeafletFragment) getParentFragment() : null;
        if (lf != null) {
            setLeaflets(lf.getFullscreenLeaflets());
        }

        // Posting defers the jump until the pager has processed the adapter. The re-check covers
        // the view being destroyed before the runnable runs, which nulls mViewPager.
        mViewPager.post(() -> {
            if (mViewPager != null && FragmentUtil.isSafeFragment(LeafletFullScreenFragment.this)) {
                // The jump happens before the listener is added, so this initial move is not
                // reported back to the manager as a page change.
                mViewPager.setCurrentItem(mLeafletPageManager.getCurrentPageIndex(), false);

                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (mLeafletPageManager != null) {
                            mLeafletPageManager.onLeafletPageChanged(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
        });
    }

    private void handleLeaflets() {
        // When the fragment is rejected, the new list stays in mLeaflets and is read the next time
        // the adapter counts or builds pages.
        if (!FragmentUtil.isSafeFragment(this)) {
            return;
        }
        if (mLeaflets.size() == 0) {
            mTextNoLeaflets.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mImageAdapter.notifyDataSetChanged();
        } else {
            mTextNoLeaflets.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mImageAdapter.notifyDataSetChanged();
            // A non-empty list starts at the first page; afterViews' posted jump can then move to
            // the manager's index.
            mViewPager.setCurrentItem(0);
        }
    }

    private class LeafletViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mLeaflets.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // A new leaflet list (another region) rebuilds every page instead of keeping the old images.
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            if (view == o) {
                // As a side effect, each time the pager matches a child to its page object, that
                // page's zoom is cleared.
                reset(view);
                return true;
            }
            return false;
        }

        private void reset(View v) {
            LoadableZoomImageView leafletView = v.findViewById(R.id.cell_leaflet_image_adapter_image);
            if (leafletView != null) {
                leafletView.getImage().resetZoom();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            RelativeLayout rootView = (RelativeLayout) layoutInflater.inflate(R.layout.cell_leaflet_image_adapter, container, false);

            LoadableZoomImageView imageView = rootView.findViewById(R.id.cell_leaflet_image_adapter_image);

            // The first and last pages get no edge overlay. Inner pages alternate: with 4
            // leaflets, position 1 (odd) gets RIGHT with effect_fake_currentpage, and position 2
            // (even) gets LEFT with effect_fake_currentpage_right.
            if (position != 0 && position != mLeaflets.size() - 1) {
                BaseLoadableImageView.OverlayOrientation orientation = position % 2 == 0 ? BaseLoadableImageView.OverlayOrientation.LEFT : BaseLoadableImageView.OverlayOrientation.RIGHT;
                int resource = orientation == BaseLoadableImageView.OverlayOrientation.RIGHT ? R.drawable.effect_fake_currentpage : R.drawable.effect_fake_currentpage_right;
                imageView.addOverlay(new BaseLoadableImageView.Overlay(resource, orientation, false, true));
            }
            imageView.addOverlay(new BaseLoadableImageView.Overlay(R.drawable.bg_bottom_flugblatt, BaseLoadableImageView.OverlayOrientation.BELOW, true, false));
            imageView.setLoadingCompleteListener(new BaseLoadableImageView.LoadigCompleteListener() {
                @Override
                public void onLoadingComplete(int originalWidth, int originalHeight) {

                    // Runs until one loaded image produces a spacing, then stops for the rest of
                    // the list.
                    if (!mViewPagerScaled) {
                        MerkurApplication app = MerkurApplication_.getInstance();
                        // Adding back both spacings rebuilds the page width as it was before
                        // earlier padding. For example, a 1000×1500 view with mSpacing 0 and an
                        // 800×1600 image gives a window ratio of 0.667 against 0.5, so mSpacing =
                        // round((1000 − 750) / 2) = 125.
                        int windowWidth = imageView.getWidth() + mSpacing * 2;
                        int windowHeight = imageView.getHeight();

                        float windowRatio = windowWidth * 1.0f / windowHeight;
                        float imageRatio = originalWidth * 1.0f / originalHeight;
                        // When the image is relatively wider than the page, nothing changes and
                        // the flag stays false, so the next loaded image tries again.
                        if (windowRatio > imageRatio) {
                            mSpacing = Math.round((windowWidth - (imageRatio * windowHeight)) / 2);
                            int pagePadding = DisplayUtil.dpiToPx(app, 20);
                            mViewPager.setPadding(mSpacing + pagePadding, 0, mSpacing + pagePadding, 0);

                            mViewPagerScaled = true;
                        }
                    }
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A null entry loads no image.
            if(mLeaflets.get(position) != null) {
                imageView.setImageWithUrl(mLeaflets.get(position).getUrl(), true);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Odd positions get a 10dp left margin and even positions a 10dp right margin.
                if (position % 2 != 0) {
                    params.setMargins(getMargin(), 0, 0, 0);
                } else if (position % 2 == 0) {
                    params.setMargins(0, 0, getMargin(), 0);
                }
                imageView.setLayoutParams(params);
            }
            container.addView(rootView);
            return rootView;
        }

        private int getMargin() {
            return DisplayUtil.dpiToPx(MerkurApplication_.getInstance(), 10);
        }
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_FlugblattVollbild));
    }
}
