/*
 * Serves as the plain-image version of the loadable view. It inflates its own layout into itself,
 * binds the progress bar the base class needs and an ImageView kept hidden until a load succeeds,
 * and sends URL loads to the base with that ImageView. It also lets callers reach the inner image
 * and its layout params.
 */
package at.calnoren.merkur.gui.common.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import at.lordenex.merkurapp.R;

public class LoadableImageView extends BaseLoadableImageView
{
	private ImageView mImage;

	public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadableImageView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * This runs after the base constructor, so the overlay list already exists. It must set
	 * mProgress before any load.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loadable_image_view, this, true);
        
        mProgress = findViewById(R.id.loadable_image_view_progressbar);
        mImage = findViewById(R.id.loadable_image_view_image);
        mImage.setVisibility(View.GONE);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		// Stored as well, because the base applies mScaleType again after each successful load.
		mScaleType = scaleType;
		mImage.setScaleType(scaleType);
	}

	public void setImageWithUrl(String imageUrl, boolean showProgressBar) {
		super.setImageWithUrl(mImage, imageUrl, showProgressBar);
	}
	
	public void setImageWithUrl(String imageUrl, int desiredWidth, boolean showProgressBar)
	{
		setImageWithUrl(imageUrl, showProgressBar);
	}

	public ImageView getImage() {
		return mImage;
	}
	
	public RelativeLayout.LayoutParams getImageLayoutParams() {
		// The cast throws ClassCastException unless the image's parent gives it RelativeLayout
		// params.
		return (RelativeLayout.LayoutParams) mImage.getLayoutParams();
	}

	public void setImageLayoutParams(RelativeLayout.LayoutParams params) {
		mImage.setLayoutParams(params);
	}
}
