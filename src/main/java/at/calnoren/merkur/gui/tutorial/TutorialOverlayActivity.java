package at.calnoren.merkur.gui.tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.entities.TutorialItem;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.ScreenTracking;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;

/**
 * This activity will show a tutorial with given {@link TutorialItem} items
 */
public class TutorialOverlayActivity extends Activity implements ScreenTracking {

	//-----------------------------------------------------------------------------------------
	// View Members
	//-----------------------------------------------------------------------------------------
	RelativeLayout mCutout;

	RelativeLayout mLeft;

	RelativeLayout mRight;

	RelativeLayout mRoot;

	//-----------------------------------------------------------------------------------------
	// Members
	//-----------------------------------------------------------------------------------------

	ArrayList<TutorialItem> mTutorialItems;

	MerkurApplication mApplication;

	private int maxCutoutWidth = 0;
	private int minCutoutX = Integer.MAX_VALUE;

	//-----------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------
	public TutorialOverlayActivity() {
		// Required from AA
	}

	//-----------------------------------------------------------------------------------------
	// OnViewCreateDestroyCallbacks
	//-----------------------------------------------------------------------------------------

	void afterViews() {
		// Does nothing when no items were passed, so the layout keeps its own sizes for the cutout
		// and left columns.
		if (mTutorialItems != null && mTutorialItems.size() > 0) {
			for (TutorialItem item : mTutorialItems) {
				if (item.getType() == TutorialItem.Type.CUTOUT) {
					addCutoutItem(item);
				} else {
					addTextItem(item);
				}
			}

			// The cutout column is widened to the widest cutout item; zero means no cutout item
			// was seen, and the layout width is left alone.
			if (maxCutoutWidth > 0) {
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCutout.getLayoutParams();
				layoutParams.width = maxCutoutWidth;
				mCutout.setLayoutParams(layoutParams);
			}

			// Integer.MAX_VALUE is the "no cutout item" sentinel; otherwise the left column is
			// sized so the cutout column starts at the leftmost cutout x.
			if (minCutoutX < Integer.MAX_VALUE) {
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeft.getLayoutParams();
				layoutParams.width = minCutoutX;
				mLeft.setLayoutParams(layoutParams);
			}

		}
	}

	//-----------------------------------------------------------------------------------------
	// Private Methods
	//-----------------------------------------------------------------------------------------
	private int nextRowTop = 0;
	/**
	 * Adds a new item to the hole with text
	 * @param item
	 */
	private void addCutoutItem(TutorialItem item) {
		/*
		set the width
		 */
		if (item.getWidth() > maxCutoutWidth) {
			// Keeps the maximum, so one column is wide enough for every cutout; items may come in
			// any order.
			maxCutoutWidth = item.getWidth();
		}

		/*
		set the x of the outliner
		 */
		if (item.getX() < minCutoutX) {
			// Keeps the minimum x over all cutout items.
			minCutoutX = item.getX();
		}

		/*
		inflate the view
		 */
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View tutorialCellOverlay = inflater.inflate(R.layout.cell_tutorial_overlay, null);

		/*
		calculate the height of the top frame
		 */
		RelativeLayout top = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_top);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
		// Cutout rows stack top to bottom in mCutout: each top frame fills the gap from the
		// previous row's bottom (nextRowTop) down to this item's y. Example: nextRowTop 0, y 120
		// gives a frame of height 120; with item height 40, the next row starts at 160. Items must
		// come in ascending y, or the height goes negative.
		layoutParams.height = item.getY() - nextRowTop;
		layoutParams.topMargin = nextRowTop;
		top.setLayoutParams(layoutParams);

		RelativeLayout middle = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_cutout);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) middle.getLayoutParams();
		layoutParams2.height = item.getHeight();
		middle.setLayoutParams(layoutParams2);

		// Bottom of this row, which is where the next cutout row begins.
		nextRowTop = layoutParams.topMargin + layoutParams.height + layoutParams2.height;

		// Each row is added after its margins are set; the order of cutout items sets the stacking
		// order.
		mCutout.addView(tutorialCellOverlay);

		addCutoutTextItem(item);
	}

	/**
	 * Adds a free-standing text bubble at the item's position
	 * @param item
	 */
	private void addTextItem(TutorialItem item) {
		/*
		inflate the view
		 */
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View tutorialCellOverlay = inflater.inflate(R.layout.cell_tutorial_overlay_text, null);

		final TextView text = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_text_text);
		final ImageView arrow = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_text_arrow);
		final RelativeLayout root = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_text_root);

		/*
		set the text
		 */
		text.setText(item.getText());

		/*
		positioning the root
		 */
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
		// The text view is placed at the item's absolute window position inside mRoot.
		params.height = item.getHeight();
		params.width = item.getWidth();
		params.topMargin = item.getY();
		params.leftMargin = item.getX();

		// Without an arrow image, the text gets a bubble background and 15dp padding in place of
		// the arrow.
		if (item.getArrowImage() != null) {
			arrow.setBackgroundResource(item.getArrowImage());
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
			text.setBackgroundResource(R.drawable.helpoverlay_quickmenu);
			final int paddingTop = DisplayUtil.dpiToPx(this, 15);
			final int paddingLeft = DisplayUtil.dpiToPx(this, 15);
			text.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
		}

		root.setLayoutParams(params);

		mRoot.addView(tutorialCellOverlay);
	}

	/**
	 * Adds the items to the hole both in the right side
	 * @param item
	 */
	private void addCutoutTextItem(TutorialItem item) {
		/*
		inflate the view
		 */
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View tutorialCellOverlay = inflater.inflate(R.layout.cell_tutorial_overlay_cutout_text, null);

		final ImageView arrow = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_cutout_text_arrow);
		final TextView text = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_cutout_text_text);
		final RelativeLayout root = tutorialCellOverlay.findViewById(R.id.cell_tutorial_overlay_cutout_text_root);

		if (item.getTextAlignment() == TutorialItem.TextAlignment.BOTTOM) {

			// The position depends on root's measured size, which is only known after layout, so
			// it is applied in a global layout listener, once: its new layout params would start
			// another layout.
			root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
				final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text.getLayoutParams();

				// Below-alignment: arrow on top, text under it. The top sits 5dp above the
				// cutout's vertical centre, and the right edge sits 20dp right of the cutout's x.
				params.topMargin = item.getY() + (item.getHeight() / 2) - DisplayUtil.dpiToPx(TutorialOverlayActivity.this, 5);
				params.leftMargin = item.getX() - root.getMeasuredWidth() + DisplayUtil.dpiToPx(TutorialOverlayActivity.this, 20);
				textParams.addRule(RelativeLayout.BELOW, R.id.cell_tutorial_overlay_cutout_text_arrow);

				root.setLayoutParams(params);
				text.setLayoutParams(textParams);
				root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}});
		} else {
			root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
				final RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();

				// The bubble ends at the cutout's top. TOP shifts it down 10dp; other alignments
				// shift it down to the cutout's vertical centre minus 15dp.
				params.topMargin = item.getY() - root.getMeasuredHeight();
				if (item.getTextAlignment() == TutorialItem.TextAlignment.TOP) {
					params.topMargin += DisplayUtil.dpiToPx(TutorialOverlayActivity.this, 10);
				} else {
					params.topMargin += (item.getHeight() / 2) - DisplayUtil.dpiToPx(TutorialOverlayActivity.this, 15);
				}

				// Right edge lands 5dp right of the cutout's horizontal centre.
				params.leftMargin = item.getX() - root.getMeasuredWidth() + (item.getWidth() / 2) + DisplayUtil.dpiToPx(TutorialOverlayActivity.this, 5);
				arrowParams.addRule(RelativeLayout.BELOW, R.id.cell_tutorial_overlay_cutout_text_text);

				// Right padding the width of the arrow keeps the text clear of the arrow drawn
				// below it.
				text.setPadding(0, 0, arrow.getWidth(), 0);

				root.setLayoutParams(params);
				arrow.setLayoutParams(arrowParams);
				root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}});
		}


		/*
		set the resource
		 */
		arrow.setBackgroundResource(item.getArrowImage());
		text.setText(item.getText());

		mRoot.addView(tutorialCellOverlay);
	}

	//-----------------------------------------------------------------------------------------
	// Listeners
	//-----------------------------------------------------------------------------------------
	void onButtonCloseClick() {
		finish();
	}

	/**
	 * Returns 0 if the platform has no status_bar_height dimen.
	 */
	private static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	//-----------------------------------------------------------------------------------------
	// Public Methods
	//-----------------------------------------------------------------------------------------

	public static TutorialItem createTutorialItem(Context context, View view, TutorialItem.Type type, TutorialItem.TextAlignment textAlignment, final String text,
												  Integer arrowImage) {
		/*
		get x and y from view
		 */
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int x = location[0];
		// Window coordinates include the status bar, which is subtracted here so that y matches
		// the overlay content area.
		int y = location[1] - getStatusBarHeight(context);
		int height = view.getHeight();
		int width = view.getWidth();

		/*
		manipulate if we are in cutout state
		 */
		if (type == TutorialItem.Type.CUTOUT) {
			x -= DisplayUtil.dpiToPx(context, 5);
			y -= DisplayUtil.dpiToPx(context, 5);
			height += DisplayUtil.dpiToPx(context, 10);
			width += DisplayUtil.dpiToPx(context, 10);
		}

		/*
		return the constructed item
		 */
		return new TutorialItem(text, width, height, x, y, type, textAlignment, arrowImage);
	}

	//-----------------------------------------------------------------------------------------
	// ScreenTracking
	//-----------------------------------------------------------------------------------------

	@Override
	public ScreenInfo getScreenTrackingInfo() {
		// This screen reports no tracking info.
		return null;
	}
}
