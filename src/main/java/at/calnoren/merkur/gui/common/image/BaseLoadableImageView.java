/*
 * Serves as the base for layouts that load an image from a URL with Universal Image Loader while
 * showing a progress bar. It can also paint drawable overlays onto the loaded bitmap. Subclasses
 * have to set mProgress and supply the target ImageView before they call setImageWithUrl. On every
 * end of a load the progress bar is hidden. On success the bitmap goes through
 * getImageWithOverlays, is set with mScaleType, and the optional completion listener is told the
 * size. Overlays are drawn onto a new bitmap that is grown downward for BELOW overlays; each
 * overlay resource is decoded with power-of-two down-sampling to about the base size.
 */
package at.calnoren.merkur.gui.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import at.calnoren.merkur.legacy.interfaces.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadableImageView extends RelativeLayout
{
	/**
	 * With RIGHT, the overlay's right edge is placed at the base's right edge. LEFT places it at x
	 * 0. BELOW places it under the base image, in the extra height added by bottomExtension.
	 */
	public static enum OverlayOrientation { RIGHT, LEFT, BELOW };
	
	/**
	 * Holds a drawable resource id with its placement. fitWidth stretches it to the base width and
	 * forces x to 0; fitHeight stretches it to the base height.
	 */
	public static class Overlay
	{
		private int mResource;
		private OverlayOrientation mOrientation;
		private boolean mFitHeight;
		private boolean mFitWidth;
		
		public Overlay(int resource, OverlayOrientation orientation, boolean fitWidth, boolean fitHeight) {
			mResource = resource;
			mOrientation = orientation;
			mFitWidth = fitWidth;
			mFitHeight = fitHeight;
		}
		
		public int getResource() {
			return mResource;
		}
		
		public OverlayOrientation getOrientation() {
			return mOrientation;
		}
		
		public boolean isFitWidth() {
			return mFitWidth;
		}
		
		public boolean isFitHeight() {
			return mFitHeight;
		}
	}
	
	public static abstract class LoadigCompleteListener
	{
		/**
		 * fired when image load has been completed
		 * @param width the new image width
		 * @param height the new image height
		 */
		public abstract void onLoadingComplete(int width, int height);
	}
	
	private LoadigCompleteListener mLoadingCompleteListener;
	
	/**
	 * Subclasses must assign this before setImageWithUrl, which uses it without a null check.
	 */
	protected ProgressBar mProgress;
	/**
	 * Set on the target image view after each successful load, so a scale type set earlier on the
	 * view is replaced by this value.
	 */
	protected ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
	
	/**
	 * Overlays are drawn in list order, so later entries lie on top of earlier ones.
	 */
	private List<Overlay> mOverlays;

	public BaseLoadableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseLoadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseLoadableImageView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mOverlays = new ArrayList<BaseLoadableImageView.Overlay>();
	}
	
	/**
	 * The list is read when a load completes, so an overlay added after setImageWithUrl but before
	 * completion still applies.
	 */
	public void addOverlay(Overlay overlay) {
		mOverlays.add(overlay);
	}

	public void setLoadingCompleteListener(LoadigCompleteListener listener) {
		mLoadingCompleteListener = listener;
	}

	public void setImageWithUrl(final ImageView imageView,
			String imageUrl, boolean showProgressBar) {
		
		// A null or empty URL starts no load and leaves the image view as it is.
		if(TextUtils.isEmpty(imageUrl)) {
			mProgress.setVisibility(View.GONE);
		} else {		
			mProgress.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUrl, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
					mProgress.setVisibility(View.GONE);				
				}
				
				@Override
				public void onLoadingComplete(String imageUrl, View view,
						Bitmap loadedImage) {
					mProgress.setVisibility(View.GONE);
					// A recycled bitmap can't be drawn, so nothing is set and the listener is not
					// called.
					if(loadedImage.isRecycled()) {
						Log.w(getClass().toString(), "ImageLoader onLoadingComplete - loadedImage already recycled, image not set!");
						return;
					}					
					
					imageView.setVisibility(View.VISIBLE);
					// When overlays exist, loadedImage is recycled inside overlay, and a new
					// composite bitmap is set instead.
					imageView.setImageBitmap(getImageWithOverlays(loadedImage));
					imageView.setScaleType(mScaleType);
					
					if(mLoadingCompleteListener != null) {
						mLoadingCompleteListener.onLoadingComplete(loadedImage.getWidth(), loadedImage.getHeight());
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUrl, View view) {
					mProgress.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * create a bitmap including overlays (if defined)
	 * @see addOverlay
	 * @param baseImage the image to add overlays to
	 * @return the image with set overlays
	 */
	private Bitmap getImageWithOverlays(Bitmap baseImage) {
		if(mOverlays.size() > 0) {
			return overlay(baseImage, mOverlays);
		} else {
			return baseImage;
		}
	}
	
	/**
	 * overlays an base image with given overlays 
	 * @param baseImage the image to be overlayed
	 * @param overlays the list of overlays added to baseImage
	 * @return the new image
	 */
	private Bitmap overlay(Bitmap baseImage, List<Overlay> overlays) {
		// A recycled base is not drawn from; createBitmap(0, 0) throws IllegalArgumentException.
		if(baseImage.isRecycled()) {
			return Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888);
		}
		
		int baseWidth = baseImage.getWidth();
	    int baseHeight = baseImage.getHeight();
	    
	    // The base is 400x300 and one BELOW overlay of 200x50 has fitWidth. The extension is
	    // 50*400/200 = 100, so the result is 400x400 in the base's config.
	    Bitmap resultImage = Bitmap.createBitmap(baseWidth, baseHeight + bottomExtension(baseWidth), baseImage.getConfig());
	    Canvas canvas = new Canvas(resultImage);
	    canvas.drawBitmap(baseImage, new Matrix(), null);
	    // From here on, the caller's bitmap is recycled; only resultImage may be used.
	    baseImage.recycle();
	    for(Overlay overlay : overlays) {	    	
	    	// The base size is the decode target, so an overlay is reduced only by power-of-two
	    	// steps and keeps at least that size.
	    	Bitmap overlayBitmap = decodeSampledBitmapFromResource(overlay.getResource(), baseWidth, baseHeight);
	    	
	    	if(overlayBitmap == null) {
	    		continue;
	    	}
	    	
	    	int overlayHeight = overlayBitmap.getHeight();
	    	int overlayWidth = overlayBitmap.getWidth();
	    	int leftPadding = 0;
	    	
	    	if(overlay.getOrientation() == OverlayOrientation.RIGHT) {
	    		leftPadding = baseWidth - overlayBitmap.getWidth();
	    	}
	    	
	    	Matrix m = new Matrix();
	    	if(overlay.getOrientation() == OverlayOrientation.BELOW) {
	    		// preScale applies the scale first, in the overlay's own coordinates, and then the
	    		// translation. A BELOW overlay is therefore scaled and its top-left corner moved
	    		// to y = baseHeight.
	    		m.setTranslate(overlay.isFitWidth() ? 0 : leftPadding, baseHeight);
	    	} else {
	    		m.setTranslate(overlay.isFitWidth() ? 0 : leftPadding, 0);
	    	}
	    	
	    	// A 200-pixel-wide overlay with fitWidth on a 400-pixel base gets scaleWidth 2.0;
	    	// without fitWidth it stays 1.
	    	float scaleWidth = (overlay.isFitWidth() ? ((float) baseWidth) / overlayWidth : 1f);
    		float scaleHeight = (overlay.isFitHeight() ? ((float) baseHeight) / overlayHeight : 1f);
    		
	    	m.preScale(scaleWidth, scaleHeight);
	    	
	    	canvas.drawBitmap(overlayBitmap, m, null);
	    	overlayBitmap.recycle();
	    }
	    return resultImage;
	}
	
	/**
	 * get the maximum extension height by width ratio for all overlays which are
	 * set to be displayed below the image
	 * @param baseWidth width of the base image
	 * @return the maximum extension height
	 */
	private int bottomExtension(int baseWidth) {
		// Only bounds are decoded here. The tallest BELOW overlay, after fitWidth scaling, decides
		// the extra height; with none the result is 0.
		int extensionHeight = 0;
		
		for(Overlay overlay : mOverlays) {
			if(overlay.getOrientation() == OverlayOrientation.BELOW) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), overlay.getResource(), opts);
			
				float height = opts.outHeight;
				if(overlay.isFitWidth()) {
			    	height *= (((float)baseWidth) / opts.outWidth);
			    }
				
				extensionHeight = Math.max(extensionHeight, (int) height);
			}
		}
		
		return extensionHeight;
	}
	
	private Bitmap decodeSampledBitmapFromResource(int resId,
	        int reqWidth, int reqHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the dimensions, to pick inSampleSize. The second pass decodes
	    // the pixels at that sampling.
	    options.inJustDecodeBounds = true;
	    options.inPreferredConfig = Bitmap.Config.RGB_565; 
	    options.inDither = true;
	    BitmapFactory.decodeResource(getResources(), resId, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(getResources(), resId, options);
	}
	
	private int calculateInSampleSize(
		        BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    // Take 1600x1200 with a target of 400x300. The halves are 800x600; 800>400 and 600>300, so
	    // the size becomes 2. Then 800/2=400 is not greater than 400, so the loop stops and
	    // returns 2, giving 800x600. Images within the target return 1.
	    if (height > reqHeight || width > reqWidth) {
	
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	
	    return inSampleSize;
	}
}
