/*
 * Serves as the zoomable version of the loadable view: it inflates a layout holding a progress bar
 * and a TouchImageView. The image stays hidden until the base class's load listener shows it, and
 * URL loads go through the base with this view as the target.
 */
package at.calnoren.merkur.gui.common.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import at.lordenex.merkurapp.R;

import com.ortiz.touch.TouchImageView;

public class LoadableZoomImageView extends BaseLoadableImageView
{
	private TouchImageView mImage;
	
	public LoadableZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadableZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadableZoomImageView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loadable_zoom_image_view, this, true);
        
        mProgress = findViewById(R.id.loadable_zoom_image_view_progressbar);
        mImage = findViewById(R.id.loadable_zoom_image_view_image);
        mImage.setVisibility(View.GONE);
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		// Kept in mScaleType too, so a later successful load applies the same value again.
		mScaleType = scaleType;
		mImage.setScaleType(scaleType);
	}
	
	public TouchImageView getImage() {
		return mImage;
	}
	
	public void setImageWithUrl(String imageUrl, boolean showProgressBar) {
		super.setImageWithUrl(mImage, imageUrl, showProgressBar);
	}
}
