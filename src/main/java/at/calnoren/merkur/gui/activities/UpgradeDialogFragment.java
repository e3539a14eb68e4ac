/*
 * Shows a title-less, non-cancelable dialog that pages through four upgrade info screens in a
 * ViewPager with a circle indicator and back/next arrows. afterViews fills the UpgradeInfo list,
 * and both the pager adapter and the page-change listener read that list by position. The adapter
 * inflates a title and text cell for each page. The listener swaps one shared image outside the
 * pager and hides the arrow that has no page behind it. UpgradeDialogFragment_ binds the view
 * fields and click handlers before it calls afterViews, and the go button dismisses the dialog.
 */
package at.calnoren.merkur.gui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.lordenex.merkurapp.R;

import com.joooonho.SelectableRoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class UpgradeDialogFragment extends DialogFragment
{
	//region INJECT
	ViewPager mViewPager;

	CirclePageIndicator mCirclePageIndicator;

	ImageView mButtonBack;

	RelativeLayout mBackClickArea;

	ImageView mButtonNext;

	SelectableRoundedImageView mCellUpgradeImage;

	RelativeLayout mNextClickArea;
	//endregion

	//region FIELDS
	private List<UpgradeInfo> mInfoText
			= new ArrayList<UpgradeInfo>();
	//endregion

	//region HELPER STUFF

	void afterViews()
	{
		// The list is cleared first so that running afterViews again, for example when the view is
		// recreated, replaces the pages instead of adding a second set of four.
		mInfoText.clear();
		mInfoText.add(new UpgradeInfo(R.drawable.merkur_newsstream, getString(R.string.migration_title_1), getString(R.string.migration_text_1)));
		mInfoText.add(new UpgradeInfo(R.drawable.merkur_friends, getString(R.string.migration_title_2), getString(R.string.migration_text_2)));
		mInfoText.add(new UpgradeInfo(R.drawable.merkur_kultur_freizeit, getString(R.string.migration_title_3), getString(R.string.migration_text_3)));
		mInfoText.add(new UpgradeInfo(R.drawable.merkur_bluecode_visual, getString(R.string.migration_title_4), getString(R.string.migration_text_4)));

		// The adapter is set before the indicator is attached, so the pager already knows its page
		// count when the indicator reads it.
		UpgradeDialogFragment.UpgradeViewPagerAdapter adapter = new UpgradeDialogFragment.UpgradeViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mCirclePageIndicator.setViewPager(mViewPager);

		// The listener is registered on the indicator and not on the pager, so the indicator keeps
		// tracking page changes.
		mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// With four pages, position 0 hides the back arrow and position 3 (size - 1) hides
				// the next arrow; positions 1 and 2 show both.
				mButtonBack.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
				// The click area takes the arrow's visibility, and an INVISIBLE view gets no
				// clicks, so a hidden arrow cannot be tapped through its larger touch region.
				mBackClickArea.setVisibility(mButtonBack.getVisibility());

				mButtonNext.setVisibility(position == mInfoText.size() - 1 ? View.INVISIBLE : View.VISIBLE);
				mNextClickArea.setVisibility(mButtonNext.getVisibility());

				// The image sits outside the pager, so it is swapped here on each page change and
				// does not move with the swipe.
				UpgradeDialogFragment.UpgradeInfo info = mInfoText.get(position);
				mCellUpgradeImage.setImageResource(info.getImageResource());
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		// The guard avoids get(0) on an empty list; onPageSelected does not fire for the first
		// page shown, so its image is set here by hand.
		if (mInfoText.size() > 0)
		{
			UpgradeDialogFragment.UpgradeInfo info = mInfoText.get(0);
			mCellUpgradeImage.setImageResource(info.getImageResource());
		}

		// The first page is shown at start, so the back arrow starts hidden the way onPageSelected
		// would hide it for position 0.
		mButtonBack.setVisibility(View.INVISIBLE);
	}

	void onButtonGoClick()
	{
		// The state-loss variant avoids an exception if the host has already saved its state when
		// the button is tapped.
		dismissAllowingStateLoss();
	}

	void onButtonBackClick()
	{
		// Page moves go through the indicator, which forwards them to the pager and keeps the dots
		// in step.
		mCirclePageIndicator.setCurrentItem(mViewPager.getCurrentItem() - 1);
	}

	void onButtonNextClick()
	{
		mCirclePageIndicator.setCurrentItem(mViewPager.getCurrentItem() + 1);
	}

	/**
	 * Holds the content for one page: the adapter uses the title and text, and the page listener
	 * uses the image resource.
	 */
	private class UpgradeInfo
	{
		private int imageResource;
		private String title;
		private String text;

		UpgradeInfo(int imageResource, String title, String text)
		{
			this.imageResource = imageResource;
			this.title = title;
			this.text = text;
		}

		int getImageResource()
		{
			return imageResource;
		}

		public String getTitle()
		{
			return title;
		}

		public String getText()
		{
			return text;
		}
	}
	//endregion

	//region ADAPTER CLASS
	private class UpgradeViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The page count follows the current size of mInfoText, so the list must be filled before
		 * the adapter is attached.
		 */
		@Override
		public int getCount()
		{
			return mInfoText.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each page is a freshly inflated cell added to the container by hand, and the view
			// itself is returned as the page key.
			UpgradeInfo info = mInfoText.get(position);

			LayoutInflater inflater = LayoutInflater.from(container.getContext());
			View cellInfoView = inflater.inflate(R.layout.cell_upgrade_info, container,
					false);

			TextView cellInfoTitle = cellInfoView.findViewById(R.id.cell_upgrade_info_title);
			TextView cellInfoText = cellInfoView.findViewById(R.id.cell_upgrade_info_text);

			cellInfoTitle.setText(info.getTitle());
			cellInfoText.setText(info.getText());

			container.addView(cellInfoView);

			return cellInfoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// A view belongs to a page only if it is the same view that instantiateItem returned
			// as the key.
			return view == object;
		}
	}
	//endregion

	//region LIFECYCLE STUFF

	void setupStyle()
	{
		// Must run before the dialog is created for the style to apply; UpgradeDialogFragment_
		// calls it from init_ ahead of super.onCreate.
		setStyle(STYLE_NORMAL, R.style.Merkur_CustomDialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// hide the title and set the background transparent
		Window window = dialog.getWindow();
		if (window != null)
		{
			// requestFeature only works before content is added to the window, which is why the
			// title is removed here, right after the dialog is created.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// Back presses and outside taps do not close the dialog, so the user leaves through the go
		// button.
		setCancelable(false);
		return dialog;
	}
	//endregion
}
