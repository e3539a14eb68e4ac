/*
 * Shows an image that was already loaded elsewhere as a zoomable full-screen view, under an action
 * bar titled with mTitle. The bitmap comes only from the image loader's memory cache, looked up by
 * mUrl; nothing is downloaded here.
 */
package at.calnoren.merkur.gui.common;

import android.graphics.Bitmap;

import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.util.tracking.ScreenInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ZoomActivity extends BaseActivity
{	 			
	String mUrl;
	
	String mTitle;
	
	ImageViewTouch mImage;
	
	void afterViews()
	{	
		initActionBar(mTitle);
		
		// A cache miss leaves the view empty and only prints a message.
		Bitmap bmap = ImageLoader.getInstance().getMemoryCache().get(mUrl);
		if(bmap != null) {
			mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN );
            // No matrix is passed, and zoom is limited to a minimum of 0 and a maximum of 5.
            mImage.setImageBitmap(bmap, null, 0, 5f);	
		} else {
			System.out.println("bmap == null!");
		}
	}

	@Override
	public ScreenInfo getScreenTrackingInfo() {
		return null;
	}
}
